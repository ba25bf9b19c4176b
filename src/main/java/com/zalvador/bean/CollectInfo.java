/*
 * Three levels of plain holders: code and message, a data object with a list, and one entry per
 * book. Each entry carries the book's id, code, name, cover address, two integer flags, a label
 * list, and a second book list, tongGridBook, whose items repeat the code, name and cover fields.
 * No level validates or converts anything.
 */
package com.zalvador.bean;

import java.util.List;

/**
 * 收藏列表
 */
public class CollectInfo {

    private int code;
    private String message;
    /**
     * Null until set; readers check data, and then its list, before looping.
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

        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        /**
         * One favourite entry. Several fields share names with BrowseInfo's ListBeanX, but the
         * types are unrelated, so neither can be cast to the other.
         */
        public static class ListBeanX {

            /**
             * bookId is typed Object, unlike the int bookId in BookDetailsInfo, so it cannot be
             * compared with that id until its type is checked and converted.
             */
            private Object bookId;
            private String bookQRcode;
            private String bookName;
            private String bookImgUrl;
            /**
             * Raw integer flags; an unset int stays 0, so a missing flag reads as 0.
             */
            private int isBorrowOk;
            private int isRead;
            /**
             * Text labels of this entry; the same shape as BrowseInfo's label type, but a separate
             * class.
             */
            private List<ListBean> list;
            /**
             * A second list of books nested in one entry; null until set, and an entry may hold
             * zero, one or many of them.
             */
            private List<TongGridBookBean> tongGridBook;

            public Object getBookId() {
                return bookId;
            }

            public void setBookId(Object bookId) {
                this.bookId = bookId;
            }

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

            public List<TongGridBookBean> getTongGridBook() {
                return tongGridBook;
            }

            public void setTongGridBook(List<TongGridBookBean> tongGridBook) {
                this.tongGridBook = tongGridBook;
            }

            /**
             * One label, holding a single text value.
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

            /**
             * One nested book with code, name and cover address; it has no id and no flags of its
             * own.
             */
            public static class TongGridBookBean {

                private String bookQRcode;
                private String bookName;
                private String bookImgUrl;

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
            }
        }
    }
}
