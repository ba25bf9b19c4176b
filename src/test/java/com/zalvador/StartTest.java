/*
 * Runs cold start-up from the launcher intent under Robolectric. The app goes from SplashActivity
 * to login or main, depending on the saved credentials and on whether the server answers.
 */
package com.zalvador;

import android.app.Activity;

import com.flyco.tablayout.CommonTabLayout;
import com.zalvador.activity.LoginActivity;
import com.zalvador.activity.MainActivity;
import com.zalvador.activity.SplashActivity;
import com.zalvador.app.DataManager;
import com.zalvador.stub.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Start-up from the launcher intent against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    @Test
    public void startWithoutLoginShowsLogin() throws Exception {
        // AppLauncher.launch returns the first screen, the splash. The app's preferences are
        // already set up by then.
        Activity splash = AppLauncher.launch();
        assertTrue(splash instanceof SplashActivity);
        assertNotNull(DataManager.getInstance().preferenceInfo);

        // Follows the screens the app starts, for up to 1500 ms, and returns where it ends.
        Activity screen = AppLauncher.follow(splash, 1500);

        // Start-up asks the server for upgrades even without a login.
        assertTrue(server.requests.contains("GET /app/upgrades"));
        assertTrue(screen instanceof LoginActivity);
    }

    @Test
    public void savedLoginOpensMainWithFiveTabs() throws Exception {
        // A saved name with the matching saved hash lets auto-login succeed.
        save("13800000001", "e14fcd72fc01736928c70c08a0328de5");

        Activity screen = AppLauncher.follow(AppLauncher.launch(), 1500);

        assertTrue(screen instanceof MainActivity);
        // The bottom tab bar inside rl_bottom has five tabs.
        assertEquals(5, ((CommonTabLayout) screen.findViewById(R.id.rl_bottom).findViewById(R.id.tab_layout)).getTabCount());
        assertNotNull(DataManager.getInstance().localUserInfo.token);
    }

    @Test
    public void wrongSavedPasswordShowsServerMessageOnLogin() throws Exception {
        // A saved hash the server rejects shows the server's own error text on the login screen.
        save("13800000001", "0000");

        Activity screen = AppLauncher.follow(AppLauncher.launch(), 1500);

        assertTrue(screen instanceof LoginActivity);
        assertTrue(Ui.toasted("账号或密码错误"));
    }

    @Test
    public void savedLoginWithTheServerDownShowsLogin() throws Exception {
        save("13800000001", "e14fcd72fc01736928c70c08a0328de5");
        // With the server stopped, the failed auto-login also falls back to the login screen.
        server.stop();

        Activity screen = AppLauncher.follow(AppLauncher.launch(), 1500);

        assertTrue(screen instanceof LoginActivity);
        // Starts the server again before ServerTest's @After stops it.
        server.start();
    }

    /**
     * Writes the credentials the app reads at start-up.
     */
    private static void save(String phone, String password) {
        DataManager.getInstance().preferenceInfo.setLoginName(phone);
        DataManager.getInstance().preferenceInfo.setPassword(password);
    }
}
