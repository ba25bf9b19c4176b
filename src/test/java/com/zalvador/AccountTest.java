/*
 * Drives the sign-in, registration, password, update and school-joining screens under Robolectric.
 * Each test checks what the app shows or starts and what the server recorded. The server object is
 * shared across tests. Tests change its store and user records, stop and start it, or invalidate
 * its tokens. They read back stored users, the SMS codes it issued and its request log.
 */
package com.zalvador;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyritra.MD5Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvador.activity.EditBabyActivity;
import com.zalvador.activity.GetSmsCodeActivity;
import com.zalvador.activity.InviteCodeActivity;
import com.zalvador.activity.LoginActivity;
import com.zalvador.activity.MainActivity;
import com.zalvador.activity.RegistSucceedActivity;
import com.zalvador.activity.ResetPwdActivity;
import com.zalvador.activity.WebViewActivity;
import com.zalvador.app.DataManager;
import com.zalvador.bean.UserInfo;
import com.zalvador.http.XHttpUtils;
import com.zalvador.stub.AppLauncher;
import com.zalvador.wxapi.WXEntryActivity;
import com.vondear.rxfeature.activity.ActivityScanerCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in, registration and joining a school, from the app's screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {

    /**
     * On first start the splash leads to an agreement popup whose text holds clickable links. The
     * test follows one link, then checks that accepting clears the first-start flag.
     */
    @Test
    public void firstStartAgreementLinksAndOk() throws Exception {
        // the server logs a request before it answers; holding the log holds the update check's answer
        synchronized (server.requests) {
            Activity splash = AppLauncher.launch();
            View next = splash.findViewById(R.id.btn_next);
            assertTrue(next.isShown());
            next.performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            TextView content = popup.getContentView().findViewById(R.id.tv_content);

            ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[1].onClick(content);
            Intent web = Ui.next(splash);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("隐私政策", web.getStringExtra("title"));

            popup.getContentView().findViewById(R.id.bt_ok).performClick();
            assertFalse(DataManager.getInstance().preferenceInfo.getFirstStart());
        }
    }

    /**
     * Raising the stored upgrade version makes the launch check see a newer version, so the
     * optional dialog offers ignore and later as well as update.
     */
    @Test
    public void newerVersionOffersUpdateAndDownloadChecksMd5() throws Exception {
        server.store.getJSONObject("upgrade").put("version", "2");
        AppLauncher.launch();
        View dialog = Ui.dialog();
        assertNotNull(Ui.find(dialog, "忽略此版本"));
        assertNotNull(Ui.find(dialog, "下次再说"));

        Ui.tap(dialog, "立即更新");

        // An install intent with the package-archive MIME type means the download finished and
        // passed its MD5 check against the stored value.
        Intent install = Ui.next(null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * The server stops only after the dialog is up, so the version check succeeds and then the
     * download fails.
     */
    @Test
    public void failedDownloadClosesItsProgress() throws Exception {
        server.store.getJSONObject("upgrade").put("version", "2");
        AppLauncher.launch();
        View dialog = Ui.dialog();
        server.stop();

        Ui.tap(dialog, "立即更新");
        // The test first waits for a progress dialog to appear, then lets pending work run; only
        // after that is it meaningful that none is still showing.
        assertTrue(Ui.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof ProgressDialog)));
        Ui.settle();

        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(shown -> shown instanceof ProgressDialog && shown.isShowing()));
        // Restarting keeps the shared server up for the tests that follow.
        server.start();
    }

    /**
     * With forceUpdate set, the dialog drops the later option. A stored MD5 that the downloaded
     * file does not match must end in the verification-failed message, not an install.
     */
    @Test
    public void forcedUpdateOffersDownloadOnlyAndWrongMd5IsReported() throws Exception {
        JSONObject upgrade = server.store.getJSONObject("upgrade");
        upgrade.put("version", "2");
        upgrade.put("forceUpdate", 1);
        upgrade.put("downloadMd5", "0123456789ABCDEF0123456789ABCDEF");
        AppLauncher.launch();
        View dialog = Ui.dialog();
        assertNull(Ui.find(dialog, "下次再说"));

        Ui.tap(dialog, "立即更新");

        assertTrue(Ui.waitFor(() -> Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "安装包校验失败") != null));
    }

    /**
     * Two accounts go through the same code flow: 13800000002 has no school and is sent to
     * InviteCodeActivity, while 13800000001 has one and goes straight to MainActivity.
     */
    @Test
    public void codeLoginSendsUserWithoutSchoolToInviteAndWithSchoolToMain() throws Exception {
        Activity login = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Ui.type(login, R.id.et_login_name, "13800000002");
        Ui.tap(login, R.id.btn_get_sms_code);
        Ui.type(login, R.id.et_sms_code, Ui.sms(server, "13800000002"));
        // Waiting for the sent state on the code button makes sure the send request has completed
        // before login is tried.
        assertTrue(Ui.waitFor(() -> Ui.text(login, R.id.btn_get_sms_code).startsWith("已发送")));
        // The agreement box must be ticked first; the next test shows login stays disabled until
        // it is.
        Ui.tap(login, R.id.check_box);
        Ui.tap(login, R.id.btn_login);
        assertEquals(InviteCodeActivity.class.getName(), Ui.next(login).getComponent().getClassName());

        Activity again = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Ui.type(again, R.id.et_login_name, "13800000001");
        Ui.tap(again, R.id.btn_get_sms_code);
        Ui.type(again, R.id.et_sms_code, Ui.sms(server, "13800000001"));
        Ui.tap(again, R.id.check_box);
        Ui.tap(again, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), Ui.next(again).getComponent().getClassName());
    }

    /**
     * Each tap stops at the first failing check, so the toasts show the order of the checks: empty
     * account, then a number that is not a phone number, then a missing code.
     */
    @Test
    public void codeLoginChecksPhoneCodeAndAgreement() throws Exception {
        Activity login = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        Ui.tap(login, R.id.check_box);
        Ui.tap(login, R.id.btn_login);
        assertTrue(Ui.toasted("请输入账号"));
        Ui.type(login, R.id.et_login_name, "12345");
        Ui.tap(login, R.id.btn_login);
        assertTrue(Ui.toasted("请输入正确的手机号格式"));
        Ui.type(login, R.id.et_login_name, "13800000001");
        Ui.tap(login, R.id.btn_login);
        assertTrue(Ui.toasted("请输入验证码"));
    }

    @Test
    public void smsCodeMustMatchAndNotBeExpired() throws Exception {
        Activity login = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Ui.type(login, R.id.et_login_name, "13800000001");
        Ui.tap(login, R.id.btn_get_sms_code);
        String code = Ui.sms(server, "13800000001");
        // Picks a six-digit code sure to differ from the issued one: 000001 if the issued code is
        // 000000, otherwise 000000.
        Ui.type(login, R.id.et_sms_code, code.equals("000000") ? "000001" : "000000");
        assertTrue(Ui.waitFor(() -> Ui.text(login, R.id.btn_get_sms_code).startsWith("已发送")));
        Ui.tap(login, R.id.check_box);
        Ui.tap(login, R.id.btn_login);
        assertTrue(Ui.toasted("验证码错误"));

        // A negative validity makes every newly issued code already expired. Clearing the SMS log
        // leaves only the code sent next.
        server.store.put("smsMinutes", -1);
        server.smsLog.clear();
        Activity later = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Ui.type(later, R.id.et_login_name, "13800000001");
        Ui.tap(later, R.id.btn_get_sms_code);
        Ui.type(later, R.id.et_sms_code, Ui.sms(server, "13800000001"));
        assertTrue(Ui.waitFor(() -> Ui.text(later, R.id.btn_get_sms_code).startsWith("已发送")));
        Ui.tap(later, R.id.check_box);
        Ui.tap(later, R.id.btn_login);
        assertTrue(Ui.toasted("验证码已过期"));
    }

    /**
     * Type 0 starts registration; after the code step, ResetPwdActivity sets the first password
     * and refuses mismatched entries.
     */
    @Test
    public void registrationThenLoginWithTheNewPassword() throws Exception {
        Activity sms = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), GetSmsCodeActivity.class).putExtra("type", 0));
        Ui.type(sms, R.id.et_phone, "13900000009");
        Ui.tap(sms, R.id.btn_get_sms_code);
        Ui.type(sms, R.id.et_sms_code, Ui.sms(server, "13900000009"));
        Ui.tap(sms, R.id.btn_next);
        Activity password = Ui.open(sms, ResetPwdActivity.class);
        Ui.type(password, R.id.et_pwd, "abc123");
        Ui.type(password, R.id.et_pwd1, "abc124");
        Ui.tap(password, R.id.btn_login);
        assertTrue(Ui.toasted("两次输入的密码不一致"));
        // Waits past one second, the window ButtonUtils.isFastDoubleClick treats as a repeat, so
        // the next tap on the same button counts.
        Thread.sleep(1100);
        Ui.type(password, R.id.et_pwd1, "abc123");
        Ui.tap(password, R.id.btn_login);
        assertEquals(InviteCodeActivity.class.getName(), Ui.next(password).getComponent().getClassName());

        // Registration created a user for 13900000009 whose stored password is the MD5 of abc123,
        // not the plain text.
        assertEquals(MD5Util.string2MD5("abc123"), server.find("users", "userPhone", "13900000009").getString("passWord"));
    }

    /**
     * Type 1 replaces the password of an existing account; a 5-character password falls outside
     * the allowed range.
     */
    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        Activity sms = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), GetSmsCodeActivity.class).putExtra("type", 1));
        Ui.type(sms, R.id.et_phone, "13800000001");
        Ui.tap(sms, R.id.btn_get_sms_code);
        Ui.type(sms, R.id.et_sms_code, Ui.sms(server, "13800000001"));
        Ui.tap(sms, R.id.btn_next);
        Activity password = Ui.open(sms, ResetPwdActivity.class);
        Ui.type(password, R.id.et_pwd, "12345");
        Ui.type(password, R.id.et_pwd1, "12345");
        Ui.tap(password, R.id.btn_login);
        assertTrue(Ui.toasted("密码长度必须在6-20之间"));
        Thread.sleep(1100);
        Ui.type(password, R.id.et_pwd, "newpass1");
        Ui.type(password, R.id.et_pwd1, "newpass1");
        Ui.tap(password, R.id.btn_login);

        // The page closes once the change is accepted, and only then is the stored hash compared.
        assertTrue(Ui.waitFor(password::isFinishing));
        assertEquals(MD5Util.string2MD5("newpass1"), server.find("users", "userPhone", "13800000001").getString("passWord"));
        // sent in the body, not in the address that is logged
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(MD5Util.string2MD5("newpass1"))));
    }

    /**
     * After forgetTokens the server refuses every request as not signed in. The eight calls below
     * wait on one fresh sign-in, and each must still get its reply in the form its caller expects.
     */
    @Test
    public void expiredTokenLogsInAgainAndResendsEveryWaitingRequestInItsShape() throws Exception {
        Ui.login("13800000001");
        server.forgetTokens();
        List<Object> replies = new ArrayList<>();

        // sent at once, as a return to the home page does; whole answers and data alone
        XHttpUtils.getInstance().UserDetailInfo((e, obj) -> replies.add(obj));
        XHttpUtils.getInstance().BannerList((e, obj) -> replies.add(obj));
        XHttpUtils.getInstance().BannerList2((e, obj) -> replies.add(obj));
        XHttpUtils.getInstance().getSchoolRanking(1, 10, (e, obj) -> replies.add(obj));
        XHttpUtils.getInstance().getSchoolMatter(1, 10, (e, obj) -> replies.add(obj));
        XHttpUtils.getInstance().GetBorrowTop((e, obj) -> replies.add(obj));
        XHttpUtils.getInstance().BorrowList((e, obj) -> replies.add(obj));
        XHttpUtils.getInstance().getHelp((e, obj) -> replies.add(obj));

        // All eight callbacks must fire; a request lost during the sign-in would leave the count
        // at seven.
        assertTrue(Ui.waitFor(() -> replies.size() == 8));
        UserInfo user = (UserInfo) replies.stream().filter(reply -> reply instanceof UserInfo).findFirst().get();
        assertEquals("小明", user.getData().getBabyName());
        // Some callbacks receive the whole parsed answer, such as UserInfo, and others only its
        // data. The one List reply must hold two items, which shows its shape survived the resend.
        assertEquals(2, ((List<?>) replies.stream().filter(reply -> reply instanceof List).findFirst().get()).size());
    }

    /**
     * Changing the stored password makes the automatic sign-in fail. Each waiting request must
     * then get a non-null error instead of being dropped.
     */
    @Test
    public void failedLoginAgainAnswersEveryWaitingRequestWithAnError() throws Exception {
        Ui.login("13800000001");
        server.forgetTokens();
        server.find("users", "userPhone", "13800000001").put("passWord", "changed elsewhere");
        List<Error> errors = new ArrayList<>();

        XHttpUtils.getInstance().GetBorrowTop((e, obj) -> errors.add(e));
        XHttpUtils.getInstance().BorrowList((e, obj) -> errors.add(e));
        assertTrue(Ui.waitFor(() -> errors.size() == 2));
        assertTrue(errors.stream().allMatch(e -> e != null));
    }

    /**
     * A saved login name without a valid session gets the not-signed-in answer. That answer must
     * clear the name and start LoginActivity.
     */
    @Test
    public void notLoggedInAnswerClearsUserAndShowsLogin() throws Exception {
        DataManager.getInstance().preferenceInfo.setLoginName("13800000001");
        XHttpUtils.getInstance().UserDetailInfo((e, obj) -> { });

        assertEquals(LoginActivity.class.getName(), Ui.next(null).getComponent().getClassName());
        assertEquals("", DataManager.getInstance().preferenceInfo.getLoginName());
    }

    /**
     * Robolectric has no WeChat client, so the button only warns. The test then delivers an
     * authorization reply itself, with a code the server maps to an openid no user has yet.
     */
    @Test
    public void wechatLoginWithoutPhoneBindsOne() throws Exception {
        Activity login = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Ui.tap(login, R.id.check_box);
        Ui.tap(login, R.id.bt_wx);
        assertTrue(Ui.toasted("您的设备未安装微信客户端"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = server.wechatCode("wx-openid-new");
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // An unknown openid leads to phone binding in GetSmsCodeActivity. After the code step, the
        // openid is stored on that phone's user and MainActivity opens.
        Activity bind = Ui.open(login, GetSmsCodeActivity.class);
        Ui.type(bind, R.id.et_phone, "13800000001");
        Ui.tap(bind, R.id.btn_get_sms_code);
        Ui.type(bind, R.id.et_sms_code, Ui.sms(server, "13800000001"));
        Ui.tap(bind, R.id.btn_next);

        assertEquals(MainActivity.class.getName(), Ui.next(bind).getComponent().getClassName());
        assertEquals("wx-openid-new", server.find("users", "userPhone", "13800000001").getString("openid"));
    }

    /**
     * An unknown code shows no match. A scanned link carrying a school id fills in the code and
     * school name. Confirming stores schoolId 1 and moves on to EditBabyActivity.
     */
    @Test
    public void joinSchoolByCodeOrScanThenEnterBaby() throws Exception {
        Ui.login("13800000002");
        Activity invite = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), InviteCodeActivity.class));
        Ui.type(invite, R.id.et_yqm, "NOPE");
        assertTrue(Ui.waitFor(() -> Ui.text(invite, R.id.tv_name).startsWith("未找到匹配学校")));

        Ui.tap(invite, R.id.iv_qrcode);
        Activity scanner = Ui.open(invite, ActivityScanerCode.class);
        // The scanner screen's first content child is used as a form: its first child takes the
        // scanned text and its second submits it.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("http://school.example/join?schoolId=1");
        form.getChildAt(1).performClick();
        assertTrue(Ui.waitFor(() -> Ui.text(invite, R.id.et_yqm).equals("YG2026") && Ui.text(invite, R.id.tv_name).equals("阳光小学")));

        Ui.tap(invite, R.id.btn_login);
        Ui.open(invite, EditBabyActivity.class);
        assertEquals(1, server.find("users", "userPhone", "13800000002").getIntValue("schoolId"));
    }

    @Test
    public void babyDetailsAreSavedAndShownAgain() throws Exception {
        Ui.login("13800000002");
        server.find("users", "userPhone", "13800000002").put("schoolId", 1);
        Activity baby = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), EditBabyActivity.class));
        Ui.tap(baby, R.id.btn_login);
        assertTrue(Ui.toasted("请完善宝贝信息"));

        Ui.type(baby, R.id.et_name, "小红");
        Ui.tap(baby, R.id.et_sex);
        Ui.tap(Ui.dialog(), "女");
        Ui.tap(baby, R.id.et_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 4 here is May, and the saved birthday reads
        // 2019-05-03.
        date.updateDate(2019, 4, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle();
        Ui.tap(baby, R.id.et_class);
        // The class list appears only after a grade is picked and may arrive later, hence the wait
        // before tapping a class.
        Ui.tap(Ui.dialog(), "一年级");
        Ui.waitFor(() -> Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一年级1班") != null);
        Ui.tap(Ui.dialog(), "一年级1班");
        Ui.tap(baby, R.id.btn_login);

        assertEquals(MainActivity.class.getName(), Ui.next(baby).getComponent().getClassName());
        Object[] reply = new Object[1];
        XHttpUtils.getInstance().UserDetailInfo((e, obj) -> reply[0] = obj);
        assertTrue(Ui.waitFor(() -> reply[0] != null));
        UserInfo.DataBean saved = ((UserInfo) reply[0]).getData();
        assertEquals("小红", saved.getBabyName());
        // Choosing 女 is stored as sex 2.
        assertEquals(2, saved.getBabysex());
        assertEquals("2019-05-03", saved.getBabyBirthday());
        assertEquals("一年级1班", saved.getClassesName());

        // tv_pass skips the form and still leads to MainActivity.
        Ui.tap(baby, R.id.tv_pass);
        assertEquals(MainActivity.class.getName(), Ui.next(baby).getComponent().getClassName());
    }

    @Test
    public void registeredScreenOpensMain() throws Exception {
        Activity done = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), RegistSucceedActivity.class));
        Ui.tap(done, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), Ui.next(done).getComponent().getClassName());
    }
}
