/*
 * Exercises damage reporting from the on-loan page through validation, photo upload and single
 * submission, then the work order list, its detail page and compensation payment. Phone
 * 13800000003 has one loan. order() seeds work orders straight into the server's table so the list
 * and detail screens have states to show without going through a report. Payment is driven through
 * XHttpUtils and WXPayEntryActivity, with the test marking the prepay id paid itself.
 */
package com.zalvador;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalvador.activity.BreakageActivity;
import com.zalvador.activity.CommitActivity;
import com.zalvador.activity.CurrentFragment;
import com.zalvador.activity.MainActivity;
import com.zalvador.activity.WorkOrderActivity;
import com.zalvador.activity.WorkOrderDetalisActivity;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.WePay_Model;
import com.zalvador.stub.AppLauncher;
import com.zalvador.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Damage reports, work orders and compensation, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BreakageTest extends ServerTest {

    /**
     * Same layout trick as the borrowing tests, but 3000 pixels tall so the taller report rows and
     * their picture grids all get attached.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 320, 3000);
        return list;
    }

    /** Opens the damage report from the on-loan page's 报损 button once the loan is shown. */
    private Activity report() throws Exception {
        Activity main = Ui.main("13800000003");
        View current = Ui.page(main, CurrentFragment.class);
        // The report's book list is built from the loans, so the test waits for the loan before
        // tapping 报损.
        assertTrue(Ui.waitFor(() -> ((RecyclerView) current.findViewById(R.id.recycler_view_count)).getAdapter().getItemCount() == 1));
        Ui.tap(current, R.id.tv_breakage);
        return Ui.open(main, BreakageActivity.class);
    }

    private void order(int id, String schedule, int degree) {
        // new JSONObject(true) keeps insertion order. schedule is the order's state code and
        // damageCondition its degree. The two image names match files that the detail test
        // previews through server.url.
        server.table("workOrders").add(new JSONObject(true).fluentPut("breakageWorkOrderId", id).fluentPut("breakageOrderNum", "BS" + id)
                .fluentPut("userPhone", "13800000003").fluentPut("bookCode", "BK00000006").fluentPut("bookPrice", 45.0)
                .fluentPut("damageCondition", degree).fluentPut("createTime", "2026-12-01 09:00:00").fluentPut("schedule", schedule)
                .fluentPut("discountPrice", 9.0).fluentPut("images", new JSONArray().fluentAdd("cover1.png").fluentAdd("cover2.png")));
    }

    @Test
    public void reportIsCheckedUploadedThenSubmittedOnce() throws Exception {
        Activity report = report();
        Ui.tap(report, R.id.bt_commit);
        // Validation runs in a fixed order (book, then damage time, then photos), and each commit
        // toasts the first item still missing.
        assertTrue(Ui.toasted("请选择要报损的绘本"));
        list(report.getWindow().getDecorView(), R.id.recycler_view).getChildAt(0).performClick();
        // The 1100 ms pauses keep the commit taps more than a second apart, and the test expects
        // each of those taps to give its own outcome.
        Thread.sleep(1100);
        Ui.tap(report, R.id.bt_commit);
        assertTrue(Ui.toasted("请选择损坏时间"));
        View row = list(report.getWindow().getDecorView(), R.id.recycler_view_order).getChildAt(0);
        // rb_qian and rb_2 choose the damage time and degree; the lost-book test below picks
        // rb_hou and rb_4, which need no photo.
        Ui.tap(row, R.id.rb_qian);
        Ui.tap(row, R.id.rb_2);
        Thread.sleep(1100);
        Ui.tap(report, R.id.bt_commit);
        assertTrue(Ui.toasted("请上传照片"));

        // The first picture slot starts a picker for a result; the test answers it with two images
        // copied into the cache directory.
        list(row, R.id.recycler_view_picture).getChildAt(0).findViewById(R.id.fiv).performClick();
        ShadowActivity shadow = shadowOf(report);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        ClipData photos = null;
        for (String name : new String[]{"cover1.png", "cover2.png"}) {
            File photo = new File(report.getCacheDir(), name);
            Files.copy(Paths.get("stubs/files", name), photo.toPath());
            // The first file creates the ClipData and each later one is added as an extra item.
            if (photos == null) {
                photos = ClipData.newRawUri("photos", Uri.fromFile(photo));
            } else {
                photos.addItem(new ClipData.Item(Uri.fromFile(photo)));
            }
        }
        Intent picked = new Intent();
        picked.setClipData(photos);
        // receiveResult feeds the picker result back into the report as a successful pick.
        shadow.receiveResult(pick, Activity.RESULT_OK, picked);
        Thread.sleep(1100);
        Ui.tap(report, R.id.bt_commit);

        Activity done = Ui.open(report, CommitActivity.class);
        JSONArray orders = server.rows("workOrders", "userPhone", "13800000003");
        // Exactly one work order despite the repeated commit taps, and every image key must exist
        // in server.files, showing the photos were uploaded before the order was sent.
        assertEquals(1, orders.size());
        assertEquals(2, orders.getJSONObject(0).getJSONArray("images").size());
        for (Object key : orders.getJSONObject(0).getJSONArray("images")) {
            assertTrue(server.files.containsKey(key));
        }
        Ui.tap(done, R.id.bt_ok);
        assertEquals(WorkOrderActivity.class.getName(), Ui.next(done).getComponent().getClassName());
    }

    @Test
    public void reportOpensWithNoBooksBeforeTheLoansArrive() throws Exception {
        Ui.login("13800000003");
        // With the server stopped before main starts, the loans never arrive, yet the report must
        // still open with an empty book list.
        server.stop();
        Activity main = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Ui.settle();

        Ui.tap(Ui.page(main, CurrentFragment.class), R.id.tv_breakage);

        Activity report = Ui.open(main, BreakageActivity.class);
        assertEquals(0, ((RecyclerView) report.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void lostBookNeedsNoPhotoAndIsSubmittedOnce() throws Exception {
        Activity report = report();
        list(report.getWindow().getDecorView(), R.id.recycler_view).getChildAt(0).performClick();
        View row = list(report.getWindow().getDecorView(), R.id.recycler_view_order).getChildAt(0);
        Ui.tap(row, R.id.rb_hou);
        Ui.tap(row, R.id.rb_4);

        Ui.tap(report, R.id.bt_commit);

        Ui.open(report, CommitActivity.class);
        Ui.settle();
        assertEquals(1, server.rows("workOrders", "userPhone", "13800000003").size());
    }

    @Test
    public void workOrdersShowTheirStates() throws Exception {
        Ui.login("13800000003");
        String[] schedules = {"10", "20", "21", "30", "31"};
        for (int i = 0; i < schedules.length; i++) {
            order(300 + i, schedules[i], 2);
        }
        // A large confirmMinutes keeps schedule "10" orders unconfirmed while the list loads; the
        // pricing test shows 0 moves "10" to "21".
        server.store.getJSONObject("compensation").put("confirmMinutes", 1000000);
        Activity orders = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), WorkOrderActivity.class));
        assertTrue(Ui.waitFor(() -> ((RecyclerView) orders.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 5));
        RecyclerView list = list(orders.getWindow().getDecorView(), R.id.recycler_view);

        assertEquals("已支付", Ui.text(list.getChildAt(0), R.id.tv_state));
        // Row 2 holds schedule "21" whichever way the five rows are ordered, and it shows the pay
        // button.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.bt_ok).getVisibility());
        assertEquals("待确认", Ui.text(list.getChildAt(4), R.id.tv_state));
    }

    @Test
    public void workOrderDetailShowsPhotosAndOpensThem() throws Exception {
        Ui.login("13800000003");
        order(400, "21", 2);
        Activity detail = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), WorkOrderDetalisActivity.class)
                .putExtra("id", 400));
        android.widget.LinearLayout photos = detail.findViewById(R.id.ll_photo);
        // One photo view is added per stored image.
        assertTrue(Ui.waitFor(() -> photos.getChildCount() == 2));

        photos.getChildAt(1).findViewById(R.id.iv_img).performClick();

        Intent preview = Ui.next(detail);
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        // Tapping a photo opens a viewer on that image's server URL.
        assertEquals(server.url("cover2.png"), preview.getDataString());
    }

    @Test
    public void confirmedOrderIsPricedByDegreeAndPaidOnlyByTheTest() throws Exception {
        Ui.login("13800000003");
        // Degree 3 with confirmMinutes 0 means opening the detail confirms the order at once.
        order(500, "10", 3);
        server.store.getJSONObject("compensation").put("confirmMinutes", 0);
        Activity detail = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), WorkOrderDetalisActivity.class)
                .putExtra("id", 500));
        assertTrue(Ui.waitFor(() -> "21".equals(server.find("workOrders", "breakageWorkOrderId", 500).getString("schedule"))));
        // 36.0 replaces the seeded 9.0 out of a 45.0 book price, showing the price was recomputed
        // from the degree.
        assertEquals(36.0, server.find("workOrders", "breakageWorkOrderId", 500).getDoubleValue("discountPrice"), 0.001);

        WePay_Model[] pay = new WePay_Model[1];
        // Requests payment directly for the order; the callback stores the returned model.
        XHttpUtils.getInstance().WeChatPayBreakage(0, (e, obj) -> pay[0] = (WePay_Model) obj);
        assertTrue(Ui.waitFor(() -> pay[0] != null));
        // Only requesting payment must leave the schedule at "21".
        assertEquals("21", server.find("workOrders", "breakageWorkOrderId", 500).getString("schedule"));
        server.paid(pay[0].getPrepayId());
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // The server is told the prepay id was paid, then a success response (errCode 0) is handed
        // to the payment activity, after which the detail page must read as paid.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);

        assertTrue(Ui.waitFor(() -> Ui.text(detail, R.id.tv_state).equals("已支付")));
    }
}
