/*
 * Click listener that sorts clicks by the time since the last accepted click: gaps longer than the
 * interval go to onSingleClick, and shorter ones go to onFastClick.
 */
package com.zalvador.http;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {

    private long interval = 1000;// 时间间隔 单位毫秒
    private long lastClickTime;// 上次点击时间

    public CustomClickListener() {

    }

    public CustomClickListener(Long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // 如果两次点击时间超过规定间隔，则是有效点击
        if (clickTime - lastClickTime > interval) {
            onSingleClick(v);
            // Updated only on accepted clicks. With 1000 ms, clicks at 5000, 5600 and 6001 give
            // single, fast and single, and a gap of exactly 1000 counts as fast.
            lastClickTime = clickTime;
        } else {
            onFastClick(v);
        }
    }

    /**
     * 正常的点击事件
     *
     * @param v
     */
    protected abstract void onSingleClick(View v);

    /**
     * 快速点击
     *
     * @param v
     */
    protected abstract void onFastClick(View v);
}
