/*
 * Startup screen. It builds the privacy popup and checks for an update. When no update is needed,
 * it hides btn_next and, after 2 seconds, runs loginRunnable, which logs in with the saved
 * credentials and routes to MainActivity or LoginActivity. Otherwise btn_next stays visible;
 * tapping it shows the agreement popup on first start and opens LoginActivity on any later start.
 */
package com.zalvador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cyritra.StringUtil;
import com.zalvador.R;
import com.zalvador.app.DataManager;
import com.zalvador.app.PreferenceUtil;
import com.zalvador.app.UpdateUtil;
import com.zalvador.bean.LoginBean;
import com.zalvador.http.CommonBack_2;
import com.zalvador.widget.AgreementPopup;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 平台启动页
 */
@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {
    @ViewInject(R.id.btn_next) private QMUIRoundButton btn_next;
    /**
     * Created in onCreate after initComponent has already set the click listener. This works
     * because the lambda reads the field only when the button is clicked.
     */
    private AgreementPopup agreementPopup;
    /**
     * Created during construction, so it is bound to the main thread's looper and runs
     * loginRunnable on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QMUIStatusBarHelper.translucent(this);//透视状态栏
        initVars();
        initComponent();
        loadData();
        //平台隐私政策
        agreementPopup = new AgreementPopup(this);

        //版本更新
        UpdateUtil updateUtil = new UpdateUtil(this);
        updateUtil.CheckForUpdate(new UpdateUtil.onListenerUpdate() {
            @Override
            public void update(boolean isUpdate) {
                // Only the no-update case schedules auto-login. When an update exists, nothing is
                // posted and btn_next stays visible.
                if (!isUpdate) { //无版本更新，进入登录判断
                    btn_next.setVisibility(View.GONE);
                    // Removing the runnable before posting it leaves only one pending run, even if
                    // this callback fires more than once.
                    mHandler.removeCallbacks(loginRunnable); //移除loginRunnable
                    mHandler.postDelayed(loginRunnable, 2000);
                }
            }
        });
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initVars() {
    }

    @Override
    public void loadData() {

    }

    /**
     * 自动登录
     */
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            PreferenceUtil preferenceInfo = DataManager.getInstance().preferenceInfo;
            String loginName = preferenceInfo.getLoginName();
            String password = preferenceInfo.getPassword();

            // Both the saved name and the saved password must be non-empty. If either is missing,
            // the user goes to LoginActivity and the splash screen closes.
            if (StringUtil.notEmpty(loginName) && StringUtil.notEmpty(password)) {
                DataManager.getInstance().LoginAction(loginName, password, new CommonBack_2() {
                    @Override

                    public void onResult(Error error, Object obj) {
                        // When the reply is null, LoginActivity opens but finish is not called, so
                        // the splash screen stays in the back stack.
                        if (obj == null) {
                            startActivity(new Intent(context, LoginActivity.class));
                            return;
                        }
                        LoginBean userInfo = (LoginBean) obj;
                        if (userInfo.getCode() == 1) {
                            // A successful login with an empty schoolId still goes to
                            // LoginActivity. A non-empty schoolId goes to MainActivity. The splash
                            // screen closes in both cases.
                            if (StringUtils.isEmpty(userInfo.getData().getUserInfo().getSchoolId())) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                Intent intent = new Intent(context, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            // A failed login opens LoginActivity and shows the server's message,
                            // but the splash screen is not finished.
                            startActivity(new Intent(context, LoginActivity.class));
                            ToastUtils.showShort(userInfo.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }else {
                startActivity(new Intent(context, LoginActivity.class));
                finish();//关闭当前页
            }
        }
    };

    @Override
    public void initComponent() {

        btn_next.setOnClickListener(v -> {
            // getFirstStart decides the path: true shows the agreement popup, and false goes
            // straight to LoginActivity and closes this screen.
            if (DataManager.getInstance().preferenceInfo.getFirstStart()) {
                agreementPopup.showPopupWindow();
            } else {
                startActivity(new Intent(context, LoginActivity.class));
                finish();
            }
        });
    }

}
