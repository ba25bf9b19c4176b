/*
 * User statistics object that SignDialog receives from the user-data request; every field is an
 * int defaulting to 0.
 */
package com.zalvador.http.model;

public class UserData_Model {

    private int borrowCount;
    /**
     * The spelling currentBoeeow is part of the getter and setter names too, so renaming one
     * without the others breaks the pair.
     */
    private int currentBoeeow;
    private int consume;
    private int userScore;
    private int userId;
    /**
     * SignDialog shows this value followed by two spaces and "本".
     */
    private int userSign;      //累计签到


    public int getUserSign() {
        return userSign;
    }

    public void setUserSign(int userSign) {
        this.userSign = userSign;
    }

    public int getBorrowCount() {
        return borrowCount;
    }

    public void setBorrowCount(int borrowCount) {
        this.borrowCount = borrowCount;
    }

    public int getCurrentBoeeow() {
        return currentBoeeow;
    }

    public void setCurrentBoeeow(int currentBoeeow) {
        this.currentBoeeow = currentBoeeow;
    }

    public int getConsume() {
        return consume;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
