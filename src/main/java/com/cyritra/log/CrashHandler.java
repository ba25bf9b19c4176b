/*
 * Lazily created, synchronized singleton that logs each recorded exception, with its stack trace,
 * at error level under the tag "CrashHandler".
 */
package com.cyritra.log;

import android.util.Log;

/**
 * 记录捕获到的异常
 */
public class CrashHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void RecordException(Throwable e) {
        Log.e(TAG, "RecordException", e);
    }
}
