package com.zalvador.bean;

/**
 * 帮填借书表的一项
 */
public class HelpBorrowInfo {

}
