/*
 * Runs a phone-and-SMS-code screen whose mode comes from the "type" intent extra. The mode sets
 * the title in initVars, picks which request sends the code, and picks which request checks it
 * when the next button is pressed. A successful send starts a 60-second countdown on the send
 * button, and that countdown also stops the phone watcher from toggling the button. A verified
 * code opens the password-reset screen for modes 0 to 2. Mode 3 instead stores the returned login
 * data and opens either the invite-code screen or the main screen.
 */
package com.zalvador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cyritra.StringUtil;
import com.zalvador.R;
import com.zalvador.app.DataManager;
import com.zalvador.bean.CodeInfo;
import com.zalvador.bean.LoginBean;
import com.zalvador.http.CommonBack;
import com.zalvador.http.CustomClickListener;
import com.zalvador.http.XHttpUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the xUtils ContentView annotation, and the ViewInject fields are bound to
 * its views rather than looked up with findViewById.
 */
@ContentView(R.layout.activity_get_phone_code)
public class GetSmsCodeActivity extends BaseActivity {

    @ViewInject(R.id.tv_yszc)
    private TextView tv_yszc;
    @ViewInject(R.id.tv_fwxy)
    private TextView tv_fwxy;
    @ViewInject(R.id.check_box)
    private CheckBox check_box;
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton btn_title_left;
    @ViewInject(R.id.title_name)
    private TextView tv_title_name;
    @ViewInject(R.id.btn_next)
    private QMUIRoundButton btn_next;
    @ViewInject(R.id.btn_get_sms_code)
    private Button btn_get_sms_code;
    @ViewInject(R.id.rl_title_include)
    private RelativeLayout rl_title_include;
    /**
     * Screen mode read from the intent in initVars; each click handler reads it at click time to
     * pick its request, and a value outside 0 to 3 leaves the title unchanged and makes both
     * buttons send nothing once input checks pass.
     */
    int type = 0;
    /**
     * Underline whose colour the phone watcher switches between the primary colour and the plain
     * line colour, in step with the send button's enabled state.
     */
    @ViewInject(R.id.line_view)
    private View line_view;
    @ViewInject(R.id.et_sms_code)
    private EditText et_sms_code;
    /**
     * Phone field; verify callbacks read its text again when the response arrives, so the
     * loginName passed on is whatever the field holds at that moment.
     */
    @ViewInject(R.id.et_phone)
    EditText et_phone;

