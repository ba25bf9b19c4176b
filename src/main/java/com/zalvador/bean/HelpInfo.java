/*
 * Response holder for one text value, manpowerService, inside data, next to the shared code and
 * message.
 */
package com.zalvador.bean;

/**
 * 客服电话
 */
public class HelpInfo {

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
         * Text kept as received. Constant.HelpPhone is a separate static, and nothing here copies
         * this value into it.
         */
        private String manpowerService;

        public String getManpowerService() {
            return manpowerService;
        }

        public void setManpowerService(String manpowerService) {
            this.manpowerService = manpowerService;
        }
    }
}
