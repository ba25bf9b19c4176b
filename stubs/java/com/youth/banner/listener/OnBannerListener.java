/*
 * Stand-in for youth banner 1.x (not served; the served 2.x has another API): the click listener.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
