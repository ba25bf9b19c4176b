/*
 * Public-field holder for login details and a token; ClearLocalUserInfo resets every field to
 * null, or zero for memberType.
 */
package com.zalvador.bean;

public class LocalUserInfo {
    public String loginName;
    public String passWord;
    public int memberType;
    public String token;
    public String invitationCode;

    public void ClearLocalUserInfo(){
        loginName = null;
        passWord = null;
        memberType = 0;
        token = null;
        invitationCode = null;
    }
}
