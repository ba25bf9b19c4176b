/*
 * Order prompt that shows the given price and offers three actions: call the help line, view the
 * order list, or pay with WeChat. Paying fetches prepay parameters from the server through
 * XHttpUtils, and when that reply succeeds it builds a PayReq and sends it to the WeChat client
 * through the IWXAPI handle made in the constructor. The outcome comes back later as a
 * BroadCastMsg on EventBus, which EventMsg turns into a toast. The popup subscribes to EventBus
 * only when the pay button is tapped.
 */
package com.zalvador.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalvador.R;
import com.zalvador.activity.WorkOrderActivity;
import com.zalvador.app.Constant;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.WePay_Model;
import com.zalvador.util.BusinessUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * 订单弹出层
 */

public class OrderPopup extends BasePopupWindow {
    /**
     * Created and registered with the app id in the constructor, then used by the pay button and
     * by wePay.
     */
    private IWXAPI api;

    TextView tv_price;
    TextView tv_ss;
    Button bt_look, bt_pay;

    public OrderPopup(final Context context, String price) {
        super(context);

        // 默认不可返回（隐藏状态下）
        setBackPressEnable(false);
        // 设置窗口模式
        setAlignBackground(true);

        // The handle is created with no app id; registerApp supplies it on the next line.
        api = WXAPIFactory.createWXAPI(context, null, false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // 找到相对应的控件
        tv_price = findViewById(R.id.tv_price);
        tv_ss = findViewById(R.id.tv_ss);
        bt_look = findViewById(R.id.bt_look);
        bt_pay = findViewById(R.id.bt_pay);

        tv_price.setText(price);

        tv_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialer with the support number from Constant.HelpPhone.
                callPhone(context, Constant.HelpPhone);
            }
        });
        bt_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, then the order list screen opens.
                dismiss();
                context.startActivity(new Intent(context, WorkOrderActivity.class));
            }
        });

        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment needs the WeChat client; without it a toast is shown and the popup stays
                // open. Otherwise the popup is dismissed right after the request is issued,
                // without waiting for its reply. Only the popup that starts a payment listens for
                // its result (105), until it arrives.
                if (api.isWXAppInstalled()) {
                    EventBus.getDefault().register(OrderPopup.this);
                    wePay();
                    dismiss();
                } else {
                    ToastUtils.showShort("请先下载微信客户端。");
                }
            }
        });
    }

    private void wePay() {
        // On success obj is cast to WePay_Model, and its fields are copied one for one into the
        // PayReq. packageValue is set to the fixed value that WeChat app payments require. On
        // error only a toast is shown.
        XHttpUtils.getInstance().WeChatPayBreakage(0, new CommonBack() {
            @Override
            public void onResult(Error error, Object obj) {
                if (error == null) {
                    WePay_Model mWePay = (WePay_Model) obj;
                    PayReq req = new PayReq();
                    req.appId = mWePay.getAppid();
                    req.partnerId = mWePay.getPartnerId();
                    req.prepayId = mWePay.getPrepayId();
                    req.nonceStr = mWePay.getNonceStr();
                    req.timeStamp = mWePay.getTimeStamp();
                    req.packageValue = "Sign=WXPay";
                    req.sign = mWePay.getSign();
                    api.sendReq(req);
                } else {
                    ToastUtils.showShort(BusinessUtil.getErrorMsg(error));
                }
            }
        });
    }

    public void callPhone(Context context, String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in but places no call, so it needs
        // no call permission.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNum));
        context.startActivity(phoneIntent);
    }

    /**
     * Runs on the main thread. The payload must be an Integer: 0 shows success, -1 a signature
     * error, -2 a cancelled payment, and any other code a failure. Other message types are ignored
     * and the subscription stays. After the first payment result the popup unsubscribes, so later
     * results produce no toast from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(BroadCastMsg msg) {
        // 微信支付结果
        if (msg.msgType == EventType.COMMAND_PAY_BY_WX) {
            int weChat_code = (int) msg.msgObject;
            if (weChat_code == 0) {
                ToastUtils.showShort("支付成功");
            } else if (weChat_code == -1) {
                ToastUtils.showShort("App签名错误");
            } else if (weChat_code == -2) {
                ToastUtils.showShort("取消支付");
            } else {
                ToastUtils.showShort("支付失败");
            }
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_order);
    }

    private OrderPopup.FiltrateListener mFiltrateListener;

    public void setFiltrateListener(OrderPopup.FiltrateListener mFiltrateListener) {
        this.mFiltrateListener = mFiltrateListener;
    }

    public interface FiltrateListener {
        void onClick();
    }
}
