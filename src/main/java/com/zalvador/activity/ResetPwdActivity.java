/*
 * One password form serving several flows, chosen by the intent extra type: 0 registers, 3 binds a
 * phone, and any other value, including 1, changes the password. initVars reads the extras and
 * sets the labels. The submit handler checks the two entries, hashes the password with MD5 and
 * sends it to Register, BindingPwd or UpdatePwd. After a successful register or bind, the server's
 * credentials are cached and InviteCodeActivity opens; after a successful update, the local hash
 * is stored and the screen closes.
 */
package com.zalvador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cyritra.MD5Util;
import com.cyritra.StringUtil;
import com.zalvador.R;
import com.zalvador.app.DataManager;
import com.zalvador.app.PreferenceUtil;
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
 * 忘记密码，注册设置密码
 */
@ContentView(R.layout.activity_reset_pwd)
public class ResetPwdActivity extends BaseActivity {

    //标题栏
    @ViewInject(R.id.title_name) private TextView tv_title_name;
    @ViewInject(R.id.title_left_image_btn) private ImageButton btn_title_left;
    //内容部分
    @ViewInject(R.id.rl_title_include) private RelativeLayout rl_title_include;
    @ViewInject(R.id.tv_content_title) private TextView tv_content_title;
    @ViewInject(R.id.et_pwd) private EditText et_pwd; //密码
    @ViewInject(R.id.et_pwd1) private EditText et_pwd1; //确认密码

    @ViewInject(R.id.btn_login) private QMUIRoundButton btn_login;   //提交按钮

    /**
     * Read from the code extra. Register and BindingPwd send it; UpdatePwd does not.
     */
    private String code;
    /**
     * Read from the loginName extra and used as the phone number in every request.
     */
    private String phone;
    /**
     * If the type extra is missing, getIntExtra returns 0, so the screen defaults to registration.
     */
    private int type;//0：注册  1：找回密码  3：绑定手机  其他：修改密码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar becomes translucent so content draws beneath it; initVars then shifts the
        // title bar down to compensate.
        QMUIStatusBarHelper.translucent(this);//透视状态栏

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
        //设置titlebar大小
        int statusBarHeight = BarUtils.getStatusBarHeight();
        rl_title_include.setY(statusBarHeight);

        type = getIntent().getIntExtra("type",0);
         code = getIntent().getStringExtra("code");   //验证码
        phone = getIntent().getStringExtra("loginName");   //用户手机号

