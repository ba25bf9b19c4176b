/*
 * Manages the user's book deposit. loadData fetches the user's details and, by deposit state 1, 2
 * or 3, shows the amount and enables the pay button, the refund button or neither. Paying asks the
 * server for a WeChat prepay order and hands it to the WeChat client; the outcome returns as a
 * COMMAND_PAY_BY_WX EventBus message that shows a toast and reloads on success. Refunding first
 * asks the server whether the deposit can be returned, then confirms in a dialog before requesting
 * the refund of bookDeposit and closing on success. isCashPledge, bookDeposit and userBean are
 * filled by loadData and read by the button handlers.
 */
package com.zalvador.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.activity.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.zalvador.R;
import com.zalvador.bean.CodeInfo;
import com.zalvador.bean.RefundCanbackInfo;
import com.zalvador.bean.UserInfo;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.WePay_Model;
import com.zalvador.util.BusinessUtil;
import com.zalvador.util.ButtonUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_deposit)
public class DepositActivity extends BaseActivity {

    @ViewInject(R.id.rl_title_include)
    private RelativeLayout rl_title_include;
    @ViewInject(R.id.title_left_image_btn)
    private ImageButton btn_left;
    @ViewInject(R.id.title_name)
    private TextView titleName;

    @ViewInject(R.id.bt_commit)
    private Button bt_commit;
    @ViewInject(R.id.bt_tui)
    private Button bt_tui;
    @ViewInject(R.id.tv_yj)
    private TextView tv_yj;
    /**
     * Deposit state from the last user-details response; it is 0 until then, so a pay click before
     * data arrives does nothing.
     */
    private int isCashPledge;
    /**
     * Amount sent with the refund request; set only in states 2 and 3, otherwise it stays 0.0.
     */
    private double bookDeposit;
    private IWXAPI api;//微信支付引用
    /**
     * Filled by loadData; wePay does nothing while this is null.
     */
    private UserInfo.DataBean userBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void initVars() {
        // The SDK handle is registered here before the pay flow calls isWXAppInstalled and sendReq
        // on it.
        api = WXAPIFactory.createWXAPI(this, null, false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        btn_left.setOnClickListener(v -> finish());
        titleName.setText("押金管理");
    }

    @Override
    public void initComponent() {
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment starts only in state 1; in any other state the click is ignored.
                if (isCashPledge == 1) {
                    // Skips the click when ButtonUtils.isFastDoubleClick reports a rapid repeat,
                    // so one tap places one order.
                    if (!ButtonUtils.isFastDoubleClick()) {
                        boolean wxAppInstalled = api.isWXAppInstalled();
                        if (wxAppInstalled) {
                            wePay();
                        } else {
                            ToastUtils.showShort("请先下载微信客户端。");
                        }
                    }

                }
            }
        });
        bt_tui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No state check here; the refund button is enabled only in state 2.
                returnDeposit();
            }
        });
    }

    private void returnDeposit() {
        XHttpUtils.getInstance().getRefundCanback(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                // Null results and codes other than 1 end silently, with no dialog.
                if (result == null) return;
                RefundCanbackInfo refundCanbackInfo = (RefundCanbackInfo) result;
                if (refundCanbackInfo.getCode() == 1) {
                    // Case 1 opens the confirm dialog with a fixed warning and case 3 with the
                    // server's text; case 2 only shows the server's reason with a single dismiss
                    // action; any other value does nothing.
                    switch (refundCanbackInfo.getData().getIsCanBack()) {
                        case 1://可退押金
                            refund("成功退押金后您将无法借阅绘本 确定要退还押金吗？");
                            break;
                        case 2://系统不予退还
                            QMUIDialog.MessageDialogBuilder msg = new QMUIDialog.MessageDialogBuilder(DepositActivity.this)
                                    .setMessage(refundCanbackInfo.getData().getInfo());
                            msg.addAction(0, "确认", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            }).show();
                            break;
                        case 3:
                            String info = refundCanbackInfo.getData().getInfo();
                            refund(info);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Two-action confirm: 确认 sends the refund request, 再想想 only closes the dialog.
     */
    private void refund(String info) {
        QMUIDialog.MessageDialogBuilder msg = new QMUIDialog.MessageDialogBuilder(DepositActivity.this)
                .setMessage(info);
        msg.addAction(0, "确认", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                // Requests a refund of the amount loaded in state 2 or 3.
                XHttpUtils.getInstance().getPayReturn(bookDeposit, new CommonBack() {
                    @Override
                    public void onResult(Error error, Object result) {
                        if (result == null) return;
                        CodeInfo refundInfo = (CodeInfo) result;
                        if (refundInfo.getCode() == 1) {
                            // On code 1 the screen closes; the server's message is toasted in
                            // either case.
                            finish();
                        }
                        ToastUtils.showShort(refundInfo.getMessage());
                    }
                });
            }
        }).addAction(0, "再想想", 0, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }).show();
    }

    //获取支付信息。启动微信客户端产生支付
    private void wePay() {
        if (userBean != null) {
            // Charges the school deposit amount from userBean, not bookDeposit.
            XHttpUtils.getInstance().WeChatPayDeposit(userBean.getSchoolCashPledge(), 3, new CommonBack() {
                @Override
                public void onResult(Error error, Object result) {
                    // Only the error is checked; a null error is taken to mean the result is a
                    // WePay_Model.
                    if (error == null) {
                        WePay_Model model = (WePay_Model) result;
                        PayReq request = new PayReq();
                        request.appId = model.getAppid();
                        request.partnerId = model.getPartnerId();
                        request.prepayId = model.getPrepayId();
                        request.nonceStr = model.getNonceStr();
                        request.timeStamp = model.getTimeStamp();
                        // WeChat app payment expects this fixed package value; the other fields
                        // come from the server's signed order and are copied unchanged so they
                        // match sign.
                        request.packageValue = "Sign=WXPay";
                        request.sign = model.getSign();
                        // The payment result arrives later as a COMMAND_PAY_BY_WX message handled
                        // in EventMsg, not from this call.
                        api.sendReq(request);//调起微信客户端进行支付
                    } else {
                        ToastUtils.showShort(BusinessUtil.getErrorMsg(error));
                    }
                }
            });
        }
    }

    @Override
    public void loadData() {
        XHttpUtils.getInstance().UserDetailInfo(new CommonBack() {
            @Override
            public void onResult(Error error, Object result) {
                // An error is ignored, leaving the previous amount and button states in place.
                if (error == null) {
                    UserInfo userInfo = (UserInfo) result;
                    UserInfo.DataBean userBean = userInfo.getData();
                    // Stored on the activity so wePay can read the school deposit later.
                    DepositActivity.this.userBean = userBean;
                    isCashPledge = userBean.getIsCashPledge();
                    // State 1 shows the school deposit still to pay; states 2 and 3 show the
                    // user's paid deposit from getCashPledge instead.
                    if (isCashPledge == 1) {//缴纳押金
                        //处理价格显示。防止变成科学计数法
                        DecimalFormat df = new DecimalFormat("###################.###########");
                        tv_yj.setText("" + df.format(userBean.getSchoolCashPledge()));
                        bt_commit.setEnabled(true);
                        bt_tui.setEnabled(false);
                    } else if (isCashPledge == 2) {//退还押金
                        bookDeposit = userInfo.getData().getCashPledge();
                        //处理价格显示。防止变成科学计数法
                        DecimalFormat df = new DecimalFormat("###################.###########");
                        String format = df.format(bookDeposit);
                        tv_yj.setText("" + format);
                        bt_commit.setEnabled(false);
                        bt_tui.setEnabled(true);
                    } else if (isCashPledge == 3) {//退款中
                        bookDeposit = userInfo.getData().getCashPledge();
                        //处理价格显示。防止变成科学计数法
                        DecimalFormat df = new DecimalFormat("###################.###########");
                        String format = df.format(bookDeposit);
                        tv_yj.setText("" + format);
                        // While a refund is in progress both buttons are disabled and the refund
                        // label changes.
                        bt_tui.setText("押金退还中");
                        bt_commit.setEnabled(false);
                        bt_tui.setEnabled(false);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(BroadCastMsg msg) {
        //微信支付回调显示结果
        if (msg.msgType == EventType.COMMAND_PAY_BY_WX) {
            // Casts the payload to int: 0 shows success and reloads so the screen leaves state 1,
            // -1 reports a signature error, -2 a cancellation, and any other value a generic
            // failure.
            int flag = (int) msg.msgObject;
            if (flag == 0) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
                loadData();
            } else if (flag == -1) {
                Toast.makeText(this, "App签名错误", Toast.LENGTH_LONG).show();
            } else if (flag == -2) {
                Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
            }else{
                ToastUtils.showShort("支付失败");
            }
        }
    }
}
