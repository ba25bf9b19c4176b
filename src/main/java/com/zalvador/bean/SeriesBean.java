/*
 * Groups books of one series under an optional location: a boolean flag, a location holding its
 * name, and a list of books with a name and an image URL. The flag and the location object are set
 * independently, so code that reads the location should not assume it is non-null just because the
 * flag is true.
 */
package com.zalvador.bean;

import java.util.List;

/**
 * 同系列的书，按地点分组
 */
public class SeriesBean {

    /**
     * Bean naming makes the property is_Location, read through isIs_Location(), because the field
     * name itself already starts with is_.
     */
    private boolean is_Location;
    private LocationBean location;
    private List<BookListBean> bookList;

    public boolean isIs_Location() {
        return is_Location;
    }

    public void setIs_Location(boolean is_Location) {
        this.is_Location = is_Location;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public List<BookListBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookListBean> bookList) {
        this.bookList = bookList;
    }

    public static class LocationBean {

        private String locationName;

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }
    }

    public static class BookListBean {

        private String bookName;
        private String imgUrl;

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
