/*
 * Base fragment. Its view comes from xUtils injection in onCreateView. It is registered with the
 * default EventBus from onCreate until onDestroy, so it follows the fragment's lifetime rather
 * than its view's.
 */
package com.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.xutils.x;

/**
 * Fragment 基类：onCreateView 按 @ContentView 生成布局并注入 @ViewInject，有 @Subscribe 方法的页面注册到 EventBus
 */
public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registration lasts until onDestroy, which comes after onDestroyView, so subscriber
            // methods can still run while the fragment has no view.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法的页面不注册
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The returned view is the one xUtils inflates into container, and the annotated fields
        // already point into it.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
