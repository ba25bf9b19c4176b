/*
 * Signs the user in either by phone number plus SMS code or by WeChat authorization, then sends
 * them to the next screen. The agreement check box sets isLogin and enables the login button; the
 * WeChat button checks isLogin itself. Requesting an SMS code starts a 60-second countdown on its
 * button. Both sign-in paths copy phone, password and token into DataManager's user info and into
 * preferences. They then open InviteCodeActivity when the user has no school id and MainActivity
 * otherwise; WeChat users with no phone number first go to GetSmsCodeActivity. On creation the
 * screen also finishes every other activity and asks for runtime permissions, logging each result.
 */
package com.zalvador.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cyritra.StringUtil;
import com.zalvador.R;
import com.zalvador.app.DataManager;
import com.zalvador.app.DialogUtil;
import com.zalvador.app.InitCenter;
import com.zalvador.app.PreferenceUtil;
import com.zalvador.bean.CodeInfo;
import com.zalvador.bean.LoginBean;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.CommonBack_2;
import com.zalvador.http.XHttpUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 登陆界面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.et_login_name)
    private EditText  et_login_name;
    @ViewInject(R.id.et_sms_code)
    private EditText  et_sms_code;
    @ViewInject(R.id.btn_get_sms_code)
    private Button    btn_get_sms_code;
    @ViewInject(R.id.btn_login)
    private QMUIRoundButton btn_login;
    @ViewInject(R.id.bt_wx)
    private Button    bt_wx;
    @ViewInject(R.id.line_view)
    private View      line_view;
    @ViewInject(R.id.check_box)
    private CheckBox  check_box;
    @ViewInject(R.id.tv_yszc)
    private TextView  tv_yszc;
    @ViewInject(R.id.tv_fwxy)
    private TextView  tv_fwxy;

    /**
     * Set from DataManager.preferenceInfo in initVars.
     */
    private PreferenceUtil sp;
    private IWXAPI         api;
    /**
     * Mirrors the agreement check box. Only the WeChat button reads it; the login button is gated
     * through its enabled state instead.
     */
    private boolean isLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使状态栏透明
        QMUIStatusBarHelper.translucent(this);
        // Created before initComponent because the WeChat button's handler calls isWXAppInstalled
        // and sendReq on it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        initVars();
        initComponent();
        loadData();
        requestPermissions();
    }

    @Subscribe
    public void eventMsg(BroadCastMsg data) {
        // 微信授权返回的code
        if (data.msgType == EventType.COMMAND_WX_login) {
            String msgObject = (String) data.msgObject;
            // An empty or null code is dropped without a request.
            if (!StringUtils.isEmpty(msgObject)) {
                XHttpUtils.getInstance().WeChatLogin(msgObject, new CommonBack_2() {
                    @Override
                    public void onResult(Error error, Object obj) {
                        // A non-null error is silently ignored. No loading dialog is shown on this
                        // path, so onFinish has nothing to hide.
                        if(error==null){
                            LoginBean data = (LoginBean) obj;
                            if (data.getCode() == 1) {
                                //登录成功
                                LoginBean.DataBean bean = data.getData();
                                DataManager.getInstance().localUserInfo.loginName = bean.getUserInfo().getUserPhone();
                                DataManager.getInstance().localUserInfo.passWord = bean.getUserInfo().getPassWord();
                                DataManager.getInstance().localUserInfo.token = bean.getXaccesstoken();
                                DataManager.getInstance().preferenceInfo.setLoginName(bean.getUserInfo().getUserPhone());
                                DataManager.getInstance().preferenceInfo.setPassword(bean.getUserInfo().getPassWord());

                                // Routing order: no phone number first, then no school id, then
                                // the main screen. Type 3 tells GetSmsCodeActivity which flow it
                                // is in. Unlike SMS login, initBussiness runs here only on the
                                // MainActivity branch.
                                if (StringUtils.isEmpty(bean.getUserInfo().getUserPhone())) {
                                    //用户未绑定手机号
                                    Intent intent = new Intent(LoginActivity.this, GetSmsCodeActivity.class);
                                    intent.putExtra("type",3);
                                    startActivity(intent);
                                    finish();
                                }else{
                                    //没有学校ID，进填写邀请码页面
                                    if (StringUtils.isEmpty(bean.getUserInfo().getSchoolId())) {
                                        Intent intent = new Intent(LoginActivity.this.context, InviteCodeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        //成功登录后，初始化业务
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                        // Called after finish() has been requested, which only
                                        // marks the activity as finishing, so this line still
                                        // runs.
                                        InitCenter.initBussiness();
                                    }
                                }
                            } else {
                                ToastUtils.showShort(data.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Shared by the get-code and login buttons. Input like "12345" passes the non-empty check but
     * fails the mobile-number pattern, and each failure shows its own toast.
     */
    private boolean checkData() {
        if (!StringUtil.notEmpty(et_login_name.getText())) {
            ToastUtils.showShort("请输入账号");
            return false;
        }
        if (!RegexUtils.isMobileSimple(et_login_name.getText().toString())) {
            ToastUtils.showShort("请输入正确的手机号格式");
            return false;
        }
        return true;
    }

    @Override
    public void initVars() {
        sp = DataManager.getInstance().preferenceInfo;
    }

    @Override
    public void initComponent() {
        // Registered before setChecked(false) so the call below can drive the login button.
        // CompoundButton only notifies on a real state change, so if the box is already unchecked,
        // the button keeps its layout state.
        check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isLogin = isChecked;
                if(isChecked){
                    btn_login.setEnabled(true);
                }else{
                    btn_login.setEnabled(false);
                }
            }
        });
        check_box.setChecked(false);

        et_login_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // The button is toggled only while it shows its original label. During the
                // countdown the label is "已发送nS", and afterwards it is "重新获取", so from then on the
                // button stays enabled whatever the length; checkData still validates on click.
                String code = btn_get_sms_code.getText().toString();
                if(code.equals("获取验证码")){
                    // Exactly 11 characters enables the button and colours the underline; 10 or 12
                    // disables it and greys the underline.
                    if (phone.length() == 11) {
                        btn_get_sms_code.setEnabled(true);
                        line_view.setBackgroundResource(R.color.colorPrimary);
                        } else {
                        btn_get_sms_code.setEnabled(false);
                        line_view.setBackgroundResource(R.color.line_color);
                        }
                    }
            }
        });

        // The service-agreement and privacy links open WebViewActivity with url and title extras.
        tv_fwxy.setOnClickListener(v -> {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.company.example/service");
                intent.putExtra("title", "服务协议");
                startActivity(intent);
            });

        tv_yszc.setOnClickListener(v -> {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.company.example/privacy");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            });

        btn_get_sms_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    String phone = et_login_name.getText().toString();
                    XHttpUtils.getInstance().LoginCode(phone, new CommonBack() {
                        @Override
                        public void onResult(Error error, Object obj) {
                            // A null reply ends the call silently. The countdown starts only when
                            // the reply code is 1, while the server message is shown either way.
                            if (obj == null) return;
                            CodeInfo data = (CodeInfo) obj;
                            if(data.getCode() == 1){
                                StartCount();
                            }
                            ToastUtils.showShort(data.getMessage());
                        }
                    });
                    }
            }
        });

        // isLogin is not checked here because this button can only be clicked while the agreement
        // box is checked.
        btn_login.setOnClickListener(v -> {
            if (checkData()) {
                String phone = et_login_name.getText().toString();
                String code = et_sms_code.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                // The dialog is hidden in onFinish rather than in onResult, so the early return on
                // a null reply does not leave it showing.
                DialogUtil.getInstance().ShowLoadingDialog();
                XHttpUtils.getInstance().CodeLogin(phone, code, new CommonBack_2() {
                    @Override
                    public void onResult(Error error, Object obj) {
                        // Non-null replies are read whatever the error value.
                        if (obj == null) return;
                        LoginBean data = (LoginBean) obj;
                        if(data.getCode() == 1){
                            //登录成功
                            LoginBean.DataBean bean = data.getData();
                            DataManager.getInstance().localUserInfo.loginName = bean.getUserInfo().getUserPhone();
                            DataManager.getInstance().localUserInfo.passWord = bean.getUserInfo().getPassWord();
                            DataManager.getInstance().localUserInfo.token = bean.getXaccesstoken();
                            // This path saves through PreferenceUtil.getInstance(), while the
                            // WeChat path uses DataManager.preferenceInfo.
                            PreferenceUtil.getInstance().setLoginName(bean.getUserInfo().getUserPhone());
                            PreferenceUtil.getInstance().setPassword(bean.getUserInfo().getPassWord());

                            //成功登录后，初始化业务
                            InitCenter.initBussiness();
                            // initBussiness has already run above, so both the invite-code and
                            // main-screen branches start with business initialised.
                            if (StringUtils.isEmpty(bean.getUserInfo().getSchoolId())) {
                                Intent intent = new Intent(LoginActivity.this.context, InviteCodeActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(LoginActivity.this.context, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }else{
                            ToastUtils.showShort(data.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        DialogUtil.getInstance().HideLoadingDialog();
                    }
                });

            }
        });

        bt_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needed because the check box enables only btn_login, leaving this button
                // clickable.
                if(!isLogin){
                    ToastUtils.showShort("请先阅读并同意《用户协议》和《隐私政策》。");
                    return;
                }
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showShort("您的设备未安装微信客户端");
                } else {
                    // Only sends the authorization request. The result is not returned here but
                    // arrives later through eventMsg.
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "none";
                    api.sendReq(req);
                }
            }
        });
    }

    /**
     * Called from onCreate, so once login opens, going back leaves the app instead of returning to
     * an earlier screen.
     */
    @Override
    public void loadData() {
        // 结束除登录界面外的其他界面
        ActivityUtils.finishOtherActivities(LoginActivity.class, false);
    }


    /**
     * Counts 60 seconds in 1-second ticks. The label uses integer division, so 42750 ms remaining
     * shows "已发送42S". Each tick disables the button again, and onFinish re-enables it with the
     * retry label.
     */
    private void StartCount(){
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_get_sms_code.setEnabled(false);
                btn_get_sms_code.setText("已发送"+millisUntilFinished/1000+"S");
            }
            @Override
            public void onFinish() {
                btn_get_sms_code.setEnabled(true);
                btn_get_sms_code.setText("重新获取");
            }
        }.start();
    }

    /**
     * requestEach emits one Permission per name. Each result is only logged and nothing is blocked
     * on denial. A rationale flag means the user may be asked again; without it, the denial is
     * final.
     */
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.VIBRATE,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            Log.d(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            Log.d(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            // Denied permission with ask never again
                            Log.d(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }
}
