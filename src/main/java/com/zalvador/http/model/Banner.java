/*
 * Holds one image URL string, stored and returned as given, or null if unset.
 */
package com.zalvador.http.model;

/**
 * 首页第一个轮播的图片
 */
public class Banner {

    private String bannerImgUrl;

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }
}
