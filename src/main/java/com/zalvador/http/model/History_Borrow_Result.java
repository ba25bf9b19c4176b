/*
 * Wraps paged borrowing history: a status code and message, then data with a total, a size and a
 * list of past orders. Each order has an id, start and end time strings, a location, two
 * Object-typed totals and a list of book image URL strings. Every level implements Serializable.
 */
package com.zalvador.http.model;

import java.util.List;
import java.io.Serializable;

/**
 * 借阅历史
 */
public class History_Borrow_Result implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class; changing the fields
     * can make earlier serialized copies unreadable.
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

        /**
         * total and size are set independently, and nothing here checks that size is at most total
         * or equals list.size().
         */
        private int total;
        private int size;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private int orderId;
            private String createTime;
            /**
             * endTime may be null independently of createTime, and no order between the two is
             * enforced.
             */
            private String endTime;
            private String schoolLocation;
            /**
             * Object-typed, so they must hold Serializable values at runtime for the enclosing
             * object to serialize, and they need an instanceof check before numeric use.
             */
            private Object bookCount;
            private Object bookMoneyCount;
            /**
             * A List field serializes only if its runtime implementation is Serializable, as
             * ArrayList is; null also serializes.
             */
            private List<String> bookImgUrlList;

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getSchoolLocation() {
                return schoolLocation;
            }

            public void setSchoolLocation(String schoolLocation) {
                this.schoolLocation = schoolLocation;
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

            public List<String> getBookImgUrlList() {
                return bookImgUrlList;
            }

            public void setBookImgUrlList(List<String> bookImgUrlList) {
                this.bookImgUrlList = bookImgUrlList;
            }
        }
    }
}
