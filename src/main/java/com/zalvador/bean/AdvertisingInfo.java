/*
 * Response holder for a list of ads, each with an image address and a link, alongside the shared
 * code and message fields.
 */
package com.zalvador.bean;

import java.util.List;

/**
 * 首页第二个轮播的广告
 */
public class AdvertisingInfo {

    private int code;
    private String message;
    /**
     * Null until set, so callers check it before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One ad entry, pairing an image address with a link; both are stored as received.
     */
    public static class DataBean {

        private String imgUrl;
        private String link;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
