package com.arcsoft.closeli;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.LanCamera;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.esd.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app in Robolectric, which stands in for the device, from the
 * manifest's launcher activity. It keeps the screens' back stack as Android does: a screen that
 * starts another pauses and stops, and one that finishes hands its result to the screen that
 * started it for one, which resumes. After each step it prints the screen on top: its texts (rows
 * and content scrolled below the fold included), each dialog and window over it, the state of its
 * switches and check boxes, the toasts that are new and the messages that reached the user's phone
 * and mailbox (the cloud's outbox), and writes target/screens/N.png with its dialogs and windows drawn over it. Each
 * SurfaceView of the screen on top gets its surface as a device gives it (created, then changed
 * to the view's size); a GLSurfaceView gets none, since Robolectric has no EGL. The device turns
 * to the orientation that the screen on top asks for.
 * -Dtablet=true starts it as a tablet. -Dsteps="step,step,..." acts as the user where a screen
 * waits. A step acts on the topmost window that holds the view: while a dialog shows, on the
 * dialog alone; a hidden view is never acted on.
 * <ul>
 * <li>{@code id} taps the view of that id; Android's own ids too ({@code button1}, {@code button2},
 * {@code button3}: a dialog's positive, negative and neutral buttons; {@code text1}: a built-in
 * row). A tap on a view in a list or grid row with no action of its own taps the row; a tap on a
 * row with no action of its own (a settings row) taps the switch or button inside it. A disabled
 * view does nothing. A tap on a view under a window that fills the screen lands on that window.</li>
 * <li>{@code id#N}: the N-th shown view of that id (from 1). Rows below the fold count, and the
 * list scrolls to them; a pager swipes on to a page that holds the view.</li>
 * <li>{@code id=text} types the text into it; {@code id=@sms} the newest check code sent to a phone.</li>
 * <li>{@code id:long} long-presses it; {@code id:hold} presses it and a later {@code id:release}
 * lets go; {@code id:drag=PIXELS} drags a finger from its middle that far sideways (less than 0:
 * to the left).</li>
 * <li>{@code key.back} presses Back; {@code key.rotate} turns the device between portrait and
 * landscape; {@code mail.open} opens the newest activation link sent by mail; {@code wait=SECONDS} lets that much time pass on the app's
 * clock (the main looper's and SystemClock's) while its background threads run.</li>
 * <li>{@code camera.scan}: a stand-in camera ("Porch", networks HomeWifi/secret123 and
 * Neighbour/other) is on the LAN, and this step makes it read the QR code on the screen.</li>
 * <li>{@code push.alert} sends the app the broadcast of a motion alert of the demo account's first
 * camera, as the push service delivers it.</li>
 * </ul>
 * -Dscreen=CLASS starts that activity directly, logged in as the demo user; -Dextras="name=value,..."
 * gives it extras (the app's prefix is added; true/false are booleans).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** A screen of the back stack, with the screen that started it and the request it started it for. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        Activity caller;
        final Intent request;
        final int requestCode;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Activity caller, Intent request, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** Where the app ends its process (System.exit), the command ends instead of the test's JVM. */
    private static class AppExit extends SecurityException {
    }

    private final Deque<Screen> stack = new ArrayDeque<Screen>();
    private final Map<SurfaceView, Activity> surfaces = new IdentityHashMap<SurfaceView, Activity>();
    private final Map<SurfaceView, Rect> sizes = new IdentityHashMap<SurfaceView, Rect>();
    private int screen;
    private int toasts;
    private View held;
    /** The orientation the user holds the device in. */
    private int holding;
    private LanCamera camera;
    /** The cloud's outbox as last read, and the newest check code sent to a phone and activation link sent by mail. */
    private final Map<String, String> read = new HashMap<String, String>();
    private String sms, mail;

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("tablet")) {
            RuntimeEnvironment.setQualifiers("xlarge-land");
        }
        Deque<String> steps = new ArrayDeque<String>();
        for (String step : System.getProperty("steps", "").split(",")) {
            if (!step.trim().isEmpty()) {
                steps.add(step.trim());
            }
        }
        camera = new LanCamera("abcdS_00000000b002", "Porch", "cam-pw").addNetwork("HomeWifi", "secret123", 3)
                .addNetwork("Neighbour", "other", 1);
        AppConfig.cameraPort = camera.start(0);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            Context app = RuntimeEnvironment.getApplication();
            AccountSession.login(app, "demo@example.com", "demo1234", null, null, null);
            ConnectionMonitor.login(app, "esd", null, "demo@example.com", "demo1234", null);
            PreferenceStore.getInstance(app, "GeneralInfo").put("com.closeli.ipc.stb.gzgd.username", "demo@example.com")
                    .put("com.closeli.ipc.stb.gzgd.password", "demo1234")
                    .put("com.closeli.ipc.stb.gzgd.unifiedID", AccountSession.unifiedId).commit();
            CameraManager.getInstance().reload();
            intent = new Intent().setClassName(app, screen).putExtra("com.closeli.ipc.stb.gzgd.username", "demo@example.com")
                    .putExtra("com.closeli.ipc.stb.gzgd.password", "demo1234");
            for (String extra : System.getProperty("extras", "").split(",")) {
                String[] kv = extra.split("=", 2);
                if (kv.length == 2 && (kv[1].equals("true") || kv[1].equals("false"))) {
                    intent.putExtra("com.closeli.ipc.stb.gzgd." + kv[0], Boolean.parseBoolean(kv[1]));
                } else if (kv.length == 2) {
                    intent.putExtra("com.closeli.ipc.stb.gzgd." + kv[0], kv[1]);
                }
            }
        }
        holding = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation;
        boolean guarded = guardExit(true);
        try {
            stack.push(new Screen(Robolectric.buildActivity(type(intent), intent).setup(), null, intent, -1));
            run(steps);
        } catch (Throwable e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof AppExit) {
                    System.out.println("== the app has ended its process");
                    return;
                }
            }
            throw e;
        } finally {
            if (guarded) {
                guardExit(false);
            }
        }
    }

    /** Turns the app's System.exit into an AppExit, or back; false where the JVM allows no such guard. */
    @SuppressWarnings("removal")
    private static boolean guardExit(boolean on) {
        try {
            System.setSecurityManager(!on ? null : new SecurityManager() {
                @Override
                public void checkPermission(Permission permission) {
                }

                @Override
                public void checkPermission(Permission permission, Object context) {
                }

                @Override
                public void checkExit(int status) {
                    throw new AppExit();
                }
            });
            return true;
        } catch (UnsupportedOperationException e) {
            return false;
        }
    }

    private void run(Deque<String> steps) throws Exception {
        while (true) {
            settle();
            if (stack.isEmpty()) {
                System.out.println("== the app has closed");
                return;
            }
            if (!top().isFinishing()) {
                show(top());
            }
            readOutbox();
            if (follow()) {
                continue;
            }
            if (steps.isEmpty() || !act(steps.poll())) {
                return;
            }
        }
    }

    /**
     * Prints what arrived in the user's phone and mailbox (the cloud's outbox) since it was last
     * read: check codes by SMS, and activation links, or codes, by mail.
     */
    private void readOutbox() {
        Map<String, String> outbox;
        synchronized (CloudServer.get()) {
            outbox = new LinkedHashMap<String, String>(CloudServer.get().outbox);
        }
        for (Map.Entry<String, String> message : outbox.entrySet()) {
            if (message.getValue().equals(read.put(message.getKey(), message.getValue()))) {
                continue;
            }
            boolean code = message.getValue().matches("[0-9]{6}");
            if (!message.getKey().contains("@")) {
                sms = message.getValue();
                System.out.println("  sms to " + message.getKey() + ": " + message.getValue());
            } else if (code) {
                System.out.println("  mail to " + message.getKey() + ": " + message.getValue());
            } else {
                mail = message.getValue();
                System.out.println("  mail to " + message.getKey() + ": activation link " + message.getValue());
            }
        }
    }

    /**
     * Lets the app's background threads post their results and the main looper run them; the
     * device turns as the screen on top asks, and its surfaces are given.
     */
    private void settle() throws InterruptedException {
        Thread.sleep(500);
        if (!stack.isEmpty()) {
            turn();
            for (View window : windows(top())) {
                giveSurfaces(window);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Turns the device to the orientation that the screen on top asks for (else to the one the user
     * holds it in, as at the start), and hands the screen the device's configuration where it has
     * another: it takes the change, or is made anew, as its manifest entry says.
     */
    private void turn() {
        int asked = top().getRequestedOrientation();
        int orientation = holding;
        if (asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || asked == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else if (asked == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || asked == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || asked == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || asked == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        if (RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation != orientation) {
            RuntimeEnvironment.setQualifiers(orientation == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
        }
        Activity old = top();
        if (ReflectionHelpers.<Configuration>getField(old, "mCurrentConfig").orientation != orientation) {
            stack.peek().controller.configurationChange();
            if (top() != old) {  // made anew: Robolectric shows its window as a device does on resume
                stack.peek().controller.visible().windowFocusChanged(true);
            }
            for (Screen s : stack) {
                if (s.caller == old) {
                    s.caller = top();
                }
            }
        }
    }

    private Activity top() {
        return stack.peek().activity();
    }

    /** Starts the next screen that the app started, or closes one that finished; false if neither. */
    private boolean follow() throws ClassNotFoundException {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            shadowOf(top()).getNextStartedActivity();  // the same start, kept in a second list
            Intent intent = started.intent;
            if (intent.getComponent() == null) {
                System.out.println("== another app: " + intent);
                continue;
            }
            Screen caller = stack.peek();
            caller.controller.userLeaving().topActivityResumed(false).pause();  // the user left it for the new screen
            stack.push(new Screen(Robolectric.buildActivity(type(intent), intent).setup(), caller.activity(), intent,
                    started.requestCode));
            hide(caller);
            return true;
        }
        for (Screen s : new ArrayList<Screen>(stack)) {
            if (s.activity().isFinishing()) {
                boolean wasTop = s == stack.peek();
                close(s);
                if (wasTop) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Class<? extends Activity> type(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** A finished screen leaves the stack; the screen beneath gets its result and resumes. */
    private void close(Screen closing) {
        boolean wasTop = closing == stack.peek();
        stack.remove(closing);
        if (wasTop) {
            closing.controller.topActivityResumed(false).pause();
            Screen beneath = stack.peek();
            if (beneath != null) {
                if (beneath.stopped) {
                    beneath.controller.restart();
                    beneath.stopped = false;
                }
                if (closing.requestCode >= 0 && closing.caller == beneath.activity()) {
                    ShadowActivity result = shadowOf(closing.activity());
                    shadowOf(beneath.activity()).receiveResult(closing.request, result.getResultCode(), result.getResultIntent());
                }
                beneath.controller.resume().topActivityResumed(true);
            }
        }
        hide(closing);
        closing.controller.destroy();
    }

    /** The screen is no longer seen: its surfaces go, then it stops. */
    private void hide(Screen hidden) {
        for (SurfaceView view : new ArrayList<SurfaceView>(surfaces.keySet())) {
            if (surfaces.get(view) == hidden.activity()) {
                surfaces.remove(view);
                sizes.remove(view);
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                    callback.surfaceDestroyed(holder);
                }
            }
        }
        if (!hidden.stopped) {
            hidden.controller.stop();
            hidden.stopped = true;
        }
    }

    private void giveSurfaces(View view) {
        if (!view.isShown()) {
            return;
        }
        Rect size = new Rect(0, 0, view.getWidth(), view.getHeight());
        if (view instanceof SurfaceView && !(view instanceof GLSurfaceView) && !size.equals(sizes.get(view))) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                if (!surfaces.containsKey(view)) {
                    callback.surfaceCreated(holder);
                }
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, size.width(), size.height());
            }
            surfaces.put((SurfaceView) view, top());
            sizes.put((SurfaceView) view, size);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The shown windows of the screen, bottom first: the screen's own, then the dialogs over it in
     * the order they opened, each window's popups just over it.
     */
    private List<View> windows(Activity activity) {
        List<View> mine = new ArrayList<View>();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.isShown() && (window == activity.getWindow().getDecorView() || owner(window) == activity
                    || owner(window) == null && !isScreen(window))) {
                mine.add(window);
            }
        }
        // Android stacks windows by their type (the screen's own under its dialogs), then in the
        // order they opened: a dialog that the screen opens in onCreate is still over it.
        Collections.sort(mine, (a, b) -> Integer.compare(params(a).type, params(b).type));
        List<View> ordered = new ArrayList<View>();
        for (View window : mine) {
            if (!isPopup(window)) {
                ordered.add(window);
                for (View popup : mine) {
                    if (isPopup(popup) && params(popup).token == window.getWindowToken()) {
                        ordered.add(popup);
                    }
                }
            }
        }
        for (View popup : mine) {
            if (!ordered.contains(popup)) {
                ordered.add(popup);
            }
        }
        return ordered;
    }

    private boolean isScreen(View window) {
        for (Screen s : stack) {
            if (s.activity().getWindow().getDecorView() == window) {
                return true;
            }
        }
        return false;
    }

    private static Activity owner(View window) {
        for (Context c = window.getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
        }
        return null;
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    /** A dialog's window (a Window's decor, like the screen's own) holds the user until it closes. */
    private boolean isDialog(View window) {
        return window.getClass().getSimpleName().equals("DecorView") && !isScreen(window);
    }

    private static boolean isPopup(View window) {
        int type = params(window).type;
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    private boolean act(String step) throws Exception {
        if (step.equals("camera.scan")) {
            View code = find("qrcode_image", 1);
            boolean read = code instanceof ImageView && ((ImageView) code).getDrawable() instanceof BitmapDrawable
                    && camera.scan(((BitmapDrawable) ((ImageView) code).getDrawable()).getBitmap());
            System.out.println("step camera.scan: " + (read ? "the camera joined the network and the account" : "the camera did not join"));
            Thread.sleep(3000);
            return code != null;
        }
        if (step.equals("key.back")) {
            System.out.println("step key.back");
            List<View> windows = windows(top());
            View focused = windows.get(0);
            for (View window : windows) {
                if ((params(window).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                    focused = window;
                }
            }
            long down = SystemClock.uptimeMillis();
            focused.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            focused.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
            return true;
        }
        if (step.equals("push.alert")) {
            String srcId = CloudServer.get().getCameras("demo@example.com").get(0).srcId;
            System.out.println("step push.alert: motion at " + srcId);
            top().sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.ReceivedNotification")
                    .putExtra("com.closeli.ipc.stb.gzgd.NotificationTitle", "Motion detection")
                    .putExtra("com.closeli.ipc.stb.gzgd.NotificationDeviceId", srcId));
            return true;
        }
        if (step.equals("key.rotate")) {
            holding = holding == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT
                    : Configuration.ORIENTATION_LANDSCAPE;
            System.out.println("step key.rotate: the device is held in " + (holding == Configuration.ORIENTATION_LANDSCAPE
                    ? "landscape" : "portrait"));
            return true;
        }
        if (step.equals("mail.open")) {
            boolean activated = mail != null && CloudServer.get().activate(mail);
            System.out.println("step mail.open: " + (mail == null ? "no activation link has arrived"
                    : activated ? "the account is activated" : "the link has expired"));
            return true;
        }
        if (step.startsWith("wait=")) {
            System.out.println("step " + step);
            for (int i = 0; i < Integer.parseInt(step.substring(5)); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            return true;
        }
        String[] parts = step.split("=", 2);
        String[] name = parts[0].split(":", 2);
        String[] numbered = name[0].split("#", 2);
        View view = find(numbered[0], numbered.length == 2 ? Integer.parseInt(numbered[1]) : 1);
        if (view == null) {
            System.out.println("step " + step + ": no such view on this screen");
            return false;
        }
        if (!view.isEnabled()) {
            System.out.println("step " + step + ": the view is disabled; nothing happens");
            return true;
        }
        System.out.println("step " + step);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        String mode = name.length == 2 ? name[1] : "";
        if (mode.equals("drag")) {
            touch(view, MotionEvent.ACTION_DOWN, 0);
            for (int i = 1; i <= 10; i++) {
                touch(view, MotionEvent.ACTION_MOVE, Float.parseFloat(parts[1]) * i / 10);
            }
            touch(view, MotionEvent.ACTION_UP, Float.parseFloat(parts[1]));
        } else if (parts.length == 2 && parts[1].equals("@sms")) {
            ((TextView) view).setText(sms);
        } else if (parts.length == 2) {
            ((TextView) view).setText(parts[1]);
        } else if (mode.equals("long")) {
            touch(view, MotionEvent.ACTION_DOWN, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            touch(view, MotionEvent.ACTION_UP, 0);
        } else if (mode.equals("hold")) {
            held = view;
            touch(view, MotionEvent.ACTION_DOWN, 0);
        } else if (mode.equals("release")) {
            touch(held != null ? held : view, MotionEvent.ACTION_UP, 0);
            held = null;
        } else {
            tap(view);
        }
        return true;
    }

    /**
     * The N-th shown view of the id in the topmost window that holds it; windows beneath a dialog
     * are behind it. Lists of the window scroll down to rows below the fold, and pagers swipe on.
     */
    private View find(String name, int n) {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "id", "android");
        }
        if (id == 0) {
            return null;
        }
        List<View> windows = windows(top());
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            Map<Object, View> found = new LinkedHashMap<Object, View>();
            collect(window, id, clip(window), found);
            for (AbsListView list : shown(window, AbsListView.class, new ArrayList<AbsListView>())) {
                while (found.size() < n && list.canScrollList(1)) {
                    list.scrollListBy(Math.max(list.getHeight() * 2 / 3, 1));
                    shadowOf(Looper.getMainLooper()).idle();
                    collect(window, id, clip(window), found);
                }
            }
            // a pager swipes on to a page that holds the view, and back where none does
            for (ViewPager pager : shown(window, ViewPager.class, new ArrayList<ViewPager>())) {
                int page = pager.getCurrentItem();
                while (found.size() < n && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                    shadowOf(Looper.getMainLooper()).idle();
                    collect(window, id, clip(window), found);
                }
                if (found.size() < n) {
                    pager.setCurrentItem(page, false);
                }
            }
            if (found.size() >= n) {
                return new ArrayList<View>(found.values()).get(n - 1);
            }
            if (!found.isEmpty() || isDialog(window) || i == 0) {
                return null;
            }
        }
        return null;
    }

    private static Rect clip(View window) {
        return new Rect(0, 0, window.getWidth(), window.getHeight());
    }

    /**
     * Adds the shown views of the id, keyed by row position inside lists so that a row counts once
     * as its list scrolls; content scrolled below the fold of a scroll view counts as shown.
     */
    private void collect(View view, int id, Rect clip, Map<Object, View> found) {
        Rect box = seen(view, clip);
        if (box == null) {
            return;
        }
        if (view.getId() == id) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            AdapterView<?> list = row.getParent() instanceof AdapterView ? (AdapterView<?>) row.getParent() : null;
            found.put(list == null ? view : list + "@" + list.getPositionForView(row), view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!covered(group, i)) {
                    collect(group.getChildAt(i), id, inner(group, box), found);
                }
            }
        }
    }

    /** The shown views of the type (the lists and pagers that a user scrolls or swipes to a view). */
    private static <T> List<T> shown(View view, Class<T> type, List<T> views) {
        if (view.isShown() && type.isInstance(view)) {
            views.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), type, views);
            }
        }
        return views;
    }

    /** Whether a child is wholly behind an opaque sibling drawn after it (a page laid over the screen). */
    private static boolean covered(ViewGroup group, int index) {
        Rect box = box(group.getChildAt(index));
        for (int i = index + 1; i < group.getChildCount(); i++) {
            View over = group.getChildAt(i);
            if (box(over).contains(box) && opaque(over)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view hides what is behind it: its background, or a child filling it, is opaque. */
    private static boolean opaque(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getBackground() != null && view.getBackground().getOpacity() == PixelFormat.OPAQUE) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (box(child).contains(box(view)) && opaque(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The part of the view inside the clip, in its window; null when it shows nothing. */
    private static Rect seen(View view, Rect clip) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Rect box = box(view);
        return box.intersect(clip) ? box : null;
    }

    /** The clip of a group's children: a scroll view's content below or above the fold counts. */
    private static Rect inner(ViewGroup group, Rect box) {
        boolean scrolls = !(group instanceof AbsListView) && (group.canScrollVertically(1) || group.canScrollVertically(-1));
        return scrolls ? new Rect(box.left, Integer.MIN_VALUE / 2, box.right, Integer.MAX_VALUE / 2) : box;
    }

    /**
     * A finger's tap: a view that reads the finger itself gets it down and up; else the view takes
     * it if it acts on a tap, or its nearest parent that does, or its list row; a row that takes
     * taps with no action of its own passes it to its switch.
     */
    private void tap(View view) {
        View over = over(view);
        if (over != null) {  // the finger lands on the window over the view, there (the player's bar over its video)
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                long now = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
                over.dispatchTouchEvent(event);
                event.recycle();
            }
            return;
        }
        if (!view.hasOnClickListeners() && !(view instanceof CompoundButton) && handlesTouch(view)) {
            touch(view, MotionEvent.ACTION_DOWN, 0);
            touch(view, MotionEvent.ACTION_UP, 0);
            return;
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v instanceof CompoundButton) {
                click(v);
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                View inside = tappable(v);
                click(inside != null ? inside : v);
                return;
            }
        }
        View inside = tappable(view);
        click(inside != null ? inside : view);
    }

    /** A window over the view's own that fills the screen and takes touches; null where none does. */
    private View over(View view) {
        List<View> windows = windows(top());
        for (int i = windows.size() - 1; i > windows.indexOf(view.getRootView()); i--) {
            WindowManager.LayoutParams params = params(windows.get(i));
            if (params.width == ViewGroup.LayoutParams.MATCH_PARENT && params.height == ViewGroup.LayoutParams.MATCH_PARENT
                    && (params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
                return windows.get(i);
            }
        }
        return null;
    }

    /** A disabled view takes the finger and does nothing, as on a device. */
    private static void click(View view) {
        if (view.isEnabled()) {
            view.performClick();
        } else {
            System.out.println("  the tapped view is disabled; nothing happens");
        }
    }

    /** Whether the view reads the finger itself: a touch listener, or the app's own touch handling. */
    private static boolean handlesTouch(View view) {
        Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
        if (listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null) {
            return true;
        }
        for (Class<?> type = view.getClass(); !type.getName().startsWith("android."); type = type.getSuperclass()) {
            for (java.lang.reflect.Method method : type.getDeclaredMethods()) {
                if (method.getName().equals("onTouchEvent") || method.getName().equals("dispatchTouchEvent")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View tappable(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.isShown() && (child.hasOnClickListeners() || child instanceof CompoundButton)) {
                    return child;
                }
                View inside = tappable(child);
                if (inside != null) {
                    return inside;
                }
            }
        }
        return null;
    }

    /**
     * A finger down on, moved over or up from the middle of the view, dx pixels to its side. In a
     * list row that takes no long press of its own, the list gets the finger, as it does on a device.
     */
    private static void touch(View view, int action, float dx) {
        View target = view;
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        for (View v = view; v.getParent() instanceof View && !v.isLongClickable(); v = (View) v.getParent()) {
            if (v.getParent() instanceof AbsListView) {
                target = (View) v.getParent();
                x = v.getLeft() + v.getWidth() / 2f;
                y = v.getTop() + v.getHeight() / 2f;
                break;
            }
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x + dx, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    private void show(Activity activity) throws Exception {
        screen++;
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect display = new Rect(0, 0, root.getWidth(), root.getHeight());
        // drawn first: a view's scrolling (a pager's page change) moves on as it is drawn
        for (View window : windows(activity)) {
            WindowManager.LayoutParams params = params(window);
            Rect frame = new Rect(display);
            if (window != root) {
                Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), display, params.x, params.y, frame);
                if ((params.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) {
                    // the window manager keeps a window on the screen: moved in, not cut off
                    Gravity.applyDisplay(params.gravity, display, frame);
                }
            }
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        for (View window : windows(activity)) {
            if (window != root) {
                System.out.println(isDialog(window) ? "  dialog:" : "  window:");
            }
            printTexts(window, clip(window));
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            String text = ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text");
            if (text != null) {
                System.out.println("  toast: " + text);
            } else if (shown.get(toasts).getView() != null) {
                System.out.println("  toast:");
                printRow(shown.get(toasts).getView());
            }
        }
        File file = new File("target/screens/" + screen + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Prints the texts that show, those scrolled below the fold included, and the rows of lists below it. */
    private void printTexts(View view, Rect clip) {
        Rect box = seen(view, clip);
        if (box == null) {
            return;
        }
        if (view instanceof TextView) {
            print((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!covered(group, i)) {
                    printTexts(group.getChildAt(i), inner(group, box));
                }
            }
        }
        printSwitch(view);
        if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            AbsListView list = (AbsListView) view;
            for (int position = 0; position < list.getCount(); position++) {
                if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
                    printRow(list.getAdapter().getView(position, null, list));
                }
            }
        }
    }

    /** The texts of a list row that is not laid out on the screen. */
    private void printRow(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            print((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printRow(((ViewGroup) view).getChildAt(i));
            }
        }
        printSwitch(view);
    }

    /** A settings row's switch is an image: its state, as a Switch's is printed. */
    private static void printSwitch(View view) {
        if (view instanceof SettingItemView
                && ReflectionHelpers.<View>getField(view, "switchView").getVisibility() == View.VISIBLE) {
            System.out.println("  " + (((SettingItemView) view).isChecked() ? "ON" : "OFF"));
        }
    }

    private static void print(TextView text) {
        CharSequence value = text.getTransformationMethod() == null ? text.getText()
                : text.getTransformationMethod().getTransformation(text.getText(), text);
        if (text instanceof Switch) {  // a switch draws its state beside its text
            CharSequence state = ((Switch) text).isChecked() ? ((Switch) text).getTextOn() : ((Switch) text).getTextOff();
            value = (value + " " + state).trim();
        } else if (text instanceof CheckBox) {  // a box drawn ticked or not beside its text
            value = (((CheckBox) text).isChecked() ? "[x] " : "[ ] ") + value;
        }
        String shown = value.length() > 0 ? value.toString() : "[" + text.getHint() + "]";
        if (!shown.equals("[null]")) {
            System.out.println("  " + shown.replace('\n', ' '));
        }
    }
}
