/*
 * Robolectric tests drive the alerts screen and the screens it opens for emails, motion regions
 * and schedules. `alertsIntent` builds its extras from what the settings map for `CAMERA` holds at
 * the time of the call. Starting a fresh screen with it after a change shows whether the change
 * was stored. A child screen is started from the intent the alerts screen fired. Its result is
 * then handed back with `receiveResult`, as if the user had returned to the alerts screen.
 * `tearDown` restores the static `AppConfig` values that tests alter.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.MotionRegionInfo;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;
import static com.arcsoft.closeli.setting.CameraSoundAndScheduleTest.start;
import static com.arcsoft.closeli.setting.SettingsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The alert screens (the older one and the notification one) against the cloud's stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingAlertsTest {
    @Before
    public void setUp() {
        // Each test starts from a logged-in state; screens are built per test through `start` from
        // `CameraSoundAndScheduleTest`.
        logIn();
    }

    @After
    public void tearDown() {
        // Product type and flags are static, so they are put back to `IPC_GZGD` and off for the
        // next test.
        AppConfig.productType = ProductType.IPC_GZGD;
        AppConfig.motionRegionEnabled = false;
        AppConfig.showPhoneNotification = false;
        AppConfig.faceDetectionEnabled = false;
    }

    /** The extras that the settings screen builds from the camera's profile. */
    private static Intent alertsIntent() {
        // When nothing is stored under key 37, the sound status defaults to 1.
        CameraSettingSoundActivity.CameraSoundInfo sound = new CameraSettingSoundActivity.CameraSoundInfo();
        sound.setSoundStatus(setting(37) == null ? 1 : (Integer) setting(37));
        // A Boolean extra is true only when the map holds `Boolean.TRUE`, so an absent key gives
        // false. An absent interval under key 67 gives 0. Schedule lists are empty, and every
        // support flag is true.
        return new Intent().putExtra("com.closeli.ipc.stb.gzgd.src", CAMERA)
                .putExtra("com.closeli.ipc.stb.gzgd.AlertsMotionStatus", Boolean.TRUE.equals(setting(2)))
                .putExtra("com.closeli.ipc.stb.gzgd.AlertsSoundStatus", Boolean.TRUE.equals(setting(28)))
                .putExtra("com.closeli.ipc.stb.gzgd.AlertsFaceStatus", Boolean.TRUE.equals(setting(66)))
                .putExtra("com.closeli.ipc.stb.gzgd.NotificationInterval", setting(67) == null ? 0 : (Integer) setting(67))
                .putExtra("com.closeli.ipc.stb.gzgd.AlertsPhoneNotification", true)
                .putExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo", sound)
                .putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", new ArrayList<ScheduleInfo>())
                .putExtra("com.closeli.ipc.stb.gzgd.muteScheduleList", new ArrayList<ScheduleInfo>())
                .putExtra("com.closeli.ipc.stb.gzgd.SupportMotionDetection", true)
                .putExtra("com.closeli.ipc.stb.gzgd.SupportSoundDetection", true)
                .putExtra("com.closeli.ipc.stb.gzgd.SupportFacedetection", true);
    }

    /**
     * The cast fails for any id that is not a `SettingsSwitch`.
     */
    private static SettingsSwitch switcher(Activity activity, int id) {
        return (SettingsSwitch) activity.findViewById(id);
    }

    @Test
    public void motionAlertsTurnOnOnTheCameraAndGoBackToTheSettingsScreen() throws Exception {
        CameraSettingAlertsActivity alerts = start(CameraSettingAlertsActivity.class, alertsIntent());
        // Setting the switch directly runs the screen's change handler, which is expected to store
        // true under key 2.
        switcher(alerts, R.id.alerts_ss_motion_switcher).setChecked(true);
        waitForSetting(2, true);

        // Tapping the title closes the screen with a result carrying the action and the current
        // motion and phone-notification states.
        alerts.findViewById(R.id.alerts_tv_title).performClick();
        Intent result = shadowOf(alerts).getResultIntent();
        assertEquals("com.closeli.ipc.stb.gzgd.ResultActionAlerts", result.getAction());
        assertTrue(result.getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsMotionStatus", false));
        assertTrue(result.getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsPhoneNotification", false));

        // The new intent reads key 2 again, so the switch being checked shows the earlier change
        // was stored.
        alerts = start(CameraSettingAlertsActivity.class, alertsIntent());
        assertTrue(switcher(alerts, R.id.alerts_ss_motion_switcher).isChecked());
    }

    @Test
    public void alertOnAnOfflineCameraFailsAndSwitchesBack() throws Exception {
        CameraSettingAlertsActivity alerts = start(CameraSettingAlertsActivity.class, alertsIntent());
        // Connecting with a null device cuts the camera off. The sound switch must fail with a
        // toast, switch back, and leave key 28 empty.
        CloudServer.get().connect(CAMERA, null, null, null);
        switcher(alerts, R.id.alerts_ss_sound_switcher).setChecked(true);
        waitForToast(alerts.getString(R.string.setting_failed));
        assertFalse(switcher(alerts, R.id.alerts_ss_sound_switcher).isChecked());
        assertNull(setting(28));
    }

    @Test
    public void soundAlertsWithTheCameraSoundOffOfferTheSoundScreen() {
        Intent intent = alertsIntent();
        CameraSettingSoundActivity.CameraSoundInfo off = new CameraSettingSoundActivity.CameraSoundInfo();
        // A camera sound status of 0 makes enabling sound alerts prompt first. Confirming opens
        // the sound screen instead of storing anything under key 28.
        off.setSoundStatus(0);
        CameraSettingAlertsActivity alerts = start(CameraSettingAlertsActivity.class,
                intent.putExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo", off));
        switcher(alerts, R.id.alerts_ss_sound_switcher).setChecked(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(CameraSettingSoundActivity.class.getName(),
                shadowOf(alerts).getNextStartedActivity().getComponent().getClassName());
        assertNull(setting(28));
    }

    @Test
    public void faceAlertsNeedingAPlanOfferThePlanInstead() {
        // The camera is marked as needing a face service. Confirming the prompt opens the plan
        // screen, leaves the switch off, and stores nothing under key 66.
        CameraManager.getInstance().getCamera(CAMERA).setFaceServiceRequired(true);
        AppConfig.faceDetectionEnabled = true;
        CameraSettingAlertsActivity alerts = start(CameraSettingAlertsActivity.class, alertsIntent());
        switcher(alerts, R.id.alerts_ss_face_switcher).setChecked(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DVRPlanActivity.class.getName(), shadowOf(alerts).getNextStartedActivity().getComponent().getClassName());
        assertFalse(switcher(alerts, R.id.alerts_ss_face_switcher).isChecked());
        assertNull(setting(66));
    }

    @Test
    public void emailAlertsAreKeptByThePushServiceAndShownWhenReopened() throws Exception {
        CameraSettingAlertsActivity alerts = start(CameraSettingAlertsActivity.class, alertsIntent());
        switcher(alerts, R.id.alerts_ss_email_switcher).setChecked(true);
        // Email alerts are read back through `isEmailAlertOn` rather than the settings map; the
        // reopened screen is expected to show them on.
        waitFor(() -> CloudServer.get().isEmailAlertOn(CAMERA));
        alerts = start(CameraSettingAlertsActivity.class, alertsIntent());
        assertTrue(switcher(alerts, R.id.alerts_ss_email_switcher).isChecked());
    }

    @Test
    public void theEmailScreenOpensWithTheCameraAddressesAndAnAddedOneJoinsThem() throws Exception {
        CameraSettingAlertsActivity alerts = start(CameraSettingAlertsActivity.class, alertsIntent());
        alerts.findViewById(R.id.alerts_ll_email).performClick();
        // The email screen is started from the intent the alerts screen fired, and it loads the
        // camera's one address asynchronously. The added address is expected after it, in order.
        CameraSettingAlertsEmailActivity emails = start(CameraSettingAlertsEmailActivity.class, shadowOf(alerts).getNextStartedActivity());
        waitFor(() -> emails.emails.equals(java.util.Arrays.asList("demo@example.com")));
        ((android.widget.EditText) emails.findViewById(R.id.alerts_email_et_address)).setText("me@example.com");
        emails.findViewById(R.id.alerts_email_btn_add).performClick();
        waitFor(() -> CloudServer.get().getAlertEmails(CAMERA).equals(java.util.Arrays.asList("demo@example.com", "me@example.com")));
    }

    @Test
    public void motionRegionsComeBackFromTheirScreen() {
        // Product type and the region flag are set before the screen starts, so it is built with
        // them.
        AppConfig.productType = ProductType.Kenxen;
        AppConfig.motionRegionEnabled = true;
        Intent intent = alertsIntent().putExtra("com.closeli.ipc.stb.gzgd.AlertsMotionStatus", true)
                .putExtra("com.closeli.ipc.stb.gzgd.SupportMotionRegions", true);
        CameraSettingAlertsActivity alerts = start(CameraSettingAlertsActivity.class, intent);
        alerts.findViewById(R.id.alerts_ll_motion_region_block).performClick();
        Intent opened = shadowOf(alerts).getNextStartedActivity();
        MotionRegionActivity regions = start(MotionRegionActivity.class, opened);
        regions.findViewById(R.id.motion_region_btn_add).performClick();
        regions.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
        // One region is added, and back sets the region screen's result. That result is fed to the
        // alerts screen, whose own result then carries a list of size 1.
        shadowOf(alerts).receiveResult(opened, Activity.RESULT_OK, shadowOf(regions).getResultIntent());

        alerts.findViewById(R.id.alerts_tv_title).performClick();
        ArrayList<MotionRegionInfo> list = shadowOf(alerts).getResultIntent()
                .getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.MotionRegionList");
        assertEquals(1, list.size());
    }

    @Test
    public void aRegionAddedAfterALongPressRemovalTakesAnIdNoOtherHolds() {
        // Two regions are added, the one at position 0 is long-pressed, and a third is added. The
        // two regions then left must hold different IDs.
        MotionRegionActivity regions = start(MotionRegionActivity.class, new Intent());
        regions.findViewById(R.id.motion_region_btn_add).performClick();
        regions.findViewById(R.id.motion_region_btn_add).performClick();
        android.widget.ListView list = (android.widget.ListView) regions.findViewById(R.id.motion_region_lv_list);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        regions.findViewById(R.id.motion_region_btn_add).performClick();
        assertNotEquals(regions.regions.get(0).toSettingRegion().ID, regions.regions.get(1).toSettingRegion().ID);
    }

    @Test
    public void alertsOffScheduleIsSavedAndSummarised() throws Exception {
        CameraSettingAlertsActivity alerts = start(CameraSettingAlertsActivity.class, alertsIntent());
        alerts.findViewById(R.id.alerts_ll_alerts_off_at).performClick();
        Intent opened = shadowOf(alerts).getNextStartedActivity();
        CameraSettingScheduleActivity schedule = start(CameraSettingScheduleActivity.class, opened);
        // An entry is added through the editor, and the wait lasts until key 35 is stored. Back
        // returns the schedule result, and the off-at summary must then differ from the "none"
        // text.
        CameraSoundAndScheduleTest.addFromEditor(schedule, R.id.schedule_rl_add);
        waitFor(() -> setting(35) != null);
        schedule.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
        shadowOf(alerts).receiveResult(opened, Activity.RESULT_OK, shadowOf(schedule).getResultIntent());
        String none = alerts.getString(R.string.setting_schedule_repeat_none);
        assertNotEquals(none, ((TextView) alerts.findViewById(R.id.alerts_tv_off_at)).getText().toString());
    }
}
