/*
 * Confirmation screen shown after registration. It moves the title bar below the status bar, lets
 * the back button close the screen, and opens MainActivity from its button. All setup happens in
 * onCreate; the BaseActivity hooks are left empty.
 */
package com.zalvador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.BarUtils;
import com.zalvador.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册成功
 */
@ContentView(R.layout.activity_regist_succeed)
public class RegistSucceedActivity extends BaseActivity {
    //标题栏
    @ViewInject(R.id.title_left_image_btn) private ImageButton btn_title_left;
    @ViewInject(R.id.rl_title_include) private RelativeLayout rl_title_include;
    @ViewInject(R.id.btn_login) private QMUIRoundButton btn_login;   //进入主页按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置titlebar大小
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // Moves the title bar down by the status bar height so the bar does not sit underneath the
        // status bar.
        rl_title_include.setY(statusBarHeight);

        btn_title_left.setOnClickListener(v -> finish());

        //进入主页
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity without calling finish, so this screen stays in the back
                // stack.
                startActivity(new Intent(RegistSucceedActivity.this,MainActivity.class));
            }
        });
    }

    @Override
    public void initVars() {

    }

    @Override
    public void initComponent() {

    }

    @Override
    public void loadData() {

    }
}
