/*
 * Drives the splash screen under Robolectric and checks where it leads. The splash starts the link
 * service at once, and it starts its next screen only after SPLASH_TIME has passed on the main
 * looper. That next screen is the tutorial, the login screen or the host screen, depending on the
 * "GeneralInfo" preferences, a stored username and password, the session, the product type and the
 * screen size. Each time, the launch extras are handed on. Static state (the session and
 * AppConfig.productType) is reset so that one test's outcome does not steer the next.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.homelink.LinkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // The session is static, and a test that logs in would otherwise send the following tests
        // straight to the host.
        AccountSession.clearSession();
    }

    private SplashActivity launch() {
        Intent intent = new Intent(app, SplashActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.src", "cam1")
                .putExtra("com.closeli.ipc.stb.gzgd.startresult", 1)
                .putExtra("com.closeli.ipc.stb.gzgd.EventStartTime", 42L);
        // setup() runs create, start, resume and visible, so any start the splash makes without
        // waiting is already recorded when this returns.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private Intent afterSplash(SplashActivity splash) {
        // Advances the main looper's clock by SPLASH_TIME milliseconds and runs everything due by
        // then, including the splash's delayed move on; the next recorded start is null if nothing
        // was started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(SplashPresenterImpl.SPLASH_TIME));
        return shadowOf(splash).getNextStartedActivity();
    }

    private void prefs(String key, boolean value) {
        app.getSharedPreferences("GeneralInfo", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    @Test
    public void firstRunStartsTheAppThenShowsTheTutorialWithTheLaunchExtras() {
        SplashActivity splash = launch();
        assertEquals(LinkService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        // Before the splash time has passed, no screen has been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = afterSplash(splash);
        assertEquals(SplashTutorialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cam1", next.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        assertEquals(1, next.getIntExtra("com.closeli.ipc.stb.gzgd.startresult", 0));
        assertEquals(42L, next.getLongExtra("com.closeli.ipc.stb.gzgd.EventStartTime", -1));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashLeavesWithoutGoingOn() {
        SplashActivity splash = launch();
        // Back finishes the splash, and idling past the splash time afterwards must start nothing,
        // so the delayed move on is dropped.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertNull(afterSplash(splash));
    }

    @Test
    public void afterTheTutorialTheLoginScreenOrTheHostFollows() {
        // With the tutorial and auto login both turned off, the splash leads to login. Once a
        // username and password are stored in the same preferences file, it leads to the host
        // instead.
        prefs("com.closeli.ipc.stb.gzgd.ShowTutorialAuto", false);
        prefs("AutoLogin", false);
        assertEquals(LoginActivity.class.getName(), afterSplash(launch()).getComponent().getClassName());

        app.getSharedPreferences("GeneralInfo", Context.MODE_PRIVATE).edit()
                .putString("com.closeli.ipc.stb.gzgd.username", "demo@example.com")
                .putString("com.closeli.ipc.stb.gzgd.password", "demo1234").commit();
        assertEquals(DrawerMainActivity.class.getName(), afterSplash(launch()).getComponent().getClassName());
    }

    @Test
    public void missingProductModulesFallBackToTheTutorialAndTheHost() {
        // productType is static and shared by every test, so the finally block puts back IPC_GZGD
        // even when an assertion fails.
        AppConfig.productType = ProductType.HongTu;
        try {
            assertEquals(SplashTutorialActivity.class.getName(), afterSplash(launch()).getComponent().getClassName());
            AppConfig.productType = ProductType.ChangXing;
            // Under ChangXing a logged-in session reaches the host without the splash wait: the
            // start is read straight after launch, with no idling.
            AccountSession.login(app, "demo@example.com", "demo1234", "", "", null);
            assertEquals(DrawerMainActivity.class.getName(),
                    shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppConfig.productType = ProductType.IPC_GZGD;
        }
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aLoggedInTabletGoesStraightToTheTabletHost() {
        AccountSession.login(app, "demo@example.com", "demo1234", "", "", null);
        SplashActivity splash = launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(com.arcsoft.ipcameratablet.DrawerMainActivity.class.getName(), next.getComponent().getClassName());
        // The flags must equal exclude-from-recents exactly, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, next.getFlags());
        assertEquals("cam1", next.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
    }
}
