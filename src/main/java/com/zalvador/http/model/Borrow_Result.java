/*
 * Wraps the current-borrowing reply: a status code and message, then data with the borrowed books,
 * two Object-typed totals, a return string and a creation time. Each book holds image, QR code and
 * name strings, a selection flag and a nested info bean with a price, a duty flag and a loss
 * amount. Every level implements Serializable so that the whole tree can be written out together.
 */
package com.zalvador.http.model;

import java.util.List;
import java.io.Serializable;

/**
 * 当前借阅
 */
public class Borrow_Result implements Serializable {

    /**
     * Serializable with no declared serialVersionUID, so the JVM computes one from the class
     * shape; changing the fields or members can change it and make earlier serialized copies fail
     * to read.
     */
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

    public static class DataBean implements Serializable {

        private List<BookListBean> bookList;
        /**
         * Object-typed, so serializing this bean succeeds only if the runtime values are
         * Serializable; otherwise writeObject throws NotSerializableException.
         */
        private Object bookCount;
        private Object bookMoneyCount;
        private String returnBook;
        /**
         * Spelled creaTime, and the bean property follows that spelling.
         */
        private String creaTime;

        public List<BookListBean> getBookList() {
            return bookList;
        }

        public void setBookList(List<BookListBean> bookList) {
            this.bookList = bookList;
        }

        public Object getBookCount() {
            return bookCount;
        }

        public void setBookCount(Object bookCount) {
            this.bookCount = bookCount;
        }

        public Object getBookMoneyCount() {
            return bookMoneyCount;
        }

        public void setBookMoneyCount(Object bookMoneyCount) {
            this.bookMoneyCount = bookMoneyCount;
        }

        public String getReturnBook() {
            return returnBook;
        }

        public void setReturnBook(String returnBook) {
            this.returnBook = returnBook;
        }

        public String getCreaTime() {
            return creaTime;
        }

        public void setCreaTime(String creaTime) {
            this.creaTime = creaTime;
        }

        /**
         * The nested types are Serializable too, but a list holding a non-Serializable element
         * would still make writing the outer object fail.
         */
        public static class BookListBean implements Serializable {

            private String bookIml;
            private String bookQRcode;
            private String bookName;
            /**
             * Defaults to false; the accessor pair isSelect/setSelect makes the bean property
             * select, not isSelect.
             */
            private boolean isSelect;
            private BookInfoBean bookInfo;

            public String getBookIml() {
                return bookIml;
            }

            public void setBookIml(String bookIml) {
                this.bookIml = bookIml;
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

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }

            public BookInfoBean getBookInfo() {
                return bookInfo;
            }

            public void setBookInfo(BookInfoBean bookInfo) {
                this.bookInfo = bookInfo;
            }

            public static class BookInfoBean implements Serializable {

                /**
                 * bookPrice and loseMoney are doubles, so their sums can carry binary rounding
                 * error; for example, 0.1 + 0.2 gives 0.30000000000000004.
                 */
                private double bookPrice;
                /**
                 * isDuty is an int flag that reads 0 when unset, and no values are defined for it
                 * here.
                 */
                private int isDuty;
                private double loseMoney;

                public double getBookPrice() {
                    return bookPrice;
                }

                public void setBookPrice(double bookPrice) {
                    this.bookPrice = bookPrice;
                }

                public int getIsDuty() {
                    return isDuty;
                }

                public void setIsDuty(int isDuty) {
                    this.isDuty = isDuty;
                }

                public double getLoseMoney() {
                    return loseMoney;
                }

                public void setLoseMoney(double loseMoney) {
                    this.loseMoney = loseMoney;
                }
            }
        }
    }
}
