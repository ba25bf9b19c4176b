/*
 * Response holder for borrowing totals: code and message, plus data with a user code string and
 * four counters. The counters are typed Object, so whatever value the reply carries is stored as
 * is, and the reader must check its type before using it as a number or text.
 */
package com.zalvador.bean;

/**
 * 借阅页和我的页顶部的借阅统计
 */
public class BorrowTopInfo {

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
         * Text kept as received; nothing here parses or validates it.
         */
        private String userQRCode;
        /**
         * The Object type lets this field hold a number, text or null; casting it without an
         * instanceof check can throw ClassCastException.
         */
        private Object bookMoneyCount;
        private Object borrowBookCount;
        private Object userborrowBookNum;
        private Object vipLongTime;

        public String getUserQRCode() {
            return userQRCode;
        }

        public void setUserQRCode(String userQRCode) {
            this.userQRCode = userQRCode;
        }

        public Object getBookMoneyCount() {
            return bookMoneyCount;
        }

        public void setBookMoneyCount(Object bookMoneyCount) {
            this.bookMoneyCount = bookMoneyCount;
        }

        public Object getBorrowBookCount() {
            return borrowBookCount;
        }

        public void setBorrowBookCount(Object borrowBookCount) {
            this.borrowBookCount = borrowBookCount;
        }

        public Object getUserborrowBookNum() {
            return userborrowBookNum;
        }

        public void setUserborrowBookNum(Object userborrowBookNum) {
            this.userborrowBookNum = userborrowBookNum;
        }

        public Object getVipLongTime() {
            return vipLongTime;
        }

        public void setVipLongTime(Object vipLongTime) {
            this.vipLongTime = vipLongTime;
        }
    }
}
