/*
 * Lets a user link to a school by entering an invite code or scanning one, and submits that code.
 * Every change to the code field runs a school lookup that shows the school name, or a red
 * not-found message, in tv_name. A scan whose text carries a schoolId query parameter is looked up
 * by that id instead, and the invitation code it returns is written into the field. That write
 * fires the text watcher, which runs one more lookup by code. Submitting posts the code, and when
 * the reply code is 1 it opens EditBabyActivity and closes this screen.
 */
package com.zalvador.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.Result;
import com.zalvador.R;
import com.zalvador.bean.CodeInfo;
import com.zalvador.bean.SchoolInfo;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.vondear.rxfeature.activity.ActivityScanerCode;
import com.vondear.rxfeature.module.scaner.OnRxScanerListener;
import com.vondear.rxtool.RxActivityTool;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_invite_code)
public class InviteCodeActivity extends BaseActivity {
    @ViewInject(R.id.rl_title_include)
    private RelativeLayout rl_title_include;
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton btn_title_left;
    @ViewInject(R.id.et_yqm)
    private EditText      et_yqm;
    @ViewInject(R.id.btn_login)
    private QMUIRoundButton btn_login;
    @ViewInject(R.id.iv_qrcode)
    private ImageView     iv_qrcode;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // Moves the title bar down by exactly the status-bar height, so the bar starts below the
        // status bar instead of under it.
        rl_title_include.setY(statusBarHeight);

        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void initVars() {

    }

    @Override
    public void initComponent() {
        btn_title_left.setOnClickListener(v -> InviteCodeActivity.this.finish());
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yqm = et_yqm.getText().toString().trim();
                if (StringUtils.isEmpty(yqm)) {
                    ToastUtils.showShort("请填写邀请码");
                    return;
                }
                // A null reply object returns without any toast; the error argument is never read.
                // The toast below shows the server message on both success and failure.
                XHttpUtils.getInstance().InviteCode(yqm, "", new CommonBack() {
                    @Override
                    public void onResult(Error error, Object obj) {
                        if (obj == null) return;
                        CodeInfo data = (CodeInfo) obj;
                        if (data.getCode() == 1) {
                            startActivity(new Intent(InviteCodeActivity.this, EditBabyActivity.class));
                            InviteCodeActivity.this.finish();
                        }
                        ToastUtils.showShort(data.getMessage());
                    }
                });
            }
        });

        iv_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner reports through a static listener, so it has to be set before the
                // scanner activity is started.
                ActivityScanerCode.setScanerListener(mScanerListener);
                RxActivityTool.skipActivity(getContext(), ActivityScanerCode.class);
            }
        });

        et_yqm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String yqm = s.toString();
                querySchool(yqm,"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Callers fill exactly one of yqm and schoolId. A reply whose code is not 1 leaves the label
     * unchanged.
     */
    private void querySchool(String yqm,String schoolId){
        XHttpUtils.getInstance().getSchoolInfo(yqm, schoolId, new CommonBack() {
            @Override
            public void onResult(Error error, Object obj) {
                if (obj == null) return;
                SchoolInfo data = (SchoolInfo) obj;
                if(data.getCode() == 1){
                    SchoolInfo.DataBean.SchoolInfoBean schoolInfo = data.getData().getSchoolInfo();
                    if(schoolInfo!=null){
                        String schoolname = schoolInfo.getSchoolname();
                        String invitationcode = schoolInfo.getInvitationcode();
                        tv_name.setText(schoolname);
                        tv_name.setTextColor(getResources().getColor(R.color.text_grey2));
                        // Only the scan path passes a schoolId, so only that path overwrites the
                        // field. The watcher then calls this method with an empty schoolId, which
                        // stops another overwrite and ends the cycle.
                        if(!StringUtils.isEmpty(schoolId)){
                            et_yqm.setText(invitationcode);
                        }
                    }else{
                        tv_name.setText("未找到匹配学校，请咨询老师确认正确的邀请码");
                        tv_name.setTextColor(getResources().getColor(R.color.color_red2));
                    }
                }
            }
        });
    }

    /**
     * Scan callback held in a field so it can be handed to ActivityScanerCode before each launch.
     */
    OnRxScanerListener mScanerListener = new OnRxScanerListener() {
        @Override
        public void onSuccess(String type, Result result) {
            // Closes the scanner before the content is checked, so the user comes back here
            // whatever was scanned.
            ActivityUtils.finishActivity(ActivityScanerCode.class);
            Uri uri = null;
            String content = result.getText();
            // This is a plain substring test. A text whose query has schoolId=42 yields "42". If
            // the word appears only outside the query, getQueryParameter returns null and that
            // null is passed to querySchool.
            if (content.contains("schoolId")) {
                uri = Uri.parse(content);
            } else {
                ToastUtils.showShort("没有获取到学校邀请码");
                return;
            }
            String schoolId = uri.getQueryParameter("schoolId");
            querySchool("", schoolId);
        }

        // Scan failures are ignored, and no message is shown.
        @Override
        public void onFail(String type, String message) {

        }
    };
}
