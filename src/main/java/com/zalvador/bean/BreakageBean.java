/*
 * Holds a list of per-book ListBean records, each carrying book identifiers, a breakage remark,
 * integer condition codes, prices and two image collections. Remote images sit in imgList as
 * ImgListBean URL wrappers, while locally picked media collect in localMedia. The two lists behave
 * differently: setImgList replaces imgList wholesale, but setLocalMedia only adds to localMedia
 * and never removes entries.
 */
package com.zalvador.bean;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class BreakageBean {

    /**
     * Null until setList runs; getList returns it as is, so a fresh instance yields null.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String bookIml;
        private String bookcode;
        private String breakageremark;
        private int damagecondition;
        private int frontback;

        /**
         * Starts empty, so getImgList returns null only if setImgList was given null; that setter
         * swaps the reference rather than copying.
         */
        private List<ImgListBean> imgList = new ArrayList<>();

        private List<LocalMedia> localMedia = new ArrayList<>();

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        /**
         * Returns the live list, so changes made by callers show up in this record.
         */
        public List<LocalMedia> getLocalMedia() {
            return localMedia;
        }

        /**
         * Appends instead of replacing: calls with lists of 2 and then 3 items leave 5 entries,
         * and a null argument makes addAll throw NullPointerException.
         */
        public void setLocalMedia(List<LocalMedia> localMedia) {
            this.localMedia.addAll(localMedia);
        }

        /**
         * Declared after the accessors above; Java methods may use fields declared later, so
         * getBookName and setBookName still work on bookName.
         */
        private int isDuty;
        private String bookName;

        public int getIsDuty() {
            return isDuty;
        }

        public void setIsDuty(int isDuty) {
            this.isDuty = isDuty;
        }

        public double getLoseMoney() {
            return loseMoney;
        }

        public void setLoseMoney(double loseMoney) {
            this.loseMoney = loseMoney;
        }

        private double bookPrice;
        private double loseMoney;

        /**
         * Reads bookPrice, the field written by setBookPrice.
         */
        public double getBooKPrice() {
            return bookPrice;
        }

        public void setBookPrice(double bookPrice) {
            this.bookPrice = bookPrice;
        }


        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public void setImgList(List<ImgListBean> imgList) {
            this.imgList = imgList;
        }


        public String getBookIml() {
            return bookIml;
        }

        public void setBookIml(String bookIml) {
            this.bookIml = bookIml;
        }

        public String getBookcode() {
            return bookcode;
        }

        public void setBookcode(String bookcode) {
            this.bookcode = bookcode;
        }

        public String getBreakageremark() {
            return breakageremark;
        }

        public void setBreakageremark(String breakageremark) {
            this.breakageremark = breakageremark;
        }

        public int getDamagecondition() {
            return damagecondition;
        }

        public void setDamagecondition(int damagecondition) {
            this.damagecondition = damagecondition;
        }

        public int getFrontback() {
            return frontback;
        }

        public void setFrontback(int frontback) {
            this.frontback = frontback;
        }


        public static class ImgListBean {


            private String imageurl;

            public String getImageurl() {
                return imageurl;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }
        }
    }
}
