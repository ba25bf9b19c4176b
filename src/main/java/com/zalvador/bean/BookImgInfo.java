package com.zalvador.bean;

/**
 * 报损图片上传的返回
 */
public class BookImgInfo {

}
