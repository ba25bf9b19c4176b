/*
 * Unlike the holders with code and message, this holds only a list. Each entry pairs borrow
 * details and counters with the books inside it.
 */
package com.zalvador.bean;

import java.util.List;

/**
 * 书柜的格子和格子里的书
 */
public class CabinetBookInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * gridId and borrowCount are typed Object, so the stored value may be a number, text or
         * null; check its type before casting.
         */
        private Object gridId;
        /**
         * borrowTime is kept as text; nothing here parses it into a date.
         */
        private String borrowTime;
        /**
         * isBorrowLog and returnBookStatus are raw integers; an unset int stays 0, so a missing
         * value looks the same as 0.
         */
        private int isBorrowLog;
        private int returnBookStatus;
        private String borrowUserName;
        private Object borrowCount;
        /**
         * Null until set, and it may also be empty.
         */
        private List<GridBookListBean> gridBookList;

        public Object getGridId() {
            return gridId;
        }

        public void setGridId(Object gridId) {
            this.gridId = gridId;
        }

        public String getBorrowTime() {
            return borrowTime;
        }

        public void setBorrowTime(String borrowTime) {
            this.borrowTime = borrowTime;
        }

        public int getIsBorrowLog() {
            return isBorrowLog;
        }

        public void setIsBorrowLog(int isBorrowLog) {
            this.isBorrowLog = isBorrowLog;
        }

        public int getReturnBookStatus() {
            return returnBookStatus;
        }

        public void setReturnBookStatus(int returnBookStatus) {
            this.returnBookStatus = returnBookStatus;
        }

        public String getBorrowUserName() {
            return borrowUserName;
        }

        public void setBorrowUserName(String borrowUserName) {
            this.borrowUserName = borrowUserName;
        }

        public Object getBorrowCount() {
            return borrowCount;
        }

        public void setBorrowCount(Object borrowCount) {
            this.borrowCount = borrowCount;
        }

        public List<GridBookListBean> getGridBookList() {
            return gridBookList;
        }

        public void setGridBookList(List<GridBookListBean> gridBookList) {
            this.gridBookList = gridBookList;
        }

        /**
         * One book in an entry, with code, name and cover address. It has the same three fields as
         * CollectInfo's TongGridBookBean but is a separate type, so values must be copied field by
         * field between them.
         */
        public static class GridBookListBean {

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
