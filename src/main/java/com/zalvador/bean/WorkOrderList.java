/*
 * Wraps a list of damage work orders: a status code and message, a data holder and, inside it, the
 * list of orders. Each order carries an int id, people and book details as strings, two
 * Object-typed price fields, three time strings and a schedule string. Every accessor only stores
 * or returns its field, and nothing converts the times or prices or checks the order between them.
 */
package com.zalvador.bean;

import java.util.List;

/**
 * 报损工单列表
 */
public class WorkOrderList {

    /**
     * Primitive, so it reads 0 if the reply never set it; message and data stay null.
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

    public static class DataBean {

        /**
         * Null until set, so an empty list and a missing list are separate states that callers
         * must handle.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * An int, so an id above Integer.MAX_VALUE cannot be held.
             */
            private int breakageWorkOrderId;
            private String damageCondition;
            private String applyUser;
            private String dutyUser;
            /**
             * bookCoverUrl is only a string, and no URL format is checked.
             */
            private String bookCoverUrl;
            private String bookName;
            /**
             * bookPricing and discountPrice are Object, so they may hold a number, a string or
             * null; cast only after an instanceof check, or a ClassCastException follows.
             */
            private Object bookPricing;
            private Object discountPrice;
            /**
             * createTime, affirmTime and accomplishTime are raw strings, and each may be null
             * independently of the others; any parsing or ordering is left to the caller.
             */
            private String createTime;
            private String affirmTime;
            private String accomplishTime;
            /**
             * schedule is a free string rather than an enum, so any value is accepted.
             */
            private String schedule;

            public int getBreakageWorkOrderId() {
                return breakageWorkOrderId;
            }

            public void setBreakageWorkOrderId(int breakageWorkOrderId) {
                this.breakageWorkOrderId = breakageWorkOrderId;
            }

            public String getDamageCondition() {
                return damageCondition;
            }

            public void setDamageCondition(String damageCondition) {
                this.damageCondition = damageCondition;
            }

            public String getApplyUser() {
                return applyUser;
            }

            public void setApplyUser(String applyUser) {
                this.applyUser = applyUser;
            }

            public String getDutyUser() {
                return dutyUser;
            }

            public void setDutyUser(String dutyUser) {
                this.dutyUser = dutyUser;
            }

            public String getBookCoverUrl() {
                return bookCoverUrl;
            }

            public void setBookCoverUrl(String bookCoverUrl) {
                this.bookCoverUrl = bookCoverUrl;
            }

            public String getBookName() {
                return bookName;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public Object getBookPricing() {
                return bookPricing;
            }

            public void setBookPricing(Object bookPricing) {
                this.bookPricing = bookPricing;
            }

            public Object getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(Object discountPrice) {
                this.discountPrice = discountPrice;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getAffirmTime() {
                return affirmTime;
            }

            public void setAffirmTime(String affirmTime) {
                this.affirmTime = affirmTime;
            }

            public String getAccomplishTime() {
                return accomplishTime;
            }

            public void setAccomplishTime(String accomplishTime) {
                this.accomplishTime = accomplishTime;
            }

            public String getSchedule() {
                return schedule;
            }

            public void setSchedule(String schedule) {
                this.schedule = schedule;
            }
        }
    }
}
