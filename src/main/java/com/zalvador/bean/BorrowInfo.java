/*
 * Plain holder for two integer counts, borrow days and borrow number, each zero until set, with no
 * validation.
 */
package com.zalvador.bean;

public class BorrowInfo {
    private int borrowDays;
    private int borrowNum;

    public int getBorrowDays() {
        return borrowDays;
    }

    public void setBorrowDays(int borrowDays) {
        this.borrowDays = borrowDays;
    }

    public int getBorrowNum() {
        return borrowNum;
    }

    public void setBorrowNum(int borrowNum) {
        this.borrowNum = borrowNum;
    }
}
