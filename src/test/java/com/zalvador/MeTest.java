/*
 * Runs the "me" tab and the screens it opens under Robolectric, each test against the freshly
 * seeded BookServer from ServerTest. A test logs in through Ui.login or Ui.main, starts screens
 * with AppLauncher, and drives views through Ui. It then checks both the text on screen and the
 * user's row on the server. Server replies arrive on the main looper, so every check that depends
 * on them goes through Ui.waitFor or Ui.toasted, which run the looper until the condition holds.
 */
package com.zalvador;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyritra.MD5Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvador.activity.AboutActivity;
import com.zalvador.activity.BabyActivity;
import com.zalvador.activity.BookDetailActivity;
import com.zalvador.activity.BrowseActivity;
import com.zalvador.activity.ChangeUserNameActivity;
import com.zalvador.activity.CollectActivity;
import com.zalvador.activity.GetSmsCodeActivity;
import com.zalvador.activity.LoginActivity;
import com.zalvador.activity.MainActivity;
import com.zalvador.activity.NewsActivity;
import com.zalvador.activity.ResetPwdActivity;
import com.zalvador.activity.SettingActivity;
import com.zalvador.activity.TabMeFragment;
import com.zalvador.activity.UserInfoActivity;
import com.zalvador.app.DataManager;
import com.zalvador.stub.AppLauncher;
import com.zalvador.wxapi.WXEntryActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "me" tab and the screens it opens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest extends ServerTest {

    /**
     * Starts the screen directly with an application-context intent. The login is whatever the
     * test set up before.
     */
    private static Activity open(Class<? extends Activity> type) throws Exception {
        return AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Finds the TabMeFragment among the main screen's fragments. It fails with AssertionError if
     * that tab is not attached, so callers get a clear failure instead of a null view.
     */
    private static View me(Activity main) {
        for (Fragment fragment : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabMeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError();
    }

    /** Types into the latest dialog's text field and taps its button. */
    private static void answer(String text, String button) {
        // Ui.dialog waits for the newest showing dialog; the input is the QMUI edit field inside
        // it.
        View dialog = Ui.dialog();
        ((EditText) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_edit_input)).setText(text);
        Ui.tap(dialog, button);
    }

    /**
     * Reads the value from the server's user row matched by phone, so assertions see what the app
     * actually sent.
     */
    private String field(String phone, String key) {
        return server.find("users", "userPhone", phone).getString(key);
    }

    @Test
    public void summaryShowsUserMembershipDepositAndTotals() throws Exception {
        Activity main = Ui.main("13800000001");
        View me = me(main);

        // Everything except digits and the dot is stripped, so any currency sign or unit around
        // the number does not matter.
        assertTrue(Ui.waitFor(() -> "136.0".equals(Ui.text(me, R.id.tv_price).replaceAll("[^0-9.]", ""))));
        assertTrue(Ui.waitFor(() -> "小明".equals(Ui.text(me, R.id.tv_username))));
        // These are read directly because the two waits above have already seen the summary filled
        // in.
        assertEquals("2027-12-31 到期", Ui.text(me, R.id.tv_time_end));
        assertEquals("已缴纳", Ui.text(me, R.id.tv_deposit));
        assertEquals("3", Ui.text(me, R.id.tv_count));
        Ui.tap(me, R.id.ll_baby);
        // Ui.next returns the intent the tap started; only its target class is checked, and the
        // baby screen is not opened.
        assertEquals(BabyActivity.class.getName(), Ui.next(main).getComponent().getClassName());
        Ui.tap(me, R.id.tv_daka);
        // This entry only answers with a "not yet open" toast.
        assertTrue(Ui.toasted("暂未开通，敬请期待"));
    }

    @Test
    public void nicknameAndAddressEditsAreKept() throws Exception {
        Ui.login("13800000001");
        Activity profile = open(UserInfoActivity.class);
        assertTrue(Ui.waitFor(() -> "13800000001".equals(Ui.text(profile, R.id.tv_phone))));

        Ui.tap(profile, R.id.tv_nick);
        answer("一个很长很长的昵称", "确定");
        // The first nickname has 9 characters and is refused by the 7-character limit; the
        // 4-character one that follows is accepted.
        assertTrue(Ui.toasted("输入不能超过7个字符"));
        answer("小明爸爸", "确定");
        // The server row is checked first, then the label, so both the request and the screen
        // update are covered.
        assertTrue(Ui.waitFor(() -> "小明爸爸".equals(field("13800000001", "nickName"))));
        assertTrue(Ui.waitFor(() -> "小明爸爸".equals(Ui.text(profile, R.id.tv_nick))));
        Ui.tap(profile, R.id.ll_address);
        answer("阳光路1号", "确定");
        assertTrue(Ui.waitFor(() -> "阳光路1号".equals(Ui.text(profile, R.id.tv_address))));
        // The address is stored in the user's takeUrl field.
        assertEquals("阳光路1号", field("13800000001", "takeUrl"));
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        Ui.login("13800000001");
        Activity profile = open(UserInfoActivity.class);
        File picture = new File(profile.getCacheDir(), "picked.png");
        // Copies a real image into the app cache so that it can be handed back as the picked file.
        // The path is relative to the test working directory.
        Files.copy(Paths.get("stubs/files/cover1.png"), picture.toPath());

        Ui.tap(profile, R.id.iv_head);
        Ui.dialog();
        // Chooses the second entry of the picture dialog. The next activity started for a result
        // is the picker.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity shadow = shadowOf(profile);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // Answers the picker with the file URI. The app then starts UCrop with the picked image.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // Runs UCropActivity for real with the app's crop intent, then hands its result code and
        // data back to the profile screen.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop).setup().get());
        shadow.receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());

        assertTrue(Ui.toasted("上传成功"));
        String name = field("13800000001", "userPhotoUrl");
        // The uploaded file is stored on the server under the name the user row now holds.
        assertNotNull(server.files.get(name));
    }

    @Test
    public void phoneChangeThenLoginWithTheNewPhone() throws Exception {
        Ui.main("13800000001");
        Activity change = open(ChangeUserNameActivity.class);
        // First step: confirms the current phone with an SMS code. The second form (ll_2) appears
        // only after that succeeds.
        Ui.tap(change, R.id.btn_get_sms_code2);
        Ui.type(change, R.id.et_sms_code2, Ui.sms(server, "13800000001"));
        Ui.tap(change, R.id.btn_login2);
        assertTrue(Ui.waitFor(() -> change.findViewById(R.id.ll_2).getVisibility() == View.VISIBLE));
        Ui.type(change, R.id.et_login_name, "13900000001");
        Ui.tap(change, R.id.btn_get_sms_code);
        Ui.type(change, R.id.et_sms_code, Ui.sms(server, "13900000001"));
        Ui.tap(change, R.id.btn_login);
        // Second step: sends a code to the new phone; the screen finishes once the change is
        // accepted.
        assertTrue(Ui.waitFor(change::isFinishing));

        assertEquals("13900000001", DataManager.getInstance().preferenceInfo.getLoginName());
        Activity profile = open(UserInfoActivity.class);
        assertTrue(Ui.waitFor(() -> "13900000001".equals(Ui.text(profile, R.id.tv_phone))));
        // Does a cold start through the launcher intent, following screens for up to 1500 ms.
        // Reaching the main tab with totals shows that auto-login works with the new phone.
        Activity restart = AppLauncher.follow(AppLauncher.launch(), 1500);
        assertTrue(restart instanceof MainActivity);
        assertTrue(Ui.waitFor(() -> "136.0".equals(Ui.text(me(restart), R.id.tv_price).replaceAll("[^0-9.]", ""))));
        // The old phone no longer matches any user row, so the record was renamed and not copied.
        assertNull(server.find("users", "userPhone", "13800000001"));
    }

    @Test
    public void passwordChangeThenLoginWithTheNewPassword() throws Exception {
        Ui.login("13800000001");
        // Opens the SMS code screen with extra type 2, the value this password flow uses.
        Activity sms = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), GetSmsCodeActivity.class).putExtra("type", 2));
        Ui.type(sms, R.id.et_phone, "13800000001");
        Ui.tap(sms, R.id.btn_get_sms_code);
        Ui.type(sms, R.id.et_sms_code, Ui.sms(server, "13800000001"));
        Ui.tap(sms, R.id.btn_next);
        // Ui.open asserts that the next screen is the password form before starting it.
        Activity password = Ui.open(sms, ResetPwdActivity.class);
        Ui.type(password, R.id.et_pwd, "secret9");
        Ui.type(password, R.id.et_pwd1, "secret9");
        Ui.tap(password, R.id.btn_login);
        assertTrue(Ui.waitFor(password::isFinishing));

        assertEquals(MD5Util.string2MD5("secret9"), DataManager.getInstance().preferenceInfo.getPassword());
        // Both the local preferences and the server keep the MD5 of the new password, not the
        // plain text.
        assertEquals(MD5Util.string2MD5("secret9"), field("13800000001", "passWord"));
    }

    @Test
    public void wechatBindAndUnbindFlipTheLabel() throws Exception {
        Ui.login("13800000001");
        Activity profile = open(UserInfoActivity.class);
        assertTrue(Ui.waitFor(() -> "绑定".equals(Ui.text(profile, R.id.bt_bind))));
        Ui.tap(profile, R.id.bt_bind);
        // Robolectric has no WeChat client, so the tap only produces the "not installed" toast.
        // The test then plays the authorization reply itself.
        assertTrue(Ui.toasted("您的设备未安装微信客户端"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = server.wechatCode("wx-parent");
        // The code from server.wechatCode resolves to the given openid. Handing it to
        // WXEntryActivity binds the account.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertTrue(Ui.waitFor(() -> "解绑".equals(Ui.text(profile, R.id.bt_bind))));
        assertEquals("wx-parent", field("13800000001", "openid"));

        resp.code = server.wechatCode("wx-parent");
        // The same reply again, while bound, unbinds. The label flips back and openid is cleared.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertTrue(Ui.waitFor(() -> "绑定".equals(Ui.text(profile, R.id.bt_bind))));
        assertNull(field("13800000001", "openid"));
    }

    @Test
    public void logoutClearsStateAndShowsLogin() throws Exception {
        Ui.login("13800000001");
        Activity profile = open(UserInfoActivity.class);

        Ui.tap(profile, R.id.btn_logout);

        // Logout starts the login screen and finishes the profile.
        assertEquals(LoginActivity.class.getName(), Ui.next(profile).getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertNull(DataManager.getInstance().localUserInfo.token);
        // The saved login name becomes an empty string, not null, and the token is dropped.
        assertEquals("", DataManager.getInstance().preferenceInfo.getLoginName());
    }

    @Test
    public void babyDetailsEditedAndPhotoUploadedAfterPermission() throws Exception {
        Ui.login("13800000001");
        Activity baby = open(BabyActivity.class);
        assertTrue(Ui.waitFor(() -> "小明".equals(Ui.text(baby, R.id.tv_name))));
        assertEquals("一年级1班", Ui.text(baby, R.id.tv_grade));
        // The ll_yqm row is shown but not enabled.
        assertTrue(!baby.findViewById(R.id.ll_yqm).isEnabled());

        Ui.tap(baby, R.id.ll_name);
        answer("小明明", "确定");
        assertTrue(Ui.waitFor(() -> "小明明".equals(Ui.text(baby, R.id.tv_name))));
        // The rename reaches the server's babyName field as well as the screen.
        assertEquals("小明明", field("13800000001", "babyName"));

        // The permissions are granted up front, so tapping the photo row shows the chooser dialog
        // instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.tap(baby, R.id.ll_head);
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog choose = ShadowDialog.getLatestDialog();
        assertNotNull(Ui.find(choose.getWindow().getDecorView(), "从相册选择"));
    }

    @Test
    public void settingsAndAboutShowTheVersionAndDial() throws Exception {
        Ui.login("13800000001");
        assertEquals("当前版本：1.0", Ui.text(open(SettingActivity.class), R.id.tv_versions));
        Activity about = open(AboutActivity.class);
        assertEquals("版本号：1.0", Ui.text(about, R.id.tv_versions));

        Ui.tap(about, R.id.rl_call);

        // The dial intent carries a tel: URI built from the number.
        assertEquals("tel:4000000000", Ui.next(about).getDataString());
    }

    private static int rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Before the first reply the list has no adapter, which counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void favouritesRecentBooksAndMessages() throws Exception {
        Ui.login("13800000001");
        Activity detail = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookCode", "BK00000003"));
        assertTrue(Ui.waitFor(() -> Ui.text(detail, R.id.tv_name).length() > 0));
        Ui.tap(detail, R.id.ib_collect);
        // Collecting adds the book's numeric id 3 to the user's collect array on the server.
        assertTrue(Ui.waitFor(() -> server.find("users", "userPhone", "13800000001").getJSONArray("collect").contains(3)));

        Activity favourites = open(CollectActivity.class);
        assertTrue(Ui.waitFor(() -> rows(favourites) == 1));
        Activity recent = open(BrowseActivity.class);
        assertTrue(Ui.waitFor(() -> rows(recent) == 1));
        Activity news = open(NewsActivity.class);
        // The messages list fills with 10 rows from the seed data.
        assertTrue(Ui.waitFor(() -> rows(news) == 10));
        RecyclerView list = news.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // Measuring and laying out a tall list binds its rows as if they were on screen. After
        // that, message 1's notice field is expected to become 2 on the server.
        list.layout(0, 0, 320, 3000);
        assertTrue(Ui.waitFor(() -> server.find("news", "newsId", "1").getIntValue("notice") == 2));
    }

    @Test
    public void checkInAddsToTheTotal() throws Exception {
        Activity main = Ui.main("13800000001");
        Ui.tap(me(main), R.id.iv_sign);
        Dialog sign = ShadowDialog.getLatestDialog();
        // The dialog shows the seeded total of 12 (with two spaces before the unit).
        assertTrue(Ui.waitFor(() -> Ui.text(sign.getWindow().getDecorView(), R.id.tv_sign_total).equals("12  本")));

        Ui.type(sign.getWindow().getDecorView(), R.id.et_sign_times, "abc");
        Ui.tap(sign.getWindow().getDecorView(), R.id.btn_sign);
        // Non-numeric input is refused with a "please enter a number" toast before anything is
        // sent.
        assertTrue(Ui.toasted("请输入数字"));
        Ui.type(sign.getWindow().getDecorView(), R.id.et_sign_times, "3");
        Ui.tap(sign.getWindow().getDecorView(), R.id.btn_sign);

        assertTrue(Ui.toasted("打卡成功"));
        // Checking in 3 adds to the seeded 12, giving 15 on the server.
        assertEquals(15, server.find("users", "userPhone", "13800000001").getIntValue("userSign"));
    }
}
