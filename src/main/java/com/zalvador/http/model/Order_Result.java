/*
 * Holds exchange orders as a list, where each order has a gift image URL and name, a count, an int
 * score, notes, creation and end time strings, and an int status.
 */
package com.zalvador.http.model;

import java.util.List;

/**
 * 积分兑换订单
 */
public class Order_Result {

    /**
     * Null until set, with no code or message around it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String giftImgUrl;
        private String giftName;
        /**
         * giftCount and score are separate ints, and nothing here multiplies them, so this class
         * does not fix whether score is per item or a total.
         */
        private int giftCount;
        private int score;
        private String notes;
        private String createTime;
        /**
         * endTime may be null while createTime is set; both are raw strings.
         */
        private String endTime;
        /**
         * status is a bare int with no named values, and it reads 0 when unset.
         */
        private int status;

        public String getGiftImgUrl() {
            return giftImgUrl;
        }

        public void setGiftImgUrl(String giftImgUrl) {
            this.giftImgUrl = giftImgUrl;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(int giftCount) {
            this.giftCount = giftCount;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
