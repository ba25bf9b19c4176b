/*
 * Receives WeChat's payment result the same way and broadcasts the raw error code under
 * COMMAND_PAY_BY_WX, then always finishes.
 */
package com.zalvador.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvador.eventbus.EventBusUtil;
import com.zalvador.eventbus.event.BroadCastMsg;
import com.zalvador.eventbus.event.EventType;

/**
 * 微信支付结果的回调：0 成功，-1 错误，-2 取消，发给正在支付的页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is updated first, so getIntent matches the reply being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment replies are broadcast, but every result code is sent, so listeners must
        // tell success, error and cancel apart themselves.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBusUtil.SendBroadcast(new BroadCastMsg(EventType.COMMAND_PAY_BY_WX, resp.errCode));
        }
        finish();
    }
}
