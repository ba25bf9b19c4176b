/*
 * Application entry point that records the process-wide instance in onCreate. It then initializes
 * the utility libraries and the app's setup helpers before any screen runs.
 */
package com.zalvador.app;

import android.app.Application;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import org.xutils.x;

public class BookApp extends Application {

    private static BookApp instance;

    public static BookApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        instance = this;
        x.Ext.init(this);
        Utils.init(this);
        HTPathUtils.initStatic(this);
        InitCenter.initApp(this);
    }

    /**
     * 把登录用户绑定到友盟推送的别名。友盟推送是外部服务，本工程没有它：这里是替身，只记下账号。
     */
    public void BindUserWithUmeng() {
        LogUtils.d("BindUserWithUmeng", DataManager.getInstance().localUserInfo.loginName);
    }
}
