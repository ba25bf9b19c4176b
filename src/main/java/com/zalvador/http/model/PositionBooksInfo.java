/*
 * Holds one reply made of two int counters, vidoBandBook and userVidoBandBook, and a list of book
 * rows. Each row carries a book's id, name, image, intro, voiceBandUrl, a videoBandLongTime
 * string, a view count, a read flag and a play flag. Every setter stores what it is given and
 * every getter returns it unchanged. Nothing is validated or converted, so a list that was never
 * set stays null.
 */
package com.zalvador.http.model;

import java.util.List;

/**
 * 有声绘本列表
 */
public class PositionBooksInfo {

    private int vidoBandBook;
    private int userVidoBandBook;
    private List<ListBean> list;

    public int getVidoBandBook() {
        return vidoBandBook;
    }

    public void setVidoBandBook(int vidoBandBook) {
        this.vidoBandBook = vidoBandBook;
    }

    public int getUserVidoBandBook() {
        return userVidoBandBook;
    }

    public void setUserVidoBandBook(int userVidoBandBook) {
        this.userVidoBandBook = userVidoBandBook;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One row of the list. It is static, so rows can be made without an outer PositionBooksInfo
     * instance.
     */
    public static class ListBean {

        private int bookId;
        private String bookName;
        private String bookImgUrl;
        private String bookIntro;
        private String voiceBandUrl;
        private String videoBandLongTime;
        /**
         * Typed as Object, so the count is kept in whatever form it arrives; a reader must check
         * its runtime type before using it as a number.
         */
        private Object viewCounts;
        private int isRead;
        private boolean isPlay;

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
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

        public String getBookIntro() {
            return bookIntro;
        }

        public void setBookIntro(String bookIntro) {
            this.bookIntro = bookIntro;
        }

        public String getVoiceBandUrl() {
            return voiceBandUrl;
        }

        public void setVoiceBandUrl(String voiceBandUrl) {
            this.voiceBandUrl = voiceBandUrl;
        }

        public String getVideoBandLongTime() {
            return videoBandLongTime;
        }

        public void setVideoBandLongTime(String videoBandLongTime) {
            this.videoBandLongTime = videoBandLongTime;
        }

        public Object getViewCounts() {
            return viewCounts;
        }

        public void setViewCounts(Object viewCounts) {
            this.viewCounts = viewCounts;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        /**
         * The boolean getter is named getIsPlay, not isIsPlay, so bean introspection sees the
         * property as isPlay through this pair.
         */
        public boolean getIsPlay() {
            return isPlay;
        }

        public void setIsPlay(boolean isPlay) {
            this.isPlay = isPlay;
        }
    }
}
