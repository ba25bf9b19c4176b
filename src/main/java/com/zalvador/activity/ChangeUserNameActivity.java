/*
 * Changes the phone number that serves as the account's login name, in two stages. In the first
 * stage (ll_1), oldPhoneCode requests a code for the current number and oldPhoneVerify checks it.
 * Only when that check succeeds is ll_1 hidden and ll_2 shown. In the second stage, checkData
 * validates a new number, newPhoneCode requests a code for it, and newPhoneVerify submits both; on
 * success the number is stored in DataManager and the screen closes. Each code button runs its own
 * 60-second countdown, which keeps it disabled until the countdown ends.
 */
package com.zalvador.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.util.BusinessUtil;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//更改用户名
@ContentView(R.layout.activity_change_user_name)
public class ChangeUserNameActivity extends BaseActivity {

    @ViewInject(R.id.fake_status_bar)
    private View fake_status_bar;

    @ViewInject(R.id.title_left_image_btn)
    private ImageButton btn_left;

    @ViewInject(R.id.title_name)
    private TextView titleName;

    /**
     * Shows the current number, read once from the stored user bean in initVars.
     */
    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.et_login_name)
    private EditText et_login_name;

    @ViewInject(R.id.et_sms_code)
    private EditText et_sms_code;

    @ViewInject(R.id.et_sms_code2)
    private EditText et_sms_code2;

    @ViewInject(R.id.btn_get_sms_code)
    private Button btn_get_sms_code;

    @ViewInject(R.id.btn_get_sms_code2)
    private Button btn_get_sms_code2;

    @ViewInject(R.id.btn_login)
    private QMUIRoundButton btn_login;

    @ViewInject(R.id.btn_login2)
    private QMUIRoundButton btn_login2;

    @ViewInject(R.id.ll_1)
    private LinearLayout ll_1;

    @ViewInject(R.id.ll_2)
    private LinearLayout ll_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusinessUtil.setFakeBarHeight(fake_status_bar);
        BarUtils.setStatusBarLightMode(ChangeUserNameActivity.this,true);
        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void initVars() {
        btn_left.setOnClickListener(v -> this.finish());
        titleName.setText("");
        // getUserBean is dereferenced directly, so this screen expects DataManager to already hold
        // a user.
        String userPhone = DataManager.getInstance().getUserBean().getUserPhone();
        tv_name.setText(userPhone);
    }

    /**
     * Countdown for the new-number code button: 60000 ms in ticks of 1000 ms. The label shows
     * whole seconds by integer division, so 45300 ms left reads "已发送45S". When the countdown ends,
     * the button is enabled again with the retry label.
     */
    private void StartCount() {
        new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                btn_get_sms_code.setEnabled(false);
                btn_get_sms_code.setText("已发送" + millisUntilFinished / 1000 + "S");
            }
            @Override
            public void onFinish() {
                btn_get_sms_code.setEnabled(true);
                btn_get_sms_code.setText("重新获取");
            }
        }.start();
    }

    /**
     * The same countdown, bound to the old-number code button, so the two stages time out
     * independently of each other.
     */
    private void StartCount2() {
        new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                btn_get_sms_code2.setEnabled(false);
                btn_get_sms_code2.setText("已发送" + millisUntilFinished / 1000 + "S");
            }
            @Override
            public void onFinish() {
                btn_get_sms_code2.setEnabled(true);
                btn_get_sms_code2.setText("重新获取");
            }
        }.start();
    }


    @Override
    public void initComponent() {
        //下一步
        btn_login2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here only a non-empty code is required before the request; whether it matches is
                // decided by the response code.
                String sms_code = et_sms_code2.getText().toString();
                if (StringUtil.empty(sms_code)){
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                XHttpUtils.getInstance().oldPhoneVerify(sms_code, new CommonBack() {
                    @Override
                    public void onResult(Error error, Object result) {
                        if (result == null) return;
                        CodeInfo info = (CodeInfo) result;
                        // The form moves to the new-number stage only on code 1. The server
                        // message is toasted whether or not the check succeeds, and a null result
                        // shows nothing.
                        if (info.getCode() == 1){
                            ll_1.setVisibility(View.GONE);
                            ll_2.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showShort(info.getMessage());
                    }
                });

            }
        });
        //获验证码2
        btn_get_sms_code2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike newPhoneCode, no number is passed. The countdown starts only on code 1,
                // so a failed request leaves the button usable.
                XHttpUtils.getInstance().oldPhoneCode(new CommonBack() {
                    @Override
                    public void onResult(Error error, Object result) {
                        if (result == null) return;
                        CodeInfo info = (CodeInfo) result;
                        if (info.getCode() == 1){
                            StartCount2();
                        }
                        ToastUtils.showShort(info.getMessage());
                    }
                });
            }
        });
        //点击登录
        btn_login.setOnClickListener(v -> {
            // checkData runs first, so a bad number is reported before a missing code. Either
            // failure shows a toast and sends no request.
            if (checkData()) {
                String phone = et_login_name.getText().toString();
                String sms_code = et_sms_code.getText().toString();
               if (StringUtils.isEmpty(sms_code)){
                   ToastUtils.showShort("请输入验证码");
                   return;
               }
               XHttpUtils.getInstance().newPhoneVerify(sms_code, phone, new CommonBack() {
                   @Override
                   public void onResult(Error error, Object result) {
                       if (result == null) return;
                       CodeInfo info = (CodeInfo) result;
                       if (info.getCode() == 1){
                           // The screen closes only when the new number is accepted. The server
                           // message is still toasted in every case. The new number is the login
                           // name from now on.
                           DataManager.getInstance().localUserInfo.loginName = phone;
                           DataManager.getInstance().preferenceInfo.setLoginName(phone);
                           ChangeUserNameActivity.this.finish();
                       }
                       ToastUtils.showShort(info.getMessage());
                   }
               });
            }
        });
        //点击获取验证码
        btn_get_sms_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a valid number. On code 1, the countdown disables this button for 60
                // seconds.
                if (checkData()) {
                    String phone = et_login_name.getText().toString();
                    XHttpUtils.getInstance().newPhoneCode(phone, new CommonBack() {
                        @Override
                        public void onResult(Error error, Object result) {
                            if (result == null) return;
                            CodeInfo info = (CodeInfo) result;
                            if (info.getCode() == 1){
                                StartCount();
                            }
                            ToastUtils.showShort(info.getMessage());
                        }
                    });
                }
            }
        });

        et_login_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is toggled only while it still shows "获取验证码". Once a countdown has
                // started, its text is "已发送…S" and then "重新获取", so typing no longer changes it.
                // Exactly 11 characters enable it, while a 10-digit entry keeps it disabled.
                String phone = s.toString();
                if (btn_get_sms_code.getText().toString().equals("获取验证码")) {
                    if (phone.length() == 11) {
                        btn_get_sms_code.setEnabled(true);
                    } else {
                        btn_get_sms_code.setEnabled(false);
                    }
                }
            }
        });

    }

    /**
     * Returns true only when the field is non-empty and passes RegexUtils.isMobileSimple. Each
     * failure toasts its own message and returns false. Shared by the new-number code request and
     * the final submit.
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


    /**
     * Nothing to fetch: the data comes from DataManager in initVars and from the button callbacks.
     */
    @Override
    public void loadData() {

    }
}
