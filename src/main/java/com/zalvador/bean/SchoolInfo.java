/*
 * Wraps a school lookup reply: a status code and message, then data, then a school bean holding
 * the name and an invitation code. Reaching the name takes
 * getData().getSchoolInfo().getSchoolname(), and each link is null until set.
 */
package com.zalvador.bean;

/**
 * 按邀请码或学校 id 查到的学校
 */
public class SchoolInfo {

    /**
     * Unset, code is 0 while message and data are null.
     */
    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private SchoolInfoBean schoolInfo;

        public SchoolInfoBean getSchoolInfo() {
            return schoolInfo;
        }

        public void setSchoolInfo(SchoolInfoBean schoolInfo) {
            this.schoolInfo = schoolInfo;
        }

        public static class SchoolInfoBean {

            /**
             * The all-lowercase fields schoolname and invitationcode give bean properties with the
             * same spelling, so renaming a field or its accessors changes the property name.
             */
            private String schoolname;
            private String invitationcode;

            public String getSchoolname() {
                return schoolname;
            }

            public void setSchoolname(String schoolname) {
                this.schoolname = schoolname;
            }

            public String getInvitationcode() {
                return invitationcode;
            }

            public void setInvitationcode(String invitationcode) {
                this.invitationcode = invitationcode;
            }
        }
    }
}
