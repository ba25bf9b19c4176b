/*
 * Static helpers that act on Robolectric screens as a person would. Every action runs
 * AppLauncher.idle, so posted work and server replies are delivered on the main looper. Waits are
 * bounded by a real ten-second clock in waitFor; dialogs and toasts are read through Robolectric
 * shadows. Login goes through DataManager's own call, so the token is set the way the app sets it.
 */
package com.zalvador;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyritra.MD5Util;
import com.zalvador.activity.CurrentBorrowFragment;
import com.zalvador.activity.MainActivity;
import com.zalvador.app.DataManager;
import com.zalvador.http.CommonBack_2;
import com.zalvador.stub.AppLauncher;
import com.zalvador.stub.BookServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a person does on a screen: type, tap, read toasts and dialogs.
 */
class Ui {

    /** Runs the main looper, and its clock, until the condition holds or ten seconds pass. */
    static boolean waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time, not looper time. The condition is checked before each
        // idle, so one that already holds returns at once. On timeout it returns false instead of
        // throwing, and callers assert on the result.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            AppLauncher.idle();
        }
        return true;
    }

    /** Lets replies already on their way arrive. */
    static void settle() {
        // A fixed 20 idle rounds, for when there is no condition to wait on.
        for (int i = 0; i < 20; i++) {
            AppLauncher.idle();
        }
    }

    /** Brings an activity back to the front after another screen was on top, as the system does. */
    static void returnTo(Activity activity) {
        for (ActivityController<? extends Activity> controller : AppLauncher.started) {
            if (controller.get() == activity) {
                // Runs the lifecycle calls the system makes when a covered activity comes back to
                // the front.
                controller.pause().stop().restart().start().resume();
            }
        }
    }

    /** Destroys every activity the test started, as the system does when the app's process ends. */
    static void destroyAll() {
        for (ActivityController<? extends Activity> controller : AppLauncher.started) {
            controller.pause().stop().destroy();
        }
        // AppLauncher.started is static, so it is cleared here; otherwise the next test would
        // replay these controllers.
        AppLauncher.started.clear();
    }

    static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after the click lets whatever the click posted run before the caller checks the
        // result.
        AppLauncher.idle();
    }

    /** Taps the view showing the text, or the first clickable view around it. */
    static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs to the nearest clickable ancestor, since the text is often on a child of the
        // clickable row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppLauncher.idle();
    }

    static View find(View root, String text) {
        // QMUI ends dialog titles with a zero-width space
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().replace("\u200B", ""))) {
            return root;
        }
        // Searches depth first in child order and returns the first match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with this text. */
    static boolean toasted(String text) {
        // A toast counts if its plain text matches, or if the first TextView in its custom view
        // does.
        return waitFor(() -> ShadowToast.getLatestToast() != null && (text.equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.getLatestToast().getView() != null && text.equals(first(ShadowToast.getLatestToast().getView()))));
    }

    /** How many toasts with this text were shown. */
    static long toasts(String text) {
        // Counts across all toasts shown in the test. Only toasts with a custom view are counted.
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .filter(toast -> toast.getView() != null && text.equals(first(toast.getView()))).count();
    }

    static View dialog() {
        // The wait result is not checked; this returns the decor view of the newest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** The next screen the app starts. */
    static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Looks at the activity's started intents first, then the application's. Each
            // getNextStartedActivity call consumes an entry.
            next[0] = from == null ? null : shadowOf(from).getNextStartedActivity();
            if (next[0] == null) {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // Runtime permission requests also arrive as started activities; they are skipped so
            // that only real screens count.
            return next[0] != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction());
        });
        return next[0];
    }

    /** Opens the next screen the app starts, checking which one it is. */
    static Activity open(Activity from, Class<? extends Activity> type) throws ClassNotFoundException {
        Intent next = next(from);
        // Intents without a component are skipped until one names a screen.
        while (next != null && next.getComponent() == null) {
            next = next(from);
        }
        assertEquals(type.getName(), next.getComponent().getClassName());
        return AppLauncher.start(next);
    }

    /** Logs in through the app's own auto-login with the seeded password 123456. */
    static void login(String phone) {
        // Both callbacks are empty; success is judged only by the token appearing.
        DataManager.getInstance().LoginAction(phone, MD5Util.string2MD5("123456"), new CommonBack_2() {
            @Override
            public void onResult(Error e, Object obj) {
            }

            @Override
            public void onFinish() {
            }
        });
        assertTrue(waitFor(() -> DataManager.getInstance().localUserInfo.token != null));
    }

    /** Logs in and opens the main screen, as the app does after a login. */
    static Activity main(String phone) throws ClassNotFoundException {
        login(phone);
        Activity main = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main screen is ready once the user data has been fetched.
        assertTrue(waitFor(() -> DataManager.getInstance().getUserBean() != null));
        return main;
    }

    /** A page of the main screen's borrow tab. */
    static View page(Activity main, Class<? extends Fragment> type) {
        // Borrow pages are child fragments of CurrentBorrowFragment, so they are searched inside
        // it.
        for (Fragment tab : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof CurrentBorrowFragment) {
                for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(fragment)) {
                        return fragment.getView();
                    }
                }
            }
        }
        throw new AssertionError(type);
    }

    /** The code of the last text message to the phone. */
    static String sms(BookServer server, String phone) {
        // The server logs each sent message as a line. The latest line mentioning the phone holds
        // the current code.
        waitFor(() -> server.smsLog.stream().anyMatch(line -> line.contains(phone)));
        String last = null;
        for (String line : server.smsLog) {
            if (line.contains(phone)) {
                last = line;
            }
        }
        // The code is taken as the last six characters of that line.
        return last.substring(last.length() - 6);
    }

    private static String first(View view) {
        // Returns the text of the first TextView found depth first, even when that text is empty.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = first(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
