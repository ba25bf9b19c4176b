/*
 * Wraps a ranking reply in three layers: a status code and message, a data holder, and inside that
 * a list of ranked entries plus the current user's own standing. Entries are reached through
 * getData().getList() and the user's gap through
 * getData().getUserBorrowRanking().getOnAGap().getOnAGap(). Each link stays null until it is set,
 * so every level needs a null check. No accessor computes, sorts or validates anything.
 */
package com.zalvador.bean;

import java.util.List;

/**
 * 学校或班级的阅读排行，以及我的名次
 */
public class ReadRankingInfo {

    /**
     * Primitive int, so an unset code reads as 0 rather than as a missing value.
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
         * The getter returns the stored list itself, in whatever order it was set; nothing here
         * sorts it by borrowBookCount.
         */
        private List<ListBean> list;
        private UserBorrowRankingBean userBorrowRanking;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public UserBorrowRankingBean getUserBorrowRanking() {
            return userBorrowRanking;
        }

        public void setUserBorrowRanking(UserBorrowRankingBean userBorrowRanking) {
            this.userBorrowRanking = userBorrowRanking;
        }

        public static class ListBean {

            /**
             * Name, photo URL and class name are plain strings, and none is checked for null or
             * emptiness.
             */
            private String babyName;
            private String babyPhotoUrl;
            private int borrowBookCount;
            private String classesName;

            public String getBabyName() {
                return babyName;
            }

            public void setBabyName(String babyName) {
                this.babyName = babyName;
            }

            public String getBabyPhotoUrl() {
                return babyPhotoUrl;
            }

            public void setBabyPhotoUrl(String babyPhotoUrl) {
                this.babyPhotoUrl = babyPhotoUrl;
            }

            public int getBorrowBookCount() {
                return borrowBookCount;
            }

            public void setBorrowBookCount(int borrowBookCount) {
                this.borrowBookCount = borrowBookCount;
            }

            public String getClassesName() {
                return classesName;
            }

            public void setClassesName(String classesName) {
                this.classesName = classesName;
            }
        }

        public static class UserBorrowRankingBean {

            /**
             * rowNo and sumNum are long while ListBean.borrowBookCount is int, so comparing them
             * widens the int.
             */
            private long rowNo;
            /**
             * The gap sits one level deeper: OnAGapBean wraps a single long, so reading it takes
             * two getOnAGap() calls, and the outer call may return null.
             */
            private OnAGapBean onAGap;
            private String babyName;
            private long sumNum;
            private String userClassName;

            public long getRowNo() {
                return rowNo;
            }

            public void setRowNo(long rowNo) {
                this.rowNo = rowNo;
            }

            public OnAGapBean getOnAGap() {
                return onAGap;
            }

            public void setOnAGap(OnAGapBean onAGap) {
                this.onAGap = onAGap;
            }

            public String getBabyName() {
                return babyName;
            }

            public void setBabyName(String babyName) {
                this.babyName = babyName;
            }

            public long getSumNum() {
                return sumNum;
            }

            public void setSumNum(long sumNum) {
                this.sumNum = sumNum;
            }

            public String getUserClassName() {
                return userClassName;
            }

            public void setUserClassName(String userClassName) {
                this.userClassName = userClassName;
            }

            /**
             * Single-field wrapper whose long reads 0 when never set.
             */
            public static class OnAGapBean {

                private long onAGap;

                public long getOnAGap() {
                    return onAGap;
                }

                public void setOnAGap(long onAGap) {
                    this.onAGap = onAGap;
                }
            }
        }
    }
}
