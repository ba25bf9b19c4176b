package com.cyritra.sound;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {
    /**
     * Keeps the last service fetched so closeVibrate can cancel it; null until a Vibrate call.
     */
    private static Vibrator vib;

    /**
     * @param activity     调用震动器服务的Activity
     * @param milliseconds 设置振动的时长
     */
    public static void Vibrate(Activity activity, long milliseconds) {
        vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);//调用震动器服务
        vib.vibrate(milliseconds);//按指定时长振动
    }

    /**
     * @param activity 调用震动器服务的Activity
     * @param pattern  根据pattern指定的模式震动，注意这个数组的范式：[延时，振动，延时，振动]，
     *                 比如[]{3000,5000,3000,5000}，表示延时3秒，然后振动5秒，再延时3秒，再振动5秒
     * @param isRepeat 为true：从数组第二个元素开始循环震动；
     *                 为false：执行一次pattern指定的震动，然后程序继续向下执行
     */
    public static void Vibrate(Activity activity, long[] pattern, boolean isRepeat) {
        vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 1 loops from the first vibration, skipping the leading delay, until
        // closeVibrate cancels it.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
        //-1表示不循环
    }

    /**
     * 取消震动
     */
    public static void closeVibrate() {
        if (vib != null)
            vib.cancel();
    }

}
