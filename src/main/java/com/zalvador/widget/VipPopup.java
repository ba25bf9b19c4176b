/*
 * Shows a VIP prompt: tapping the image opens the VIP screen and closes the popup, and the close
 * icon only closes it. Back presses don't close it.
 */
package com.zalvador.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zalvador.R;
import com.zalvador.activity.VIPActivity;

import razerdp.basepopup.BasePopupWindow;

/**
 * VIP 弹出层
 */
public class VipPopup extends BasePopupWindow {
    private ImageView iv_vip;
    private ImageView iv_close;

    public VipPopup(Context context) {
        super(context);

        // 默认不可返回（隐藏状态下）
        setBackPressEnable(false);
        // 设置窗口模式
        setAlignBackground(true);

        // 找到相对应的控件
        iv_close = findViewById(R.id.iv_close);
        iv_vip = findViewById(R.id.iv_vip);

        iv_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP screen is started from the constructor's context before dismiss, like
                // the deposit prompt does.
                context.startActivity(new Intent(context, VIPActivity.class));
                dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without opening anything.
                dismiss();
            }
        });

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_vip);
    }

    private VipPopup.FiltrateListener mFiltrateListener;

    public void setFiltrateListener(VipPopup.FiltrateListener mFiltrateListener) {
        this.mFiltrateListener = mFiltrateListener;
    }

    public interface FiltrateListener {
        void onClick();
    }
}
