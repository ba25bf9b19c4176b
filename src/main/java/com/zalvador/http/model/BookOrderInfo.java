/*
 * Wraps a pending pickup order: a status code and message, then data with the order id, order
 * type, creation time, school location and the list of books in the order. Each book entry holds
 * an image string, a name and a QR code string. The accessors only store and return fields.
 */
package com.zalvador.http.model;

import java.util.List;

/**
 * 待取书的预约单
 */
public class BookOrderInfo {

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

        private int orderId;
        /**
         * orderType is a bare int with no named constants, and it reads 0 when unset.
         */
        private int orderType;
        /**
         * createTime is a raw string; no parsing is done.
         */
        private String createTime;
        private String schoolLocation;
        /**
         * Null until set; the getter returns the stored list itself, so changes made through it
         * affect this object.
         */
        private List<BookListBean> bookList;

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getSchoolLocation() {
            return schoolLocation;
        }

        public void setSchoolLocation(String schoolLocation) {
            this.schoolLocation = schoolLocation;
        }

        public List<BookListBean> getBookList() {
            return bookList;
        }

        public void setBookList(List<BookListBean> bookList) {
            this.bookList = bookList;
        }

        public static class BookListBean {

            /**
             * The field is spelled bookIml, so the bean property is bookIml as well, and renaming
             * it changes the property name.
             */
            private String bookIml;
            private String bookName;
            /**
             * bookQRcode holds the code as a string; nothing here renders or checks it.
             */
            private String bookQRcode;

            public String getBookIml() {
                return bookIml;
            }

            public void setBookIml(String bookIml) {
                this.bookIml = bookIml;
            }

            public String getBookName() {
                return bookName;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public String getBookQRcode() {
                return bookQRcode;
            }

            public void setBookQRcode(String bookQRcode) {
                this.bookQRcode = bookQRcode;
            }
        }
    }
}
