/*
 * Small helpers for screens: sizing a placeholder to the status bar, formatting play times and
 * dates, reading an error message and shortening text.
 */
package com.zalvador.util;

import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;
import com.cyritra.datetime.DateTimeUtil;

public class BusinessUtil {

    /**
     * 把占位 View 的高度设成状态栏高度
     */
    public static void setFakeBarHeight(View view) {
        // The view must already have layout params, as a view inflated inside a parent does;
        // setting them back requests a new layout, so the height takes effect.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight();
        view.setLayoutParams(params);
    }

    /**
     * 播放位置（毫秒）格式化为 分:秒
     */
    public static String formatTime(int millis) {
        return DateTimeUtil.toTime(millis);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 只显示日期
     */
    public static String formatNormalDate(String time) {
        String date = time == null ? null : DateTimeUtil.formatTransform(time, DateTimeUtil.DATE_FORMAT1, DateTimeUtil.DATE_FORMAT2);
        return date == null ? time : date;
    }

    public static String getErrorMsg(Error error) {
        return error == null ? "" : error.getMessage();
    }

    /**
     * 超过 max 个字符的截断并加省略号
     */
    public static String getMaxLenStr(int max, String s) {
        if (s == null) {
            return "";
        }
        // Example: max 5 and "abcdefg" give "abcde..."; a string of exactly 5 characters is
        // returned as is.
        return s.length() > max ? s.substring(0, max) + "..." : s;
    }
}
