/*
 * Holds the gift list, where each gift has an image URL string, a name, a long giftScore and an
 * int surplus.
 */
package com.zalvador.http.model;

import java.util.List;

/**
 * 积分商城的礼品
 */
public class GiftList_Result {

    /**
     * Null until set, and no wrapper with a code or message surrounds it.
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
         * giftScore is long while surplus is int; both default to 0, so an unset surplus simply
         * reads 0.
         */
        private long giftScore;
        private int surplus;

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

        public long getGiftScore() {
            return giftScore;
        }

        public void setGiftScore(long giftScore) {
            this.giftScore = giftScore;
        }

        public int getSurplus() {
            return surplus;
        }

        public void setSurplus(int surplus) {
            this.surplus = surplus;
        }
    }
}
