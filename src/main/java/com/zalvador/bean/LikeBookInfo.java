/*
 * Flat record of one book: an id, name, intro, image URL and a QR code string. Every field starts
 * as null or zero and is read and written only through plain accessors, with no checks.
 */
package com.zalvador.bean;

public class LikeBookInfo {
    private String bookIntro;
    private String bookName;
    private String bookQRcode;
    /**
     * Integer id, zero until set.
     */
    private int booksId;
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBookIntro() {
        return bookIntro;
    }

    public void setBookIntro(String bookIntro) {
        this.bookIntro = bookIntro;
    }

    public String getBookQRcode() {
        return bookQRcode;
    }

    public void setBookQRcode(String bookQRcode) {
        this.bookQRcode = bookQRcode;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getBooksId() {
        return booksId;
    }

    public void setBooksId(int booksId) {
        this.booksId = booksId;
    }
}
