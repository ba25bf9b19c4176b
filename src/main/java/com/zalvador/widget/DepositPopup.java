/*
 * Shows a deposit prompt where tapping the image opens the deposit screen and then closes the
 * popup; back presses don't close it.
 */
package com.zalvador.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zalvador.R;
import com.zalvador.activity.DepositActivity;

import razerdp.basepopup.BasePopupWindow;

/**
 * 押金弹出层
 */
public class DepositPopup extends BasePopupWindow {
    private ImageView iv_vip;

    public DepositPopup(Context context) {
        super(context);

        // 默认不可返回（隐藏状态下）
        setBackPressEnable(false);
        // 设置窗口模式
        setAlignBackground(true);

        // 找到相对应的控件
        iv_vip = findViewById(R.id.iv_vip);

        iv_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deposit screen is started from the constructor's context before dismiss, so
                // the popup closes only after the navigation has been requested.
                context.startActivity(new Intent(context, DepositActivity.class));
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_deposit);
    }

    private DepositPopup.FiltrateListener mFiltrateListener;

    public void setFiltrateListener(DepositPopup.FiltrateListener mFiltrateListener) {
        this.mFiltrateListener = mFiltrateListener;
    }

    public interface FiltrateListener {
        void onClick();
    }
}
