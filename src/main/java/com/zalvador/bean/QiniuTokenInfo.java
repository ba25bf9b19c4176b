/*
 * Response holder for an upload credential: code and message, plus data with one text field,
 * upToken.
 */
package com.zalvador.bean;

/**
 * 七牛上传凭证
 */
public class QiniuTokenInfo {

    private int code;
    private String message;
    /**
     * Null until set; check it before reading upToken.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as received; nothing here checks or refreshes it.
         */
        private String upToken;

        public String getUpToken() {
            return upToken;
        }

        public void setUpToken(String upToken) {
            this.upToken = upToken;
        }
    }
}
