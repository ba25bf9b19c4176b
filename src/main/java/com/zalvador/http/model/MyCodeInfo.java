/*
 * Wraps a pickup-code reply: a status code, a message, and a data holder whose single string field
 * is also named data.
 */
package com.zalvador.http.model;

/**
 * 我的取书码
 */
public class MyCodeInfo {

    private int code;
    private String message;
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
         * Read as getData().getData(); the outer data may be null, which throws before the inner
         * string is reached.
         */
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
