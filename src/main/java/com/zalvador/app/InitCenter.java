/*
 * Startup hooks: initApp prepares DataManager, then the path helper for user "0" using BookApp;
 * initBussiness has BookApp run BindUserWithUmeng.
 */
package com.zalvador.app;

import android.content.Context;

public class InitCenter {

    private static final String TAG = "InitCenter";

    public static void initApp(Context context) {

        DataManager.getInstance().initManager(context);

        HTPathUtils.init(BookApp.getInstance(), "0");

    }

    /**
     * 初始化其它
     */
    public static void initBussiness() {

        BookApp.getInstance().BindUserWithUmeng();
    }
}
