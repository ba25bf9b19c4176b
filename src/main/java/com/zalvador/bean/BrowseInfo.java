/*
 * Response holder for a browsing history. code and message wrap a data object whose list holds one
 * entry per book, with the book's code, name, cover address, author, publisher, two integer flags
 * and a list of text labels. Every level is a plain holder with no logic, so null handling falls
 * to the reader.
 */
package com.zalvador.bean;

import java.util.List;

/**
 * 最近浏览
 */
public class BrowseInfo {

    private int code;
    private String message;
    /**
     * Null until set; check it, and then getList, before walking the entries.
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
         * Entries are kept in the order received; nothing here sorts or removes duplicates.
         */
        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        /**
         * One browsed book; its own list field holds that book's labels, not further books.
         */
        public static class ListBeanX {

            private String bookQRcode;
            private String bookName;
            private String bookImgUrl;
            private String bookAuthor;
            private String press;
            /**
             * isBorrowOk and isRead are raw integers; an unset int stays 0, so a missing value
             * reads the same as 0.
             */
            private int isBorrowOk;
            private int isRead;
            /**
             * This book's labels; null until set, and possibly empty.
             */
            private List<ListBean> list;

            public String getBookQRcode() {
                return bookQRcode;
            }

            public void setBookQRcode(String bookQRcode) {
                this.bookQRcode = bookQRcode;
            }

            public String getBookName() {
                return bookName;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public String getBookImgUrl() {
                return bookImgUrl;
            }

            public void setBookImgUrl(String bookImgUrl) {
                this.bookImgUrl = bookImgUrl;
            }

            public String getBookAuthor() {
                return bookAuthor;
            }

            public void setBookAuthor(String bookAuthor) {
                this.bookAuthor = bookAuthor;
            }

            public String getPress() {
                return press;
            }

            public void setPress(String press) {
                this.press = press;
            }

            public int getIsBorrowOk() {
                return isBorrowOk;
            }

            public void setIsBorrowOk(int isBorrowOk) {
                this.isBorrowOk = isBorrowOk;
            }

            public int getIsRead() {
                return isRead;
            }

            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One label of a book, holding a single text value.
             */
            public static class ListBean {

                private String lable;

                public String getLable() {
                    return lable;
                }

                public void setLable(String lable) {
                    this.lable = lable;
                }
            }
        }
    }
}
