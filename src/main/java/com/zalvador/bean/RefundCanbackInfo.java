/*
 * Wraps a refund-eligibility reply as a code, a message and a data holder with an int flag and an
 * info string.
 */
package com.zalvador.bean;

/**
 * 押金能否退还：1 可退，2 不予退还，3 可退并显示 info
 */
public class RefundCanbackInfo {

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
         * Plain int with no range check; if never set it reads 0, which matches none of the listed
         * values.
         */
        private int isCanBack;
        /**
         * Only a string; nothing here ties it to the flag.
         */
        private String info;

        public int getIsCanBack() {
            return isCanBack;
        }

        public void setIsCanBack(int isCanBack) {
            this.isCanBack = isCanBack;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
