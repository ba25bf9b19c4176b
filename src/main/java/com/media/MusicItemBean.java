/*
 * Plain record of one playlist entry. Being Serializable lets it ride as an Intent extra in
 * BasePlayReceiver.sendBroadcastInitSource and come back through getSerializableExtra. Fields keep
 * Java defaults until set: 0 for type and chapterId, and null for every string.
 */
package com.media;

import java.io.Serializable;

/**
 * 播放列表中的一项。type 2 为有声绘本（voiceId 为 bookId），其它为带音频的绘本（voiceId 为 bookQRcode）
 */
public class MusicItemBean implements Serializable {

    private int type;
    private int chapterId;
    private String url;
    private String name;
    private String voiceId;
    private String introduce;
    private String imgurl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
