/*
 * Data holder for one gift's details, with a getter and setter for each field. Score, id, total
 * and surplus are plain ints that default to 0, and the name and image fields are strings that
 * default to null.
 */
package com.zalvador.http.model;

/**
 * 礼品详情
 */
public class Gift_Detail_Model {

    private int giftScore;
    private int giftId;
    private int giftTotal;
    /**
     * surplus and giftTotal are stored independently; nothing here keeps surplus within giftTotal
     * or above zero.
     */
    private int surplus;
    private String giftName;
    private String giftImgUrl;
    private String giftImgText;

    public int getGiftScore() {
        return giftScore;
    }

    public void setGiftScore(int giftScore) {
        this.giftScore = giftScore;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftTotal() {
        return giftTotal;
    }

    public void setGiftTotal(int giftTotal) {
        this.giftTotal = giftTotal;
    }

    public int getSurplus() {
        return surplus;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public String getGiftImgText() {
        return giftImgText;
    }

    public void setGiftImgText(String giftImgText) {
        this.giftImgText = giftImgText;
    }
}
