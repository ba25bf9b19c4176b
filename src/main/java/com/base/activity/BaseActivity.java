/*
 * Base page for the app's activities. On create, it injects the layout and views through xUtils
 * and registers the page with the default EventBus. On destroy, it unregisters the page. It
 * implements SimpleInterface but leaves those three steps abstract and never calls them.
 */
package com.base.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.base.inteface.SimpleInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.xutils.x;

/**
 * 页面基类：注入 @ContentView / @ViewInject，有 @Subscribe 方法的页面注册到 EventBus
 */
public abstract class BaseActivity extends AppCompatActivity implements SimpleInterface {

    protected String TAG = getClass().getSimpleName();
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before injection, so getContext() returns this page for any code run after
        // super.onCreate, and null before it.
        context = this;
        // Runs after super.onCreate, so annotated view fields are filled only once a subclass has
        // called super.onCreate.
        x.view().inject(this);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法的页面不注册
        }
    }

    @Override
    protected void onDestroy() {
        // Done before super.onDestroy, so the default EventBus keeps no reference to a destroyed
        // page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public Context getContext() {
        return context;
    }
}
