/*
 * Robolectric tests drive the camera's main settings screen through its rows, switches and
 * dialogs. Each test logs in and builds the screen with `open()`, which waits until the screen has
 * loaded a profile. It then waits until a change appears in `CloudServer`'s settings map for
 * `CAMERA` or on screen. Reopening with `open()` shows that a change survives a fresh load rather
 * than only local state. `press` and `choose` act on whichever `AlertDialog` was shown last.
 * Static `AppConfig` flags that tests turn on are turned off again in `tearDown`.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;
import static com.arcsoft.closeli.setting.SettingsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The camera's main settings screen, against the cloud's stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest {
    /**
     * Reassigned each time a test reopens the screen; `item` and `tapSwitch` read this field, so
     * after a reopen they act on the new screen.
     */
    CameraSettingActivity activity;

    @Before
    public void setUp() throws Exception {
        // Logging in first means the screen built by `open()` starts with a session already set up
        // by `SettingsTestSupport`.
        logIn();
        activity = open();
    }

    @After
    public void tearDown() {
        // `AppConfig` fields are static and outlive a test, so a flag left on would change which
        // rows later tests get.
        AppConfig.logEnabled = false;
        AppConfig.eyeplusEnabled = false;
        AppConfig.rotateImageEnabled = false;
    }

    @Test
    public void aFisheyeCameraIsToldHowItIsMounted() throws Exception {
        AppConfig.eyeplusEnabled = true;
        // The model is set on the open screen's `cameraInfo` before reopening; the test relies on
        // the next screen seeing that model when it builds its rows.
        activity.cameraInfo.setModel("IPC fisheye");
        activity = open();
        item(R.id.camera_setting_siv_install_mode).performClick();
        // Choosing position 1 is expected to store 2 under key 1819, so the stored value is the
        // position plus one here.
        choose(1);
        waitFor(() -> Integer.valueOf(2).equals(CloudServer.get().getSettings(CAMERA).get(1819)));
        activity = open();
        // The label is waited for rather than asserted, because it is filled only after the
        // reopened screen loads its profile.
        waitFor(() -> activity.getString(R.string.setting_install_mode_wall).equals(
                ((android.widget.TextView) activity.findViewById(R.id.camera_setting_tv_install_mode)).getText().toString()));
    }

    @Test
    public void theRotateDialogSendsAChangedAngle() throws Exception {
        AppConfig.rotateImageEnabled = true;
        activity = open();
        item(R.id.camera_setting_siv_rotate_canvas).performClick();
        // Pending main-looper work runs first, so the dialog's view exists before its first child
        // is read as the angle list.
        idle();
        ListView angles = (ListView) ((ViewGroup) activity.currentSettingDialog.getView()).getChildAt(0);
        // Position 2 in the angle list is expected to send 180 under key 23 and show "180°" as the
        // row's subtitle.
        shadowOf(angles).performItemClick(2);
        waitForSetting(23, 180);
        waitFor(() -> "180°".equals(item(R.id.camera_setting_siv_rotate_canvas).getSubtitleText().toString()));
    }

    /**
     * `setup()` takes the activity through create, start and resume, but the profile arrives
     * later. The wait makes callers see a loaded screen. The method is static and does not touch
     * the field, so callers assign its result.
     */
    static CameraSettingActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraSettingActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.src", CAMERA);
        final CameraSettingActivity a = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();
        // An anonymous `Callable` captures the final local `a`, and it is polled until the profile
        // is set.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.profile != null;
            }
        });
        return a;
    }

    /**
     * The cast throws `ClassCastException` for any id whose view is not a `SettingItemView`.
     */
    SettingItemView item(int id) {
        return (SettingItemView) activity.findViewById(id);
    }

    /** The user taps the row's switch. */
    void tapSwitch(int id) {
        ((ViewGroup) item(id)).getChildAt(2).performClick();
    }

    /**
     * Robolectric records the last `AlertDialog` shown. If none has been shown this returns null,
     * and `press` or `choose` then fails with a `NullPointerException`.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * `idle()` after the click lets the work posted by the button's handler run before the caller
     * checks results.
     */
    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /**
     * The item click marks the choice in the latest dialog's list, and the positive button then
     * confirms it.
     */
    static void choose(int position) {
        ListView list = dialog().getListView();
        shadowOf(list).performItemClick(position);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void theProfileOfTheCameraIsShown() {
        // The expected values are those of the profile loaded in `setUp`; later tests rely on the
        // LED and camera switches starting checked.
        assertEquals("Living room", ((android.widget.TextView) activity.findViewById(R.id.camera_setting_tv_camera_name)).getText().toString());
        assertEquals("High", item(R.id.camera_setting_siv_video_quality).getSubtitleText().toString());
        assertTrue(item(R.id.camera_setting_siv_led).isChecked());
        assertTrue(item(R.id.camera_setting_siv_camera).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_setting_ll_block_camera).getVisibility());
    }

    @Test
    public void thePtzCamerasMonitorRowShowsAndOpensTheMonitorScreen() {
        // The monitor row is checked through the next started intent rather than a visible screen,
        // because Robolectric records started activities without showing them.
        assertEquals(View.VISIBLE, item(R.id.camera_setting_monitor).getVisibility());
        item(R.id.camera_setting_monitor).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveMonitorActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void turningTheCameraOffReachesTheCameraAndShowsWhenReopened() throws Exception {
        tapSwitch(R.id.camera_setting_siv_camera);
        // Turning the camera switch off is expected to store 4 under key 1815.
        waitFor(() -> Integer.valueOf(4).equals(CloudServer.get().getSettings(CAMERA).get(1815)));
        activity = open();
        assertFalse(item(R.id.camera_setting_siv_camera).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_setting_iv_camera_off).getVisibility());
    }

    @Test
    public void aFailedRequestRevertsTheSwitchAndSaysSo() throws Exception {
        // With the camera taken offline, the tap must fail. The screen shows the update-failed
        // toast and puts the switch back to checked.
        takeOffline();
        tapSwitch(R.id.camera_setting_siv_camera);
        waitForToast(activity.getString(R.string.setting_update_failed));
        assertTrue(item(R.id.camera_setting_siv_camera).isChecked());
        // Connecting again with a `SettingsDevice` wrapping the account's camera lets the next tap
        // reach the settings map.
        CloudServer.get().connect(CAMERA, null, null, new CloudServer.SettingsDevice(CloudServer.get().findCamera(CAMERA)));
        tapSwitch(R.id.camera_setting_siv_camera);
        waitFor(() -> Integer.valueOf(4).equals(CloudServer.get().getSettings(CAMERA).get(1815)));
        takeOffline();
        // Recorded toasts are cleared so that the earlier failure toast cannot satisfy a later
        // check.
        ShadowToast.reset();

        tapSwitch(R.id.camera_setting_siv_led);
        // The LED starts checked, and the tap unchecks it. Waiting for it to be checked again
        // waits for the failed request to revert it, and the null under key 32 shows nothing was
        // stored.
        waitFor(() -> item(R.id.camera_setting_siv_led).isChecked());
        assertNull(setting(32));
    }

    @Test
    public void switchesReachTheCameraAndStayAfterReopening() throws Exception {
        tapSwitch(R.id.camera_setting_siv_led);
        // The LED starts on, so one tap is expected to store 0 under key 32.
        waitForSetting(32, 0);
        tapSwitch(R.id.camera_setting_siv_cloud_recording);
        waitFor(() -> Integer.valueOf(0).equals(CloudServer.get().getSettings(CAMERA).get(1816)));
        activity = open();
        assertFalse(item(R.id.camera_setting_siv_led).isChecked());
        assertFalse(item(R.id.camera_setting_siv_cloud_recording).isChecked());
    }

    @Test
    public void eyeplusCamerasSetTheirBuzzerAndRecordMode() throws Exception {
        // The flag is set before reopening, because the rows are built when the screen opens.
        AppConfig.eyeplusEnabled = true;
        activity = open();
        tapSwitch(R.id.camera_setting_siv_buzzer);
        waitForSetting(41, 1);
        item(R.id.camera_setting_siv_record_mode).performClick();
        // Position 2 is expected to store 3 under key 1820, and the reopened screen shows the
        // continuous record-mode label.
        choose(2);
        waitFor(() -> Integer.valueOf(3).equals(CloudServer.get().getSettings(CAMERA).get(1820)));
        activity = open();
        assertTrue(item(R.id.camera_setting_siv_buzzer).isChecked());
        assertEquals(activity.getString(R.string.setting_record_mode_continuous),
                ((android.widget.TextView) activity.findViewById(R.id.camera_setting_tv_record_mode)).getText().toString());
    }

    @Test
    public void cameraSoundOffAsksFirst() throws Exception {
        tapSwitch(R.id.camera_setting_siv_camera_sound);
        // Cancelling the confirmation must leave the sound switch checked, and nothing is sent.
        // Only the positive button leads to 0 under key 37.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(item(R.id.camera_setting_siv_camera_sound).isChecked());
        tapSwitch(R.id.camera_setting_siv_camera_sound);
        press(DialogInterface.BUTTON_POSITIVE);
        waitForSetting(37, 0);
        waitFor(() -> !item(R.id.camera_setting_siv_camera_sound).isChecked());
    }

    @Test
    public void videoQualityAndNightVisionAreChosenFromLists() throws Exception {
        item(R.id.camera_setting_siv_video_quality).performClick();
        // Position 2 in the quality list is expected to store 1 under key 31 and show "Low".
        // Position 0 in the night list stores 0 under key 1817 and shows "Off".
        choose(2);
        waitForSetting(31, 1);
        waitFor(() -> "Low".equals(item(R.id.camera_setting_siv_video_quality).getSubtitleText().toString()));
        item(R.id.camera_setting_siv_night_mode).performClick();
        choose(0);
        waitFor(() -> Integer.valueOf(0).equals(CloudServer.get().getSettings(CAMERA).get(1817)));
        waitFor(() -> "Off".equals(item(R.id.camera_setting_siv_night_mode).getSubtitleText().toString()));
    }

    @Test
    public void videoFormatAndRotationWarnOfTheRestart() throws Exception {
        tapSwitch(R.id.camera_setting_siv_video_format);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(item(R.id.camera_setting_siv_video_format).isChecked());
        tapSwitch(R.id.camera_setting_siv_video_format);
        press(DialogInterface.BUTTON_POSITIVE);
        waitForSetting(30, 0);
        // `ProgressDialog` is a subclass of `AlertDialog`, so while it shows, `dialog()` could
        // return it instead of the rotation prompt. The test waits until no progress dialog is the
        // latest showing dialog.
        waitFor(() -> !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        tapSwitch(R.id.camera_setting_siv_rotate_canvas);
        press(DialogInterface.BUTTON_NEGATIVE);
        // The rotation switch starts unchecked, so cancelling must leave it unchecked; confirming
        // is expected to store 180 under key 23.
        assertFalse(item(R.id.camera_setting_siv_rotate_canvas).isChecked());
        tapSwitch(R.id.camera_setting_siv_rotate_canvas);
        press(DialogInterface.BUTTON_POSITIVE);
        waitForSetting(23, 180);
    }

    @Test
    public void publicShareAsksFirst() throws Exception {
        tapSwitch(R.id.camera_setting_siv_share_public);
        press(DialogInterface.BUTTON_POSITIVE);
        // Key 40 holds a `Boolean` here, not an `Integer`. The screen's `cameraInfo` is also
        // expected to turn public before the reopen checks the switch.
        waitForSetting(40, true);
        waitFor(() -> activity.cameraInfo.isPublicShared());
        activity = open();
        assertTrue(item(R.id.camera_setting_siv_share_public).isChecked());
    }

    @Test
    public void deletingRecordedVideoAndRebootingAreSentWhenConfirmed() throws Exception {
        activity.findViewById(R.id.camera_setting_rl_remove_recorded_video).performClick();
        // The positive button stays disabled until the "understand" box is checked. After
        // confirming, only the presence of key 42 is checked, and then of key 43 for the reboot.
        assertFalse(dialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((CheckBox) dialog().findViewById(R.id.delete_camera_cb_understand)).setChecked(true);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> CloudServer.get().getSettings(CAMERA).containsKey(42));
        activity.findViewById(R.id.camera_setting_rl_reboot_camera).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> CloudServer.get().getSettings(CAMERA).containsKey(43));
    }

    @Test
    public void removingTheCameraTakesItOffTheAccount() throws Exception {
        activity.findViewById(R.id.camera_setting_rl_remove_camera).performClick();
        ((CheckBox) dialog().findViewById(R.id.delete_camera_cb_understand)).setChecked(true);
        press(DialogInterface.BUTTON_POSITIVE);
        // Removing the camera finishes the screen and deletes the camera from the account's list.
        waitFor(() -> activity.isFinishing());
        assertTrue(CloudServer.get().getCameras("demo@example.com").stream().noneMatch(c -> c.srcId.equals(CAMERA)));
        // The last recorded broadcast is taken; the call throws if the app sent none.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.closeli.ipc.stb.gzgd.DeleteCamera", broadcast.getAction());
    }

    @Test
    public void theDebugLogSwitchIsKept() throws Exception {
        // The log rows are read after reopening with `logEnabled` on.
        AppConfig.logEnabled = true;
        activity = open();
        activity.findViewById(R.id.camera_setting_rl_open_log).performClick();
        // Each read uses the default opposite to the expected value, so a missing preference fails
        // the assertion instead of passing by default.
        assertTrue(PreferenceStore.getInstance(activity, "GeneralInfo").getBoolean("LogEnabled", false));
        activity.findViewById(R.id.camera_setting_rl_close_log).performClick();
        assertFalse(PreferenceStore.getInstance(activity, "GeneralInfo").getBoolean("LogEnabled", true));
    }
}
