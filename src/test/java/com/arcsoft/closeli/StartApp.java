package com.arcsoft.closeli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.camera.LanCamera;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app in Robolectric from the manifest's launcher activity and follows
 * each activity that it starts, printing each screen's texts and writing target/screens/N.png.
 * -Dtablet=true starts it as a tablet. -Dsteps="id,id=text,..." acts as the user where a screen
 * waits: each step clicks the view of that id, or types the text into it.
 * A stand-in camera ("Porch", networks HomeWifi/secret123 and Neighbour/other) is on the LAN; the
 * step "camera.scan" makes it read the QR code on the screen. "key.back" presses Back, and
 * "push.alert" has the push service deliver a motion alert of the demo account's first camera. A
 * step on a view inside a list or grid row taps that row. -Dscreen=CLASS starts that activity
 * directly, logged in as the demo user, for screens that the main page does not open yet;
 * -Dextras="name=value,..." gives it extras (the app's prefix is added; true/false are booleans).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int screen;
    private LanCamera camera;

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
        Activity activity = launch(intent);
        while (true) {
            Thread.sleep(500);  // lets the app's background threads post their results
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            show(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && !inBuild(next)) {
                System.out.println("== " + (next.getComponent() == null ? next.toString()
                        : next.getComponent().getClassName() + " (started; not in this build yet)"));
                break;
            } else if (next != null) {
                activity = launch(next);
            } else if (steps.isEmpty() || !act(activity, steps.poll())) {
                break;
            }
        }
    }

    private static boolean inBuild(Intent intent) {
        if (intent.getComponent() == null) {
            return false;
        }
        try {
            Class.forName(intent.getComponent().getClassName());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private boolean act(Activity activity, String step) {
        if (step.equals("camera.scan")) {
            ImageView code = (ImageView) activity.findViewById(activity.getResources().getIdentifier("qrcode_image", "id",
                    activity.getPackageName()));
            boolean read = code != null && code.getDrawable() instanceof BitmapDrawable
                    && camera.scan(((BitmapDrawable) code.getDrawable()).getBitmap());
            System.out.println("step camera.scan: " + (read ? "the camera joined the network and the account" : "the camera did not join"));
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return code != null;
        }
        if (step.equals("key.back")) {
            System.out.println("step key.back");
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return true;
        }
        if (step.equals("push.alert")) {
            String srcId = CloudServer.get().getCameras("demo@example.com").get(0).srcId;
            System.out.println("step push.alert: motion at " + srcId);
            activity.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.ReceivedNotification")
                    .putExtra("com.closeli.ipc.stb.gzgd.NotificationTitle", "Motion detection")
                    .putExtra("com.closeli.ipc.stb.gzgd.NotificationDeviceId", srcId));
            return true;
        }
        String[] parts = step.split("=", 2);
        int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
        View view = id == 0 ? null : findShown(activity.getWindow().getDecorView(), id);
        if (view == null && id != 0) {
            view = activity.findViewById(id);
        }
        // then the screen's dialog and the windows over it (the player's bar)
        for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view == null && id != 0 && window.isShown()) {
                view = window.findViewById(id);
            }
        }
        if (view == null) {
            System.out.println("step " + step + ": no such view on this screen");
            return false;
        }
        System.out.println("step " + step);
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (parts.length == 2) {
            ((EditText) view).setText(parts[1]);
        } else if (row.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        return true;
    }

    private View findShown(View view, int id) {
        if (!view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show(Activity activity) throws Exception {
        screen++;
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // windows that the screen adds over itself (the player's bar), drawn over its picture
        for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window != root && (dialog == null || window != dialog.getWindow().getDecorView()) && window.isShown()
                    && window.getContext() == activity) {
                System.out.println("  window:");
                printTexts(window);
                window.draw(canvas);
            }
        }
        File file = new File("target/screens/" + screen + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView text = (TextView) view;
            CharSequence value = text.getTransformationMethod() == null ? text.getText()
                    : text.getTransformationMethod().getTransformation(text.getText(), text);
            String shown = value.length() > 0 ? value.toString() : "[" + text.getHint() + "]";
            if (!shown.equals("[null]")) {
                System.out.println("  " + shown.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
