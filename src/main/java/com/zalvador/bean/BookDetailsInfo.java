/*
 * Response holder for one book's details: code and message, plus a data object with the book's
 * ids, author and publisher text, remark and url text, cover images and several integer flags.
 * Values are only stored and returned here; no field is checked or converted.
 */
package com.zalvador.bean;

import java.util.List;

/**
 * 绘本详情
 */
public class BookDetailsInfo {

    private int code;
    private String message;
    /**
     * Null until set, so callers check getData before reading any book field.
     */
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
         * Numeric book id, kept beside the text bookQRcode; the two are separate fields and
         * neither is derived from the other here.
         */
        private int bookId;
        private String bookName;
        private String bookAuthor;
        private String bookAuthorMap;
        private String press;
        /**
         * voiceBandRemark and voiceBandUrl are text kept as received; this class does not pass any
         * address through Constant.serverUrl.
         */
        private String voiceBandRemark;
        private String voiceBandUrl;
        /**
         * isRead, isCollet, userBorrowStatus and status are raw integers. An int field that is
         * never set stays 0, so 0 cannot tell a missing value apart from a real zero.
         */
        private int isRead;
        /**
         * Cover image list; null until set, and it may hold any number of entries, each carrying
         * one address.
         */
        private List<ImgListBean> imgList;
        private int isCollet;
        private String bookQRcode;
        /**
         * bookIntro, authorInfo, bookAuthorInfo and introduction are four separate free-text
         * fields, each stored on its own with no fallback from one to another.
         */
        private String bookIntro;
        private String authorInfo;
        private String bookAuthorInfo;
        private String introduction;
        private String interact;
        private int userBorrowStatus;
        private int status;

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

        public String getBookAuthor() {
            return bookAuthor;
        }

        public void setBookAuthor(String bookAuthor) {
            this.bookAuthor = bookAuthor;
        }

        public String getBookAuthorMap() {
            return bookAuthorMap;
        }

        public void setBookAuthorMap(String bookAuthorMap) {
            this.bookAuthorMap = bookAuthorMap;
        }

        public String getPress() {
            return press;
        }

        public void setPress(String press) {
            this.press = press;
        }

        public String getVoiceBandRemark() {
            return voiceBandRemark;
        }

        public void setVoiceBandRemark(String voiceBandRemark) {
            this.voiceBandRemark = voiceBandRemark;
        }

        public String getVoiceBandUrl() {
            return voiceBandUrl;
        }

        public void setVoiceBandUrl(String voiceBandUrl) {
            this.voiceBandUrl = voiceBandUrl;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public void setImgList(List<ImgListBean> imgList) {
            this.imgList = imgList;
        }

        public int getIsCollet() {
            return isCollet;
        }

        public void setIsCollet(int isCollet) {
            this.isCollet = isCollet;
        }

        public String getBookQRcode() {
            return bookQRcode;
        }

        public void setBookQRcode(String bookQRcode) {
            this.bookQRcode = bookQRcode;
        }

        public String getBookIntro() {
            return bookIntro;
        }

        public void setBookIntro(String bookIntro) {
            this.bookIntro = bookIntro;
        }

        public String getAuthorInfo() {
            return authorInfo;
        }

        public void setAuthorInfo(String authorInfo) {
            this.authorInfo = authorInfo;
        }

        public String getBookAuthorInfo() {
            return bookAuthorInfo;
        }

        public void setBookAuthorInfo(String bookAuthorInfo) {
            this.bookAuthorInfo = bookAuthorInfo;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getInteract() {
            return interact;
        }

        public void setInteract(String interact) {
            this.interact = interact;
        }

        public int getUserBorrowStatus() {
            return userBorrowStatus;
        }

        public void setUserBorrowStatus(int userBorrowStatus) {
            this.userBorrowStatus = userBorrowStatus;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * One entry of imgList, holding a single cover address.
         */
        public static class ImgListBean {

            private String bookcoverurl;

            public String getBookcoverurl() {
                return bookcoverurl;
            }

            public void setBookcoverurl(String bookcoverurl) {
                this.bookcoverurl = bookcoverurl;
            }
        }
    }
}
