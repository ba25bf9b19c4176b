/*
 * Data holder for one book, with a getter and setter for each field and no logic; unset strings
 * stay null and ints stay 0.
 */
package com.zalvador.http.model;

public class BookInfo_Model {

    private String bookInfo;
    private String catsName;
    private String rfid;
    private String bookPic;
    /**
     * isborrow is kept as an int rather than a boolean, and this class gives its values no meaning
     * of its own.
     */
    private int isborrow;
    private String booksName;
    private int booksId;

    public String getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(String bookInfo) {
        this.bookInfo = bookInfo;
    }

    public String getCatsName() {
        return catsName;
    }

    public void setCatsName(String catsName) {
        this.catsName = catsName;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getBookPic() {
        return bookPic;
    }

    public void setBookPic(String bookPic) {
        this.bookPic = bookPic;
    }

    public int getIsborrow() {
        return isborrow;
    }

    public void setIsborrow(int isborrow) {
        this.isborrow = isborrow;
    }

    public String getBooksName() {
        return booksName;
    }

    public void setBooksName(String booksName) {
        this.booksName = booksName;
    }

    public int getBooksId() {
        return booksId;
    }

    public void setBooksId(int booksId) {
        this.booksId = booksId;
    }
}
