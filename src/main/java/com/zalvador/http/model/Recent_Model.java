/*
 * Holds one recently played entry: an image, a NAME, an introduction and a play count, each stored
 * and returned unchanged.
 */
package com.zalvador.http.model;

/**
 * 最近播放
 */
public class Recent_Model {

    private String img;
    private String NAME;
    private String introduce;
    /**
     * Typed as Object, so the count is kept as received and callers must cast it.
     */
    private Object playNum;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public Object getPlayNum() {
        return playNum;
    }

    public void setPlayNum(Object playNum) {
        this.playNum = playNum;
    }
}
