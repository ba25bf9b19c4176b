/*
 * Tests membership, deposit, refund and damage payments under Robolectric against the seeded
 * BookServer. With no WeChat client, an order is created either through the app's own XHttpUtils
 * calls in order() or through screen taps. server.paid marks the order as settled. payResult then
 * hands WeChat's pay reply to WXPayEntryActivity. The server is always updated before the reply,
 * so the app's follow-up requests see the paid state.
 */
package com.zalvador;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalvador.activity.BookDetailActivity;
import com.zalvador.activity.DepositActivity;
import com.zalvador.activity.VIPActivity;
import com.zalvador.activity.WorkOrderActivity;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.WePay_Model;
import com.zalvador.stub.AppLauncher;
import com.zalvador.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Membership, deposit and paying, against the backend stand-in. WeChat isn't here, so only a
 * test's own call plays a payment.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends ServerTest {

    @Before
    public void secondUserJoinedTheSchool() {
        user("13800000002").put("schoolId", 1);
    }

    private static Activity open(Class<? extends Activity> type) throws Exception {
        return AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * The server's live row for the phone; editing it changes what the app receives next.
     */
    private JSONObject user(String phone) {
        return server.find("users", "userPhone", phone);
    }

    /** Asks the server for a payment order through the app's own call, as wePay does. */
    private static String order(double deposit, double card, int reason, int type) {
        // A one-element array lets the callback lambda store the reply. The reply arrives on the
        // looper, so the method waits for it. Reason 3 goes through the deposit-only call, and
        // other reasons go through the general pay call with both amounts.
        WePay_Model[] pay = new WePay_Model[1];
        if (reason == 3) {
            XHttpUtils.getInstance().WeChatPayDeposit(deposit, reason, (e, obj) -> pay[0] = (WePay_Model) obj);
        } else {
            XHttpUtils.getInstance().WeChatPay(deposit, card, reason, type, (e, obj) -> pay[0] = (WePay_Model) obj);
        }
        assertTrue(Ui.waitFor(() -> pay[0] != null));
        return pay[0].getPrepayId();
    }

    /** Plays WeChat handing the pay result to the app. */
    private static void payResult(int errCode) {
        // errCode 0 is the code these tests use for a successful payment.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
    }

    @Test
    public void membershipScreenChecksAgreementAndStaysUnpaidWithoutWechat() throws Exception {
        Ui.login("13800000002");
        Activity vip = open(VIPActivity.class);
        // The membership plan list fills with 2 entries from the server.
        assertTrue(Ui.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) vip.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2));

        Ui.tap(vip, R.id.btn_pay);
        // Paying is refused until the agreement box is checked.
        assertTrue(Ui.toasted("请先阅读并同意《绘本自助借阅服务协议》"));
        Ui.tap(vip, R.id.check_box);
        Ui.tap(vip, R.id.btn_pay);

        assertTrue(Ui.toasted("请先下载微信客户端。"));
        // Without WeChat no order is created and the membership type stays 0.
        assertTrue(server.table("payments").isEmpty());
        assertEquals(0, user("13800000002").getIntValue("memberType"));
    }

    @Test
    public void paidMembershipShowsTheNewEndDate() throws Exception {
        Ui.login("13800000002");
        Activity vip = open(VIPActivity.class);
        // The pay button label and the user details request show that the screen has loaded.
        // Ui.settle then lets any remaining replies land before the order is made.
        assertTrue(Ui.waitFor(() -> Ui.text(vip, R.id.btn_pay).length() > 0 && server.requests.contains("GET /app/user_details")));
        Ui.settle();
        String prepayId = order(99, 199, 1, 1);
        // An order stays unpaid on the server until server.paid marks it.
        assertFalse(server.find("payments", "prepayId", prepayId).getBooleanValue("paid"));

        server.paid(prepayId);
        payResult(0);

        assertTrue(Ui.toasted("支付成功"));
        // The first 10 characters of the server's end time are its date part, which the screen's
        // range text must start with.
        String end = user("13800000002").getString("endTime").substring(0, 10);
        assertTrue(Ui.waitFor(() -> Ui.text(vip, R.id.tv_start_end).startsWith(end)));
        // Reason 1 covers membership and deposit together, and afterwards isCashPledge reads 2.
        assertEquals(2, user("13800000002").getIntValue("isCashPledge"));
    }

    @Test
    public void payReasonDecidesTheAmount() throws Exception {
        Ui.login("13800000002");
        String both = order(99, 199, 1, 1);
        String card = order(99, 199, 2, 1);
        String deposit = order(99, 0, 3, 0);

        // The amount follows the reason: reason 1 charges 99 + 199 = 298, reason 2 only the 199
        // card fee, and reason 3 only the 99 deposit.
        assertEquals(298.0, server.find("payments", "prepayId", both).getDoubleValue("amount"), 0.001);
        assertEquals(199.0, server.find("payments", "prepayId", card).getDoubleValue("amount"), 0.001);
        assertEquals(99.0, server.find("payments", "prepayId", deposit).getDoubleValue("amount"), 0.001);
        payResult(0);
        // A success reply with none of these orders marked paid leaves isCashPledge at 1.
        assertEquals(1, user("13800000002").getIntValue("isCashPledge"));
    }

    @Test
    public void depositDueIsShownAndPayingNeedsWechat() throws Exception {
        Ui.login("13800000002");
        Activity deposit = open(DepositActivity.class);
        // The deposit due comes from the server as 99.
        assertTrue(Ui.waitFor(() -> "99".equals(Ui.text(deposit, R.id.tv_yj))));

        Ui.tap(deposit, R.id.bt_commit);

        assertTrue(Ui.toasted("请先下载微信客户端。"));
    }

    @Test
    public void refundIsAskedThenInProgress() throws Exception {
        Ui.login("13800000001");
        Activity deposit = open(DepositActivity.class);
        // The refund button becomes enabled once the first user's deposit state has loaded.
        assertTrue(Ui.waitFor(() -> deposit.findViewById(R.id.bt_tui).isEnabled()));

        Ui.tap(deposit, R.id.bt_tui);
        assertTrue(Ui.waitFor(() -> Ui.find(Ui.dialog(), "退押金后将不能借阅绘本，确定要退押金吗？") != null));
        Ui.tap(Ui.dialog(), "确认");

        // After confirming, the server shows the refund as in progress (isCashPledge 3).
        assertTrue(Ui.waitFor(() -> user("13800000001").getIntValue("isCashPledge") == 3));
    }

    @Test
    public void refundRefusedWhileBooksAreOnLoan() throws Exception {
        Ui.login("13800000003");
        Activity deposit = open(DepositActivity.class);
        assertTrue(Ui.waitFor(() -> deposit.findViewById(R.id.bt_tui).isEnabled()));

        Ui.tap(deposit, R.id.bt_tui);

        // The third user has books out, so the server's refusal appears as a dialog and the
        // deposit state stays 2.
        assertTrue(Ui.waitFor(() -> Ui.find(Ui.dialog(), "您有未归还的绘本或未支付的赔偿，暂不能退押金") != null));
        assertEquals(2, user("13800000003").getIntValue("isCashPledge"));
    }

    @Test
    public void refusedBorrowPopupsLeadToPayingScreens() throws Exception {
        Ui.login("13800000002");
        Activity detail = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookCode", "BK00000002"));
        assertTrue(Ui.waitFor(() -> Ui.text(detail, R.id.tv_name).length() > 0));
        Ui.tap(detail, R.id.bt_borrow);
        // A user without membership gets a toast and a popup whose iv_vip leads to the membership
        // screen.
        assertTrue(Ui.toasted("请先开通会员"));
        PopupWindow vip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        vip.getContentView().findViewById(R.id.iv_vip).performClick();
        assertEquals(VIPActivity.class.getName(), Ui.next(detail).getComponent().getClassName());

        // Makes the user a member directly on the server. The next tap then fails on the deposit
        // instead.
        user("13800000002").fluentPut("memberType", 2).put("endTime", "2099-01-01 00:00:00");
        // Waits just over a second before the app is tapped again.
        Thread.sleep(1100);
        Ui.tap(detail, R.id.bt_borrow);
        assertTrue(Ui.toasted("请先缴纳押金"));
        PopupWindow deposit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The deposit popup reuses the iv_vip id, but leads to the deposit screen.
        deposit.getContentView().findViewById(R.id.iv_vip).performClick();
        assertEquals(DepositActivity.class.getName(), Ui.next(detail).getComponent().getClassName());
    }

    @Test
    public void dueDamageRefusesTheBorrowAndOnlyThePopupThatPaidHearsTheResult() throws Exception {
        Ui.login("13800000001");
        // reported long ago and never looked at: the compensation rule has made it due
        server.table("workOrders").add(new JSONObject().fluentPut("breakageWorkOrderId", 7).fluentPut("userPhone", "13800000001")
                .fluentPut("bookPrice", 38.0).fluentPut("damageCondition", 2).fluentPut("createTime", "2026-01-01 09:00:00").fluentPut("schedule", "10"));
        Activity detail = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookCode", "BK00000002"));
        assertTrue(Ui.waitFor(() -> Ui.text(detail, R.id.tv_name).length() > 0));
        Ui.tap(detail, R.id.bt_borrow);
        // Ui.toasted also matches a toast's custom view, which here shows the amount.
        assertTrue(Ui.toasted("¥19.0"));
        PopupWindow looked = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("¥19.0", Ui.text(looked.getContentView(), R.id.tv_price));
        // The popup's look button opens the work order screen.
        looked.getContentView().findViewById(R.id.bt_look).performClick();
        assertEquals(WorkOrderActivity.class.getName(), Ui.next(detail).getComponent().getClassName());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package under WeChat's name, so the app's installed check passes and the pay
        // button creates an order.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Thread.sleep(1100);
        Ui.tap(detail, R.id.bt_borrow);
        // The new borrow tap must open a new popup, not reuse the one already seen.
        assertTrue(Ui.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != looked));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_pay).performClick();
        assertTrue(Ui.waitFor(() -> server.table("payments").size() == 1));
        server.paid(server.table("payments").getJSONObject(0).getString("prepayId"));
        payResult(0);

        assertTrue(Ui.toasted("支付成功"));
        Ui.settle();
        // Both popups are still around. Only one "paid" toast means only the popup that paid
        // reacted to the result.
        assertEquals(1, Ui.toasts("支付成功"));
        // Paying moves the work order's schedule from "10" to "31".
        assertEquals("31", server.find("workOrders", "breakageWorkOrderId", 7).getString("schedule"));
    }
}
