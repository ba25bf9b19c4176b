/*
 * Carries one row of a class ranking; every accessor stores or returns its field unchanged.
 */
package com.zalvador.bean;

/**
 * 班级阅读排名
 */
public class RankingsBean {

    /**
     * Both Object-typed fields need a runtime type check before numeric use, and they are null if
     * never set.
     */
    private Object rankNo;
    private String classesName;
    private Object subscribeNum;

    public Object getRankNo() {
        return rankNo;
    }

    public void setRankNo(Object rankNo) {
        this.rankNo = rankNo;
    }

    public String getClassesName() {
        return classesName;
    }

    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }

    public Object getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(Object subscribeNum) {
        this.subscribeNum = subscribeNum;
    }
}
