/*
 * Response holder whose data is a list of grades, each pairing an integer id with a display name.
 */
package com.zalvador.bean;

import java.util.List;

/**
 * 学校的年级
 */
public class GradeInfo {

    private int code;
    private String message;
    /**
     * Null until set; the list keeps the order received, since nothing here sorts it.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An unset gradeid stays 0, so 0 cannot be told apart from a missing id.
         */
        private int gradeid;
        private String gradename;

        public int getGradeid() {
            return gradeid;
        }

        public void setGradeid(int gradeid) {
            this.gradeid = gradeid;
        }

        public String getGradename() {
            return gradename;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }
    }
}