    /**
     * initVars runs before initComponent, so the title matches the mode before any listener is
     * attached; loadData is empty here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made translucent, which is why initVars pushes the title bar down by
        // the status bar height.
        QMUIStatusBarHelper.translucent(this);

        initVars();
        initComponent();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initVars() {
        int height = BarUtils.getStatusBarHeight();
        // Offsets the title bar by the status bar height so it is not drawn under the translucent
        // status bar.
        rl_title_include.setY(height);
        // A missing extra defaults to 0, the registration mode.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {//0注册用户 1 忘记密码 2 修改密码 3 绑定手机
            tv_title_name.setText("注册");
        } else if (type == 1) {//忘记密码
            tv_title_name.setText("找回密码");
        } else if (type == 2) {//2 修改密码
            tv_title_name.setText("修改密码");
        } else if (type == 3) {// 3 绑定手机
            tv_title_name.setText("绑定手机");
        }
    }

    @Override
    public void initComponent() {
        // Both agreement links open the in-app WebViewActivity, passing the page address under
        // "url" and the heading under "title".
        tv_fwxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent(GetSmsCodeActivity.this, WebViewActivity.class);
                webIntent.putExtra("url", "http://www.company.example/service");
                webIntent.putExtra("title", "服务协议");
                startActivity(webIntent);
            }
        });
        tv_yszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent(GetSmsCodeActivity.this, WebViewActivity.class);
                webIntent.putExtra("url", "http://www.company.example/privacy");
                webIntent.putExtra("title", "隐私政策");
                startActivity(webIntent);
            }
        });

        btn_title_left.setOnClickListener(v -> finish());
        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // The label check keeps the watcher from re-enabling the button during a
                // countdown, because the label then shows the sent-countdown text. Once the
                // countdown ends the label becomes the retry text, so from then on typing no
                // longer changes the enabled state.
                if (btn_get_sms_code.getText().toString().equals("获取验证码")) {
                    // 判断如果手机号为11位 则可以点击发送
                    if (phone.length() == 11) {
                        // Length is counted on the raw text, so an 11-digit number typed with one
                        // space (12 characters) leaves the button disabled.
                        btn_get_sms_code.setEnabled(true);
                        line_view.setBackgroundResource(R.color.colorPrimary);
                    } else {
                        btn_get_sms_code.setEnabled(false);
                        line_view.setBackgroundResource(R.color.line_color);
                    }
                }
            }
        });
        // Only onSingleClick has a body; onFastClick is left empty.
        btn_get_sms_code.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onFastClick(View v) {

            }

            @Override
            protected void onSingleClick(View v) {
                String phone = et_phone.getText().toString();
                // The format is checked only here at send time, not in the watcher, so an
                // 11-character input can enable the button and still be refused with a toast.
                if (StringUtil.empty(phone)) {
                    ToastUtils.showShort("手机号不能为空");
                    return;
                }
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showShort("手机号格式不正确");
                    return;
                }
                // Each mode calls its own send request, and all four callbacks follow one rule: a
                // null result ends the callback with no toast, the countdown starts only when the
                // returned code is 1, and the server message is shown either way.
                if (type == 0) {// 注册
                    XHttpUtils.getInstance().RegisterCode(phone, new CommonBack() {
                        @Override
                        public void onResult(Error error, Object result) {
                            if (result == null) return;
                            CodeInfo info = (CodeInfo) result;
                            if (info.getCode() == 1) {
                                StartCount();
                            }
                            ToastUtils.showShort(info.getMessage());
                        }
                    });
                } else if (type == 3) {// 绑定手机
                    XHttpUtils.getInstance().BindingCode(phone, new CommonBack() {
                        @Override
                        public void onResult(Error error, Object result) {
                            if (result == null) return;
                            CodeInfo info = (CodeInfo) result;
                            if (info.getCode() == 1) {
                                StartCount();
                            }
                            ToastUtils.showShort(info.getMessage());
                        }
                    });
                } else if (type == 1) {// 忘记密码
                    // Mode 1 uses the request ending in 2 and mode 2 the plain one; the verify
                    // step below pairs Update_passwordCode2 and Update_passwordCode with the modes
                    // the same way.
                    XHttpUtils.getInstance().ForgetCode2(phone, new CommonBack() {
                        @Override
                        public void onResult(Error error, Object result) {
                            if (result == null) return;
                            CodeInfo info = (CodeInfo) result;
                            if (info.getCode() == 1) {
                                StartCount();
                            }
                            ToastUtils.showShort(info.getMessage());
                        }
                    });
                } else if (type == 2) {// 修改密码
                    XHttpUtils.getInstance().ForgetCode(phone, new CommonBack() {
                        @Override
                        public void onResult(Error error, Object result) {
                            if (result == null) return;
                            CodeInfo info = (CodeInfo) result;
                            if (info.getCode() == 1) {
                                StartCount();
                            }
                            ToastUtils.showShort(info.getMessage());
                        }
                    });
                }
            }
        });
        // Next validates before any request: the phone must not be empty once spaces are removed,
        // and the code must not be empty once spaces are removed and must pass StringUtil.num.
        // Each failure shows its own toast and sends nothing.
        btn_next.setOnClickListener(v -> {
            String phone = et_phone.getText().toString().replaceAll(" ", "");
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showShort("手机号不能为空");
                return;
            }
            String smsCode = et_sms_code.getText().toString().replaceAll(" ", "");
            if (StringUtil.notEmpty(smsCode)) {
                if (StringUtil.num(smsCode)) {
                    if (type == 0) {// 注册验证验证码
                        // The request gets the phone text as typed, without the space removal used
                        // for the empty check, together with the cleaned code.
                        XHttpUtils.getInstance().verificationPhoneCode(et_phone.getText().toString(), smsCode, new CommonBack() {
                            @Override
                            public void onResult(Error error, Object result) {
                                if (result == null) return;
                                CodeInfo info = (CodeInfo) result;
                                if (info.getCode() == 1) {
                                    // On success the reset screen gets the mode, the verified code
                                    // and the current phone text, and this screen finishes so
                                    // going back does not return to it.
                                    Intent intent = new Intent(context, ResetPwdActivity.class);
                                    intent.putExtra("type", type);
                                    intent.putExtra("code", smsCode);
                                    intent.putExtra("loginName", et_phone.getText().toString());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.showShort(info.getMessage());
                                }
                            }
                        });
                    } else if (type == 3) {//绑定手机
                        // Binding verification yields a LoginBean rather than a CodeInfo, so this
                        // callback casts to that type.
                        XHttpUtils.getInstance().verificationBindingCode(et_phone.getText().toString(), smsCode, new CommonBack() {
                            @Override
                            public void onResult(Error error, Object result) {
                                if (result == null) return;
                                LoginBean info = (LoginBean) result;
                                if (info.getCode() == 1) {
                                    LoginBean.DataBean dataBean = info.getData();
                                    // Phone and password go both into the in-memory user info and
                                    // into stored preferences, while the token is kept only in the
                                    // in-memory copy.
                                    DataManager.getInstance().localUserInfo.loginName = dataBean.getUserInfo().getUserPhone();
                                    DataManager.getInstance().localUserInfo.passWord = dataBean.getUserInfo().getPassWord();
                                    DataManager.getInstance().localUserInfo.token = dataBean.getXaccesstoken();
                                    DataManager.getInstance().preferenceInfo.setLoginName(dataBean.getUserInfo().getUserPhone());
                                    DataManager.getInstance().preferenceInfo.setPassword(dataBean.getUserInfo().getPassWord());
                                    LoginBean.DataBean.UserInfoBean userInfoBean = info.getData().getUserInfo();
                                    if (userInfoBean != null) {
                                        // An empty school id leads to the invite-code screen and
                                        // any other value to the main screen; both paths finish
                                        // this screen.
                                        if (StringUtils.isEmpty(userInfoBean.getSchoolId())) {// 未录入// 跳转到邀请码页面
                                            Intent intent = new Intent(context, InviteCodeActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else { // 跳转到主页
                                            Intent intent = new Intent(context, MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                } else {
                                    ToastUtils.showShort(info.getMessage());
                                }
                            }
                        });
                    } else if (type == 1) {// 忘记密码
                        XHttpUtils.getInstance().Update_passwordCode2(et_phone.getText().toString(), smsCode, new CommonBack() {
                            @Override
                            public void onResult(Error error, Object result) {
                                if (result == null) return;
                                CodeInfo info = (CodeInfo) result;
                                if (info.getCode() == 1) {
                                    Intent intent = new Intent(context, ResetPwdActivity.class);
                                    intent.putExtra("type", type);
                                    intent.putExtra("code", smsCode);
                                    intent.putExtra("loginName", et_phone.getText().toString());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.showShort(info.getMessage());
                                }
                            }
                        });
                    } else if (type == 2) {// 修改密码
                        XHttpUtils.getInstance().Update_passwordCode(et_phone.getText().toString(), smsCode, new CommonBack() {
                            @Override
                            public void onResult(Error error, Object result) {
                                if (result == null) return;
                                CodeInfo info = (CodeInfo) result;
                                if (info.getCode() == 1) {
                                    Intent intent = new Intent(context, ResetPwdActivity.class);
                                    intent.putExtra("type", type);
                                    intent.putExtra("code", smsCode);
                                    intent.putExtra("loginName", et_phone.getText().toString());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.showShort(info.getMessage());
                                }
                            }
                        });
                    }

                } else {
                    ToastUtils.showShort("验证码不是数字");
                }
            } else {
                ToastUtils.showShort("验证码不能为空");
            }
        });
    }

    //开启倒计时
    private void StartCount() {
        // Counts 60 seconds in 1-second ticks, and the label uses integer division, so 59400 ms
        // remaining shows 59. Each call creates and starts a new timer.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled again on every tick, not just once, so it stays off for
                // the whole countdown.
                btn_get_sms_code.setEnabled(false);
                btn_get_sms_code.setText("已发送" + millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                // When the countdown ends the button is enabled and relabelled for a resend,
                // whatever the phone field holds.
                btn_get_sms_code.setEnabled(true);
                btn_get_sms_code.setText("重新获取");
            }
        }.start();
    }

    /**
     * Nothing to load; the screen acts only on user input.
     */
    @Override
    public void loadData() {
    }
}
