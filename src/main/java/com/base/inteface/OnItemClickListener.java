/*
 * Callback for a tap or long press on a list row, given its adapter position.
 */
package com.base.inteface;

/**
 * 列表条目点击
 */
public interface OnItemClickListener {

    void onItemClick(int position);

    void onItemLongClick(int position);
}
