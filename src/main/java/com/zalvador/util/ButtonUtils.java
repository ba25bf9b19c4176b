/*
 * Reports whether a click follows the previous one within one second.
 */
package com.zalvador.util;

public class ButtonUtils {

    private static final long INTERVAL = 1000;
    private static long lastClickTime;

    /**
     * 距上次点击不到一秒
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // The time is stored on every call, rejected or not, so taps 0.9 s apart all count as
        // fast.
        boolean fast = now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
