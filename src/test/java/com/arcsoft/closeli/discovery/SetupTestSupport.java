package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.CloudServer;

import org.robolectric.RuntimeEnvironment;


import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps that the discovery tests share: a logged-in demo user, clicks on shown views, waiting. */
class SetupTestSupport {
    static final String USER = "demo@example.com";

    /** A fresh cloud and the demo user logged in, as the main screen leaves it. */
    static void logIn() {
        CloudServer.reset();
        Context context = RuntimeEnvironment.getApplication();
        AccountSession.login(context, USER, "demo1234", null, null, null);
        ConnectionMonitor.login(context, "esd", null, USER, "demo1234", null);
        PreferenceStore.getInstance(context, "GeneralInfo").put("com.closeli.ipc.stb.gzgd.username", USER)
                .put("com.closeli.ipc.stb.gzgd.password", "demo1234").commit();
        idle();
    }

    /** The shown view of this id on the screen (of the pages of a pager, the one in view). */
    static View shown(Activity activity, int id) {
        return find(activity.getWindow().getDecorView(), id);
    }

    private static View find(View view, int id) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Activity activity, int id) {
        View view = shown(activity, id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view != null);
        view.performClick();
        settle(activity);
    }

    /** Lets the screen's animations (a pager's scroll) run to their end, drawing as a display does. */
    static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(root.getWidth(), 1),
                    Math.max(root.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }
}
