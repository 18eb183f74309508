/*
 * Shared setup and polling helpers for the settings tests: logIn() puts every static service back
 * to a logged-in state for one fixed camera id, setting() reads that camera's stored settings from
 * the cloud, and the waitFor helpers poll until a setting or toast matches. takeOffline() is
 * called after a screen is open to make later camera requests fail.
 */
package com.arcsoft.closeli.setting;

import android.content.Context;
import android.os.Looper;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.esd.CloudServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;

/** What the settings tests share: a fresh cloud with the demo user logged in, and waiting. */
class SettingsTestSupport {
    /**
     * Camera id used by every settings test. The cloud is keyed by it for settings, location
     * status and schedule caches alike.
     */
    static final String CAMERA = "xxxxS_0a1b2c3d4e01";

    /**
     * The order matters: the cloud and the camera manager are reset before the logins, so nothing
     * from an earlier test survives. The camera list is reloaded only after both sessions exist.
     */
    static void logIn() {
        CloudServer.reset();
        CameraManager.release();
        Context context = RuntimeEnvironment.getApplication();
        AccountSession.login(context, "demo@example.com", "demo1234", null, null, null);
        ConnectionMonitor.login(context, "esd", null, "demo@example.com", "demo1234", null);
        CameraManager.getInstance().reload();
        // Idles so that work queued by the logins and the reload has run before the test opens a
        // screen.
        idle();
    }

    /** The camera's stored setting of command 1793 at this index. */
    static Object setting(int index) {
        Map<Integer, Object> settings = CloudServer.get().getSettings(CAMERA);
        // Returns null while nothing has been stored at this index. Callers check for null, or
        // compare against it, before casting.
        return settings.get(index);
    }

    static void waitForSetting(final int index, final Object value) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // value.equals keeps the poll going while the setting is still null, so value
                // itself must not be null.
                return value.equals(setting(index));
            }
        });
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast text may be null before any toast appears. Calling equals on the
                // expected text handles that without a null check.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void takeOffline() {
        // Calls connect on the cloud for the camera with null arguments. The tests that call this
        // expect later camera commands to fail.
        CloudServer.get().connect(CAMERA, null, null, null);
    }
}
