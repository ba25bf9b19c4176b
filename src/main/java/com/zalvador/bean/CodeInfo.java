/*
 * Minimal response holder with only a code and a message, for replies that carry no data; the
 * class comment gives the meaning of each code value.
 */
package com.zalvador.bean;

/**
 * 通用返回：code 1 成功，2 token 过期，3 未登录
 */
public class CodeInfo {

    private int code;
    private String message;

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
}