        // These labels only change the text on screen. The request choice below checks only for 0
        // and 3, so type 1 follows the password-change path.
        if (type  == 0){
            tv_title_name.setText("注册");
            tv_content_title.setText("注册");
            btn_login.setText("注册");
        }else if (type  == 1){
            tv_title_name.setText("找回密码");
            tv_content_title.setText("找回密码");
            btn_login.setText("找回密码");
        }else if (type == 3){
            tv_title_name.setText("绑定手机");
            tv_content_title.setText("绑定手机");
            btn_login.setText("绑定手机");
        }else {
            tv_title_name.setText("修改密码");
            tv_content_title.setText("修改密码");
            btn_login.setText("修改密码");
        }
    }

    @Override
    public void initComponent() {
        btn_title_left.setOnClickListener(v -> finish());

        //提交
        btn_login.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Removes every plain space, including spaces in the middle: "ab cd" becomes
                // "abcd". Tabs and other whitespace are left in place.
                String pwd = et_pwd.getText().toString().replaceAll(" ", "") ;
                String pwd1 = et_pwd1.getText().toString().replaceAll(" ", "") ;

                if (StringUtil.empty(pwd)||StringUtil.empty(pwd1)) {
                    ToastUtils.showShort("输入不能为空");
                    return;
                }
                // The length is checked after the spaces are removed, and 6 to 20 characters are
                // allowed, inclusive. For example, "12 345" becomes 5 characters and is rejected.
                if (pwd.length()<6||pwd.length()>20) {
                    ToastUtils.showShort("密码长度必须在6-20之间");
                    return;
                }
                // pwd1 needs no separate length check because it must equal pwd, which has already
                // passed that check.
                if (!pwd.equals(pwd1)) {
                    ToastUtils.showShort("两次输入的密码不一致");
                    return;
                }
                // Only this MD5 hash is sent or stored; the plain password is never sent.
                String finalPwd = MD5Util.string2MD5(pwd);

                if (type  == 0){//注册
                    // Register takes the phone number, the hash and the verification code, in that
                    // order.
                    XHttpUtils.getInstance().Register(phone, finalPwd, code,  new CommonBack() {
                        @Override
                        public void onResult(Error error, Object obj) {
                            if (obj == null) return;
                            LoginBean userInfo = (LoginBean) obj;
                            if (userInfo.getCode() == 1) {
                                LoginBean.DataBean data = userInfo.getData();
                                //缓存用户名和密码
                                DataManager.getInstance().localUserInfo.loginName = data.getUserInfo().getUserPhone();
                                DataManager.getInstance().localUserInfo.passWord = data.getUserInfo().getPassWord();
                                DataManager.getInstance().localUserInfo.token = data.getXaccesstoken();
                                DataManager.getInstance().preferenceInfo.setLoginName(data.getUserInfo().getUserPhone());
                                DataManager.getInstance().preferenceInfo.setPassword(data.getUserInfo().getPassWord());
                                //跳转
                                startActivity(new Intent(ResetPwdActivity.this,InviteCodeActivity.class));
                            }else {
                                // A failure shows the server's message. A null reply shows
                                // nothing.
                                ToastUtils.showShort(userInfo.getMessage());
                            }
                        }
                    });
                }else if (type  == 3){//绑定手机号
                    // The phone-binding flow uses the same arguments and the same success handling
                    // as registration.
                    XHttpUtils.getInstance().BindingPwd(phone, finalPwd, code,  new CommonBack() {
                        @Override
                        public void onResult(Error error, Object obj) {
                            if (obj == null) return;
                            LoginBean userInfo = (LoginBean) obj;
                            if (userInfo.getCode() == 1) {
                                LoginBean.DataBean data = userInfo.getData();

                                //缓存用户名和密码
                                DataManager.getInstance().localUserInfo.loginName = data.getUserInfo().getUserPhone();
                                DataManager.getInstance().localUserInfo.passWord = data.getUserInfo().getPassWord();
                                DataManager.getInstance().localUserInfo.token = data.getXaccesstoken();
                                DataManager.getInstance().preferenceInfo.setLoginName(data.getUserInfo().getUserPhone());
                                DataManager.getInstance().preferenceInfo.setPassword(data.getUserInfo().getPassWord());
                                //跳转
                                startActivity(new Intent(ResetPwdActivity.this,InviteCodeActivity.class));
                            }else {
                                ToastUtils.showShort(userInfo.getMessage());
                            }
                        }
                    });
                }else {
                    // UpdatePwd takes the hash first and the phone second, the reverse of
                    // Register's order.
                    XHttpUtils.getInstance().UpdatePwd(finalPwd, phone, new CommonBack() {
                        @Override
                        public void onResult(Error error, Object obj) {
                            if (obj == null) return;
                            CodeInfo userInfo = (CodeInfo) obj;
                            if (userInfo.getCode() == 1) {
                                // finish does not stop this method, so the two saves below still
                                // run after it.
                                finish();
                                // Stores the locally computed hash through the PreferenceUtil
                                // singleton and in DataManager's in-memory copy.
                                PreferenceUtil.getInstance().setPassword(finalPwd);
                                DataManager.getInstance().localUserInfo.passWord = finalPwd;
                            }
                            // The server's message is shown whether or not the update succeeded.
                            ToastUtils.showShort(userInfo.getMessage());
                        }
                    });
                }
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
    }

    @Override
    public void loadData() {

    }
}
