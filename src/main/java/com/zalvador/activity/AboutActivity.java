/*
 * Shows the app's about screen. After the base setup it sizes a placeholder view with
 * BusinessUtil, makes one row start a phone call, makes the back button close the screen, and
 * fills in the title and the installed version name. No data is loaded here.
 */
package com.zalvador.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.AppUtils;
import com.zalvador.R;
import com.zalvador.util.BusinessUtil;
import com.zalvador.util.CallUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.fake_status_bar)
    private View fake_status_bar;
    @ViewInject(R.id.title_name)
    private TextView titleName;
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton btn_left;
    @ViewInject(R.id.rl_call)
    private RelativeLayout rl_call;
    @ViewInject(R.id.tv_versions)
    private TextView tv_versions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusinessUtil.setFakeBarHeight(fake_status_bar);
        initComponent();
        initVars();
    }

    @Override
    public void initComponent() {
        rl_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is a literal, so changing the contact line means editing this string;
                // CallUtils gets the activity context to start the call.
                CallUtils.callPhone(getContext(), "4000000000");
            }
        });

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initVars() {
        // The back button only finishes this activity, which returns to whichever screen opened
        // it.
        btn_left.setOnClickListener(view -> AboutActivity.this.finish());
        titleName.setText("关于我们");
        // AppUtils reads the versionName of the running package, so the label always matches the
        // installed build.
        String versionName = AppUtils.getAppVersionName();
        tv_versions.setText("版本号："+versionName);
    }
}
