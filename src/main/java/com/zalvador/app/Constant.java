/*
 * Holds shared app-wide values: the help phone number, and the server base that request addresses
 * are rewritten to.
 */
package com.zalvador.app;

public class Constant {

    /**
     * 客服电话，由“我的”页面从服务器取得
     */
    public static String HelpPhone = "";

    /**
     * 服务器地址。代码里的请求都写着固定地址，系统属性 server（如 http://127.0.0.1:8080）把它们指向另一台机器
     */
    public static final String SERVER = System.getProperty("server", "http://203.0.113.10:8080");

    /**
     * Replaces every occurrence of the fixed default base in url with SERVER. When the property is
     * not set, SERVER equals that default, so the url comes back unchanged.
     */
    public static String serverUrl(String url) {
        return url.replace("http://203.0.113.10:8080", SERVER);
    }
}
