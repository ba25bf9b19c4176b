/*
 * Data holder for one chapter entry; because it is Serializable, it can travel in a Bundle or
 * Intent as a single object.
 */
package com.zalvador.http.model;

import java.io.Serializable;

/**
 * 章节目录
 */
public class ChapterListInfo implements Serializable {

    /**
     * timeLength is a String, not a number, so it must be parsed before any arithmetic.
     */
    private String timeLength;
    private int state;
    /**
     * serial and chapterId are separate ints, and this class does no ordering or lookup by either
     * one.
     */
    private int serial;
    private String storyName;
    /**
     * Typed as Object, so serializing a chapter works only when the stored value is itself
     * serializable or null; any other value throws NotSerializableException.
     */
    private Object xx;
    private String chapterUrl;
    private String uploadUrl;
    private int chapterId;
    private int playNum;
    private String chapterName;

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String getStoryName() {
        return storyName;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public Object getXx() {
        return xx;
    }

    public void setXx(Object xx) {
        this.xx = xx;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
