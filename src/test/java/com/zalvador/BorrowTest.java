/*
 * Drives the borrowing screens under Robolectric against the server inherited from ServerTest,
 * checking both what the views show and what rows the server then holds. Each test starts from the
 * main screen of one phone number, so outcomes depend on the orders, loans and history the server
 * holds for that number. The helpers share one pattern: list lays a RecyclerView out so its rows
 * can be tapped, rows only counts adapter items for polling, scan fills in the scanner screen by
 * hand, and borrow places a pickup order from a book's detail page before going back to main.
 */
package com.zalvador;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalvador.activity.BookDetailActivity;
import com.zalvador.activity.BorrowCardActivity;
import com.zalvador.activity.BorrowHistoryActivity;
import com.zalvador.activity.BreakageActivity;
import com.zalvador.activity.CurrentFragment;
import com.zalvador.activity.HistoryFragment;
import com.zalvador.activity.MyQrcodeActivity;
import com.zalvador.activity.WaitFragment;
import com.zalvador.stub.AppLauncher;
import com.vondear.rxfeature.activity.ActivityScanerCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Pickup orders, the cabinet, loans, history and the borrowing card, from the app's screens
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BorrowTest extends ServerTest {

    /**
     * Measuring and laying out at a fixed 320 by 2000 makes the RecyclerView bind and attach child
     * views, so getChildAt returns rows to tap instead of null; rows below 2000 pixels are not
     * created.
     */
    private static RecyclerView list(View page, int id) {
        RecyclerView list = page.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list;
    }

    /**
     * Counts adapter items rather than attached children, so it needs no layout. A list whose
     * adapter is not yet set counts as 0, so waitFor conditions can poll before the fragment has
     * loaded without throwing.
     */
    private static int rows(View page, int id) {
        RecyclerView list = page.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The tap opens the scanner. The test then skips the camera: it types the text into the form's
     * first child and taps the second child to submit, so it depends on that child order inside
     * the content view.
     */
    private void scan(Activity from, View tap, String text) throws Exception {
        tap.performClick();
        Activity scanner = Ui.open(from, ActivityScanerCode.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(text);
        form.getChildAt(1).performClick();
    }

    private void borrow(Activity main, String code) throws Exception {
        Activity detail = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookCode", code));
        // Waiting for the name to fill in means the book's details have loaded before the borrow
        // tap acts on them.
        assertTrue(Ui.waitFor(() -> Ui.text(detail, R.id.tv_name).length() > 0));
        Ui.tap(detail, R.id.bt_borrow);
        // The detail page finishing is taken as the sign that the order was placed.
        assertTrue(Ui.waitFor(detail::isFinishing));
        // Bringing main back to the front is what later steps rely on to make its pages reload;
        // the failed-load test below depends on the same reload.
        Ui.returnTo(main);
    }

    @Test
    public void waitingOrderIsShownAndCancelled() throws Exception {
        Activity main = Ui.main("13800000001");
        borrow(main, "BK00000001");
        View wait = Ui.page(main, WaitFragment.class);
        // One row plus a hidden empty placeholder means the new order is listed.
        assertTrue(Ui.waitFor(() -> rows(wait, R.id.recycler_view_order) == 1 && wait.findViewById(R.id.ll_empty).getVisibility() == View.GONE));
        assertTrue(Ui.text(list(wait, R.id.recycler_view_order).getChildAt(0), R.id.tv_introduce).contains("猜猜我有多爱你"));

        // btn_label on the first order row cancels it.
        Ui.tap(list(wait, R.id.recycler_view_order).getChildAt(0), R.id.btn_label);

        assertTrue(Ui.waitFor(() -> rows(wait, R.id.recycler_view_order) == 0 && wait.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE));
        // Checks that the cancellation reached the server, not just the list.
        assertNull(server.find("orders", "userPhone", "13800000001"));
    }

    @Test
    public void cabinetScanTurnsOrderIntoLoanAndLoanIntoHistory() throws Exception {
        Activity main = Ui.main("13800000001");
        borrow(main, "BK00000001");
        View wait = Ui.page(main, WaitFragment.class);

        // The macId query parameter names the cabinet being opened.
        scan(main, wait.findViewById(R.id.iv_new), "http://cabinet.example/open?macId=CAB-001");
        // The first scan picks up the single ordered book, so the toast reports zero returned and
        // one taken.
        assertTrue(Ui.toasted("书柜已打开：归还0本，取出1本"));
        Ui.returnTo(main);
        View current = Ui.page(main, CurrentFragment.class);
        assertTrue(Ui.waitFor(() -> rows(current, R.id.recycler_view_count) == 1));
        // Double spaces in the label are collapsed before comparing; one book adds up to a value
        // of 38.0.
        assertEquals("借阅1本 价值38.0元", Ui.text(current, R.id.tv_count_price).replace("  ", " "));

        // The same cabinet scanned again returns the book now on loan.
        scan(main, wait.findViewById(R.id.iv_new), "http://cabinet.example/open?macId=CAB-001");
        assertTrue(Ui.toasted("书柜已打开：归还1本，取出0本"));
        // The phone already has 2 history rows (see the history test), and this return adds one: 2
        // + 1 = 3.
        assertEquals(3, server.rows("history", "userPhone", "13800000001").size());
    }

    @Test
    public void loanShowsHelpPhoneAndHandsItselfToTheDamageReport() throws Exception {
        Activity main = Ui.main("13800000003");
        View current = Ui.page(main, CurrentFragment.class);
        // Phone 13800000003 has one loan, and the help line text begins with the phone number that
        // the dial intent uses.
        assertTrue(Ui.waitFor(() -> rows(current, R.id.recycler_view_count) == 1 && Ui.text(current, R.id.tv_call).startsWith("4000000000")));

        Ui.tap(current, R.id.tv_call);
        // Ui.next yields the intent that was started, so nothing is actually dialled.
        Intent dial = Ui.next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        Ui.tap(current, R.id.tv_breakage);
        Intent report = Ui.next(main);
        assertEquals(BreakageActivity.class.getName(), report.getComponent().getClassName());
        // The damage report receives the loan as a serializable "bean" extra.
        assertNotNull(report.getSerializableExtra("bean"));
    }

    @Test
    public void historyCountsPagesAndOpensAnOrdersBooks() throws Exception {
        Activity main = Ui.main("13800000001");
        ViewPager borrowPages = main.findViewById(R.id.view_pager);
        // The tab strip is a sibling of the pager, so it is reached through the pager's parent.
        CommonTabLayout tabs = ((View) borrowPages.getParent()).findViewById(R.id.tab_layout);
        // Page 2 is history; idling lets its fragment be created before it is looked up.
        borrowPages.setCurrentItem(2);
        AppLauncher.idle();
        View history = Ui.page(main, HistoryFragment.class);
        assertTrue(Ui.waitFor(() -> rows(history, R.id.recyclerHistory) == 2));
        // The history tab title gets the record count appended after a space.
        assertTrue(Ui.waitFor(() -> tabs.getTitleView(2).getText().toString().equals("历史借阅 2")));

        // The second history row is an order with two books; tapping its first book opens that
        // book's detail with its code.
        list(history, R.id.recyclerHistory).getChildAt(1).performClick();
        Activity order = Ui.open(main, BorrowHistoryActivity.class);
        assertTrue(Ui.waitFor(() -> rows(order.getWindow().getDecorView(), R.id.recycler_view) == 2));
        list(order.getWindow().getDecorView(), R.id.recycler_view).getChildAt(0).performClick();
        assertEquals("BK00000001", Ui.next(order).getStringExtra("bookCode"));
    }

    @Test
    public void historyLoadsMoreAgainAfterAReturn() throws Exception {
        // Adds 11 rows to the 2 the phone already has, giving 13. Months are i % 9 + 1, so they
        // stay within 1 to 9 and remain single digits after the "0".
        for (int i = 0; i < 11; i++) {
            server.table("history").add(new JSONObject(true).fluentPut("orderId", 200 + i).fluentPut("userPhone", "13800000001")
                    .fluentPut("createTime", "2026-0" + (i % 9 + 1) + "-01 09:00:00").fluentPut("endTime", "2026-10-01 09:00:00")
                    .fluentPut("cabinetId", 1).fluentPut("books", new JSONArray().fluentAdd(1)));
        }
        Activity main = Ui.main("13800000001");
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        AppLauncher.idle();
        View history = Ui.page(main, HistoryFragment.class);
        SmartRefreshLayout refresh = history.findViewById(R.id.refresh_layout);
        assertTrue(Ui.waitFor(() -> rows(history, R.id.recyclerHistory) == 10));
        refresh.autoLoadMore();
        // The first page holds 10 rows and one load-more brings in the remaining 3. The second
        // load-more finds nothing, after which autoLoadMore returns false.
        assertTrue(Ui.waitFor(() -> rows(history, R.id.recyclerHistory) == 13));
        refresh.autoLoadMore();
        assertTrue(Ui.waitFor(() -> refresh.getState() == RefreshState.None && !refresh.autoLoadMore()));

        Ui.returnTo(main);
        // Returning to main reloads history from page one, back to 10 rows, and load-more works
        // again to reach 13.
        assertTrue(Ui.waitFor(() -> rows(history, R.id.recyclerHistory) == 10));
        refresh.autoLoadMore();

        assertTrue(Ui.waitFor(() -> rows(history, R.id.recyclerHistory) == 13));
    }

    @Test
    public void borrowButtonShowsTheBookTab() throws Exception {
        // Phone 13800000002's waiting page offers a borrow button.
        Activity main = Ui.main("13800000002");
        View wait = Ui.page(main, WaitFragment.class);

        Ui.tap(wait, R.id.bt_borrow);

        // The button switches main's outer pager (R.id.viewpager, not the borrow pages'
        // R.id.view_pager) to its tab at index 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void failedOrderLoadEmptiesTheOrderSection() throws Exception {
        Activity main = Ui.main("13800000001");
        borrow(main, "BK00000001");
        View wait = Ui.page(main, WaitFragment.class);
        assertTrue(Ui.waitFor(() -> wait.findViewById(R.id.ll_empty).getVisibility() == View.GONE));
        // Stopping the server after the order is shown makes the reload triggered by returning to
        // main fail.
        server.stop();

        Ui.returnTo(main);

        // A failed load must clear the order section back to the empty placeholder. The server is
        // then restarted.
        assertTrue(Ui.waitFor(() -> wait.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE));
        server.start();
    }

    @Test
    public void pickupCodeRefreshReplacesTheOldOne() throws Exception {
        Ui.login("13800000001");
        Activity code = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), MyQrcodeActivity.class));
        // The label reads "ID:" followed by the code, so substring(3) strips those three
        // characters; for example "ID:U1" gives "U1".
        assertTrue(Ui.waitFor(() -> Ui.text(code, R.id.tv_id).startsWith("ID:U")));
        String old = Ui.text(code, R.id.tv_id).substring(3);

        Ui.tap(code, R.id.title_right_image_btn);
        // The refresh needs a confirming dialog tap.
        Ui.tap(Ui.dialog(), "确认");

        assertTrue(Ui.waitFor(() -> !Ui.text(code, R.id.tv_id).endsWith(old)));
        // The old code must belong to no user, and the user's stored code must match the one now
        // displayed.
        assertNull(server.find("users", "userCode", old));
        assertEquals(Ui.text(code, R.id.tv_id).substring(3), server.find("users", "userPhone", "13800000001").getString("userCode"));
    }

    @Test
    public void borrowingCardBindsAndUnbinds() throws Exception {
        Activity main = Ui.main("13800000001");
        Activity card = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), BorrowCardActivity.class));
        Ui.tap(card, R.id.bt_commit);
        // Committing an empty card number only toasts a prompt.
        assertTrue(Ui.toasted("请输入卡号！"));

        Ui.type(card, R.id.et_card, "C12345");
        Ui.tap(card, R.id.bt_commit);
        Ui.tap(Ui.dialog(), "确认");
        // ll_3 is the bound state and ll_2 the unbound one; the stored borrowMark follows each
        // change.
        assertTrue(Ui.waitFor(() -> card.findViewById(R.id.ll_3).getVisibility() == View.VISIBLE));
        assertEquals("已绑定：C12345", Ui.text(card, R.id.tv_card));
        assertEquals("C12345", server.find("users", "userPhone", "13800000001").getString("borrowMark"));

        Ui.tap(card, R.id.bt_unbind);
        Ui.tap(Ui.dialog(), "确认");
        assertTrue(Ui.waitFor(() -> card.findViewById(R.id.ll_2).getVisibility() == View.VISIBLE));
        assertNull(server.find("users", "userPhone", "13800000001").getString("borrowMark"));
        assertNotEquals(main, card);
    }
}
