/*
 * BaseActivity implements these three steps but never calls them itself.
 */
package com.base.inteface;

/**
 * 页面初始化的三个步骤，由页面自己在 onCreate 里依次调用
 */
public interface SimpleInterface {

    void initVars();

    void initComponent();

    void loadData();
}
