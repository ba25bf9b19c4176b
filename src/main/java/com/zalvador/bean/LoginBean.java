/*
 * Login reply holder read by DataManager.LoginAction. With code 1, that method takes
 * data.xaccesstoken as the token, and userInfo's userPhone and passWord as the stored login name
 * and password.
 */
package com.zalvador.bean;

/**
 * 登录返回
 */
public class LoginBean {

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

        /**
         * LoginAction keeps this only in memory and never writes it to preferences.
         */
        private String xaccesstoken;
        /**
         * Null until set. LoginAction calls getUserInfo().getUserPhone() without a check once code
         * is 1, so a successful reply must carry userInfo, or a NullPointerException is thrown.
         */
        private UserInfoBean userInfo;

        public String getXaccesstoken() {
            return xaccesstoken;
        }

        public void setXaccesstoken(String xaccesstoken) {
            this.xaccesstoken = xaccesstoken;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public static class UserInfoBean {

            private String userPhone;
            private String passWord;
            /**
             * schoolId is text, and LoginAction does not copy it into localUserInfo.
             */
            private String schoolId;

            public String getUserPhone() {
                return userPhone;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }

            public String getPassWord() {
                return passWord;
            }

            public void setPassWord(String passWord) {
                this.passWord = passWord;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(String schoolId) {
                this.schoolId = schoolId;
            }
        }
    }
}
