/*
 * Plain holder for one book, with no code or message fields. It has five text fields (bookIml,
 * bookName, bookAuthor, press, bookQRcode) plus a list of text labels.
 */
package com.zalvador.bean;

import java.util.List;

/**
 * 一次借阅的书
 */
public class HistoryDetailsInfo {

    private String bookIml;
    private String bookName;
    private String bookAuthor;
    private String press;
    private String bookQRcode;
    /**
     * The book's labels; null until set, and possibly empty.
     */
    private List<ListTableBean> listTable;

    public String getBookIml() {
        return bookIml;
    }

    public void setBookIml(String bookIml) {
        this.bookIml = bookIml;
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

    public String getPress() {
        return press;
    }

    public void setPress(String press) {
        this.press = press;
    }

    public String getBookQRcode() {
        return bookQRcode;
    }

    public void setBookQRcode(String bookQRcode) {
        this.bookQRcode = bookQRcode;
    }

    public List<ListTableBean> getListTable() {
        return listTable;
    }

    public void setListTable(List<ListTableBean> listTable) {
        this.listTable = listTable;
    }

    /**
     * One label with a single text value; shaped like the label classes in BrowseInfo and
     * CollectInfo, but a separate type.
     */
    public static class ListTableBean {

        private String lable;

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }
    }
}
