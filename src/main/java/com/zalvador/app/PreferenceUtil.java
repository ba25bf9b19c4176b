/*
 * Wraps the private SharedPreferences file "wazh_set" behind a lazily created, synchronized
 * singleton built from BookApp. One editor is reused for every write, and each setter commits
 * synchronously before returning.
 */
package com.zalvador.app;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    public final String PREFERENCE_NAME = "wazh_set";
    private static PreferenceUtil manager;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private final String IS_FIRST_START = "is_first_start";
    private final String IS_LOGOUT = "is_logout";
    private final String LOGIN_NAME = "login_name";
    private final String PASSWORD = "password";
    private final String USER_INFO = "user_info";

    public PreferenceUtil(Context context) {
        sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public synchronized static PreferenceUtil getInstance() {
        if (manager == null) {
            manager = new PreferenceUtil(BookApp.getInstance());
        }
        return manager;
    }

    public void setFirstStart(boolean isFirstStart) {
        editor.putBoolean(IS_FIRST_START, isFirstStart);
        editor.commit();
    }

    public boolean getFirstStart() {
        // Defaults to true, so a fresh install, or one after clearInfo, reports a first start.
        return sp.getBoolean(IS_FIRST_START, true);
    }

    public void setLoginName(String name) {
        editor.putString(LOGIN_NAME, name);
        editor.commit();
    }

    public String getLoginName() {
        // A missing value reads back as an empty string.
        return sp.getString(LOGIN_NAME, "");
    }

    public void setPassword(String ps) {
        editor.putString(PASSWORD, ps);
        editor.commit();
    }

    public String getPassword() {
        return sp.getString(PASSWORD, "");
    }

    /**
     * Clears every key in the file, not just login data, so the first-start flag, name and
     * password all return to their defaults.
     */
    public void clearInfo() {
        editor.clear();
        editor.commit();
    }
}
