/*
 * Holds a category listing: a borrow count plus three lists of option beans. Each bean carries an
 * id, display text and a select flag. The flag defaults to false and is changed in place through
 * setSelect, so a choice is recorded on the same objects that the lists hold.
 */
package com.zalvador.http.model;

import java.util.List;

/**
 * 书籍分类
 */
public class BookTypeInfo {

    private int borrow;
    /**
     * The list fields stay null until their setters run, so callers must handle a null list as
     * well as an empty one.
     */
    private List<BearpalmBean> bearpalm;
    private List<BookAgeBean> bookAge;
    private List<BookTypeBean> bookType;

    public int getBorrow() {
        return borrow;
    }

    public void setBorrow(int borrow) {
        this.borrow = borrow;
    }

    public List<BearpalmBean> getBearpalm() {
        return bearpalm;
    }

    public void setBearpalm(List<BearpalmBean> bearpalm) {
        this.bearpalm = bearpalm;
    }

    public List<BookAgeBean> getBookAge() {
        return bookAge;
    }

    public void setBookAge(List<BookAgeBean> bookAge) {
        this.bookAge = bookAge;
    }

    public List<BookTypeBean> getBookType() {
        return bookType;
    }

    public void setBookType(List<BookTypeBean> bookType) {
        this.bookType = bookType;
    }

    /**
     * Option with an id, a name and a url; select starts as false.
     */
    public static class BearpalmBean {

        private int bearPalmId;
        private String bearPalmIdName;
        private String bearPalmIdUrl;

        /**
         * The getters return the stored lists themselves, so setSelect on an entry from
         * getBearpalm changes the object held by this BookTypeInfo.
         */
        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getBearPalmId() {
            return bearPalmId;
        }

        public void setBearPalmId(int bearPalmId) {
            this.bearPalmId = bearPalmId;
        }

        public String getBearPalmIdName() {
            return bearPalmIdName;
        }

        public void setBearPalmIdName(String bearPalmIdName) {
            this.bearPalmIdName = bearPalmIdName;
        }

        public String getBearPalmIdUrl() {
            return bearPalmIdUrl;
        }

        public void setBearPalmIdUrl(String bearPalmIdUrl) {
            this.bearPalmIdUrl = bearPalmIdUrl;
        }
    }

    /**
     * Age option with only an id and a name, plus the same select flag.
     */
    public static class BookAgeBean {

        private int fitAgeId;
        private String fitAgeName;

        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getFitAgeId() {
            return fitAgeId;
        }

        public void setFitAgeId(int fitAgeId) {
            this.fitAgeId = fitAgeId;
        }

        public String getFitAgeName() {
            return fitAgeName;
        }

        public void setFitAgeName(String fitAgeName) {
            this.fitAgeName = fitAgeName;
        }
    }

    /**
     * Category option with an id, an image url and a name, plus the same select flag.
     */
    public static class BookTypeBean {

        private int booksCatsId;
        private String catsImgUrl;
        private String catsName;

        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getBooksCatsId() {
            return booksCatsId;
        }

        public void setBooksCatsId(int booksCatsId) {
            this.booksCatsId = booksCatsId;
        }

        public String getCatsImgUrl() {
            return catsImgUrl;
        }

        public void setCatsImgUrl(String catsImgUrl) {
            this.catsImgUrl = catsImgUrl;
        }

        public String getCatsName() {
            return catsName;
        }

        public void setCatsName(String catsName) {
            this.catsName = catsName;
        }
    }
}
