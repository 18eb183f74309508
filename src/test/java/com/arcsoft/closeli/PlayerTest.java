package com.arcsoft.closeli;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.esd.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live player's jobs, through Player1Activity and its bar, against the cloud and stream stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    static final String LIVING_ROOM = "xxxxS_0a1b2c3d4e01";

    @Before
    public void logIn() {
        CloudServer.reset();
        Context context = RuntimeEnvironment.getApplication();
        AccountSession.login(context, "demo@example.com", "demo1234", null, null, null);
        ConnectionMonitor.login(context, "esd", null, "demo@example.com", "demo1234", null);
        CameraManager.getInstance().reload();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static Player1Activity open(String src) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player1Activity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.src", src);
        ActivityController<Player1Activity> controller = Robolectric.buildActivity(Player1Activity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void liveViewPlays() throws Exception {
        final Player1Activity player = open(LIVING_ROOM);
        waitFor(() -> player.playing);
        assertTrue(player.player.isLive());
    }
}
