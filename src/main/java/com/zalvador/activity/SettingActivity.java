/*
 * Settings screen that shows the installed version name and offers a manual update check. onCreate
 * makes the status bar translucent, passes the placeholder view to BusinessUtil, switches the
 * status bar to light mode, and then runs the three BaseActivity hooks in order.
 */
package com.zalvador.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.cyritra.UIUtil;
import com.zalvador.R;
import com.zalvador.app.UpdateUtil;
import com.zalvador.util.BusinessUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 系统设置
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
    //标题栏
    @ViewInject(R.id.title_left_image_btn) private ImageButton btn_left;
    @ViewInject(R.id.title_name) private TextView titleName;
    @ViewInject(R.id.tv_versions) private TextView tv_versions;   //当前版本
    @ViewInject(R.id.fake_status_bar) private View fake_status_bar;
    //内容部分
    @ViewInject(R.id.rl_check) private RelativeLayout rl_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);//透视状态栏
        BusinessUtil.setFakeBarHeight(fake_status_bar);
        // Passing true turns on light mode, which uses dark status bar icons suited to a light
        // title bar.
        BarUtils.setStatusBarLightMode(this,true);
        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void initVars() {
        btn_left.setOnClickListener(v -> finish());
        titleName.setTextColor(UIUtil.getColor(R.color.color_text_black));
        titleName.setText("系统设置");

        // The version name is read at runtime from the installed package.
        tv_versions.setText("当前版本："+ AppUtils.getAppVersionName());
    }

    @Override
    public void initComponent() {
        //检查更新
        rl_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new UpdateUtil on every tap. The result callback is empty, so this
                // screen does nothing with isUpdate.
                UpdateUtil updateUtil = new UpdateUtil(SettingActivity.this);
                updateUtil.CheckForUpdate(new UpdateUtil.onListenerUpdate() {
                    @Override
                    public void update(boolean isUpdate) {
                    }
                });
            }
        });
    }

    @Override
    public void loadData() {

    }
}
