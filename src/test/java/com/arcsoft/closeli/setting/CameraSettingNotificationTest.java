/*
 * Robolectric tests drive the notification screen: phone notification, summary interval, email
 * recipients, profile broadcasts and the recognised-people view. `notificationIntent` gives only
 * the sound info, interval and an empty schedule list, and each test adds the extras it needs. A
 * change is checked by waiting on `CloudServer`'s settings map or its email state, and by reading
 * the screen's result intent after the title is tapped. Child screens return through
 * `receiveResult`. `tearDown` turns `showPhoneNotification` off again, because it is static.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;
import static com.arcsoft.closeli.setting.CameraSoundAndScheduleTest.start;
import static com.arcsoft.closeli.setting.SettingsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The notification screen (alerts with phone notification and summaries) against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingNotificationTest {
    @Before
    public void setUp() {
        // Each test starts from a logged-in state.
        logIn();
    }

    @After
    public void tearDown() {
        AppConfig.showPhoneNotification = false;
    }

    /**
     * The interval extra reads key 67 and falls back to 0 when nothing is stored.
     */
    private static Intent notificationIntent() {
        CameraSettingSoundActivity.CameraSoundInfo sound = new CameraSettingSoundActivity.CameraSoundInfo();
        sound.setSoundStatus(1);
        return new Intent().putExtra("com.closeli.ipc.stb.gzgd.src", CAMERA)
                .putExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo", sound)
                .putExtra("com.closeli.ipc.stb.gzgd.NotificationInterval", setting(67) == null ? 0 : (Integer) setting(67))
                .putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", new ArrayList<ScheduleInfo>());
    }

    /**
     * The cast fails for any id that is not a `SettingsSwitch`.
     */
    private static SettingsSwitch switcher(Activity activity, int id) {
        return (SettingsSwitch) activity.findViewById(id);
    }

    @Test
    public void phoneNotificationTurnsOffOnTheCameraAndStaysOffWhenReopened() throws Exception {
        AppConfig.showPhoneNotification = true;
        CameraSettingNotificationActivity screen = start(CameraSettingNotificationActivity.class, notificationIntent());
        // The switch starts checked even though this intent carries no phone-notification extra.
        assertTrue(switcher(screen, R.id.alerts_ss_phone_notification).isChecked());
        switcher(screen, R.id.alerts_ss_phone_notification).setChecked(false);
        // Turning the switch off is expected to store false under key -4095 and to clear the
        // screen's `phoneNotificationStatus`.
        waitForSetting(-4095, false);
        assertFalse(screen.phoneNotificationStatus);

        // The reopened screen is given the extra as true yet must show the switch off. The test
        // thus expects the state stored under -4095 to win over the extra.
        screen = start(CameraSettingNotificationActivity.class, notificationIntent()
                .putExtra("com.closeli.ipc.stb.gzgd.AlertsPhoneNotification", true));
        assertFalse(switcher(screen, R.id.alerts_ss_phone_notification).isChecked());
    }

    @Test
    public void phoneNotificationOnAnOfflineCameraSwitchesBack() throws Exception {
        AppConfig.showPhoneNotification = true;
        CameraSettingNotificationActivity screen = start(CameraSettingNotificationActivity.class, notificationIntent());
        // With no device connected, turning off must fail with a toast. Both the switch and
        // `phoneNotificationStatus` must go back to on.
        CloudServer.get().connect(CAMERA, null, null, null);
        switcher(screen, R.id.alerts_ss_phone_notification).setChecked(false);
        waitForToast(screen.getString(R.string.setting_failed));
        assertTrue(switcher(screen, R.id.alerts_ss_phone_notification).isChecked());
        assertTrue(screen.phoneNotificationStatus);
    }

    @Test
    public void summaryEveryThirtyMinutesIsSetOnTheCamera() throws Exception {
        CameraSettingNotificationActivity screen = start(CameraSettingNotificationActivity.class, notificationIntent());
        screen.findViewById(R.id.notify_summarize).performClick();
        // Item 1 in the summary dialog is expected to store 30 under key 67, show the tick, and
        // return 30 as the interval in the result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitForSetting(67, 30);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notify_summarize_tick).getVisibility());

        screen.findViewById(R.id.alerts_tv_title).performClick();
        assertEquals(30, shadowOf(screen).getResultIntent().getIntExtra("com.closeli.ipc.stb.gzgd.NotificationInterval", 0));
    }

    @Test
    public void alertRecipientsAreEditedAndShownUnderTheEmailRow() throws Exception {
        CameraSettingNotificationActivity screen = start(CameraSettingNotificationActivity.class, notificationIntent());
        // Email alerts are turned on first. Adding one address then gives two stored addresses.
        switcher(screen, R.id.alerts_ss_email_switcher).setChecked(true);
        waitFor(() -> CloudServer.get().isEmailAlertOn(CAMERA));
        screen.findViewById(R.id.alerts_ll_email).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        CameraSettingAlertsEmailActivity emails = start(CameraSettingAlertsEmailActivity.class, opened);
        ((android.widget.EditText) emails.findViewById(R.id.alerts_email_et_address)).setText("me@example.com");
        emails.findViewById(R.id.alerts_email_btn_add).performClick();
        idle();
        assertEquals(2, CloudServer.get().getAlertEmails(CAMERA).size());

        emails.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, shadowOf(emails).getResultIntent());
        // With two addresses stored, the subtitle is expected to be the many-email string built
        // from the first address and the number 1.
        assertEquals(screen.getString(R.string.setting_face_send_me_alerts_many_email, "demo@example.com", 1),
                screenSubtitle(screen));
    }

    @Test
    public void openedWithEmailAlertsOnTheSendToRowIsShown() {
        CameraSettingNotificationActivity screen = start(CameraSettingNotificationActivity.class,
                notificationIntent().putExtra("com.closeli.ipc.stb.gzgd.AlertsEmailStatus", true));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.camera_setting_siv_send_to).getVisibility());
    }

    /**
     * The subtitle is found by position: the row's first child is a group whose second child is
     * the subtitle text. A change to `SettingItemView`'s layout order breaks this.
     */
    private static String screenSubtitle(CameraSettingNotificationActivity screen) {
        SettingItemView sendTo = (SettingItemView) screen.findViewById(R.id.camera_setting_siv_send_to);
        android.view.ViewGroup texts = (android.view.ViewGroup) sendTo.getChildAt(0);
        return ((android.widget.TextView) texts.getChildAt(1)).getText().toString();
    }

    @Test
    public void aProfileBroadcastRedrawsTheScreenWithoutSending() {
        CameraSettingNotificationActivity screen = start(CameraSettingNotificationActivity.class, notificationIntent());
        // A broadcast with the getprofile action and motion set to true must only redraw the
        // switch; key 2 stays empty.
        screen.sendBroadcast(notificationIntent().setAction("com.closeli.ipc.stb.gzgd.getprofile")
                .putExtra("com.closeli.ipc.stb.gzgd.AlertsMotionStatus", true));
        idle();
        assertTrue(switcher(screen, R.id.alerts_ss_motion_switcher).isChecked());
        assertNull(setting(2));
    }

    @Test
    public void fromThePlayerTheCameraProfileIsLoadedAndShown() throws Exception {
        // The cloud is primed through `relay` with the arguments shown. `Start_from_player` makes
        // the screen load the profile itself, and the test waits for it before checking the motion
        // switch.
        CloudServer.get().relay(CAMERA, 1793, 2, true);
        final CameraSettingNotificationActivity screen = start(CameraSettingNotificationActivity.class,
                notificationIntent().putExtra("Start_from_player", true));
        waitFor(() -> screen.profile != null);
        assertTrue(switcher(screen, R.id.alerts_ss_motion_switcher).isChecked());
        assertTrue(switcher(screen, R.id.alerts_ss_motion_switcher).isEnabled());
        screen.findViewById(R.id.alerts_tv_title).performClick();
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.AlertsMotionStatus", false));
    }

    @Test
    public void recognisedPeopleOpenOverTheScreenAndBackClosesThem() {
        AppConfig.faceDetectionEnabled = true;
        AppConfig.faceRecognitionEnabled = true;
        // The cloud camera's `serviceId` is set to 1, and `CameraManager` reloads so the screen is
        // built with it. The `finally` turns the face flags off even when an assertion fails.
        CloudServer.get().findCamera(CAMERA).serviceId = 1;
        CameraManager.getInstance().reload();
        try {
            CameraSettingNotificationActivity screen = start(CameraSettingNotificationActivity.class,
                    notificationIntent().putExtra("com.closeli.ipc.stb.gzgd.AlertsFaceStatus", true));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.camera_setting_siv_recognized_people).getVisibility());
            screen.findViewById(R.id.alerts_ll_face_detection).performClick();
            idle();
            // Tapping the face row adds `settingFragment` over the screen; back removes it without
            // finishing the screen.
            assertTrue(screen.settingFragment.isAdded());
            screen.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
            idle();
            assertFalse(screen.settingFragment.isAdded());
            assertFalse(screen.isFinishing());
        } finally {
            AppConfig.faceDetectionEnabled = false;
            AppConfig.faceRecognitionEnabled = false;
        }
    }
}
