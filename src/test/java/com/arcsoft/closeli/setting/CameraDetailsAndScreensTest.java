/*
 * Exercises the camera settings screen and the screens it opens, against the camera that the
 * CloudServer keeps under CAMERA. It reuses open, choose and press from CameraSettingActivityTest,
 * and the login and setting helpers from SettingsTestSupport. follow clicks a row, checks which
 * activity was started and builds it; deliver hands the finished child's result back to its
 * parent, after which the parent's labels are read. Camera settings are checked by numeric key in
 * the cloud's settings map. The billing and eyeplus flags that some tests switch on are reset
 * after each test.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.billing.BillingService;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;
import static com.arcsoft.closeli.setting.CameraSettingActivityTest.choose;
import static com.arcsoft.closeli.setting.CameraSettingActivityTest.open;
import static com.arcsoft.closeli.setting.CameraSettingActivityTest.press;
import static com.arcsoft.closeli.setting.SettingsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The camera's details and the screens that the settings screen opens, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraDetailsAndScreensTest {
    /**
     * Built in setUp; tests that change configuration first reassign it with a fresh open.
     */
    CameraSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        logIn();
        settings = open();
    }

    @After
    public void tearDown() {
        BillingService.setPaying(false);
        AppConfig.eyeplusEnabled = false;
    }

    /** Clicks the view and starts the screen that the click asked for. */
    <T extends Activity> T follow(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        // idle lets the click's posted work run before the started activity is read.
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the new screen through resume, and the second idle lets its loading finish
        // before the caller inspects it.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    /** Hands a finished screen's result to the screen that started it. */
    static void deliver(Activity from, Activity to) {
        // Takes the intent the parent last started for a result, so the call must come before the
        // parent starts anything else; the code and the data come from the finished child.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    static String subtitle(Activity a, int id) {
        // The settings screens show current values as the subtitle of a SettingItemView row.
        return ((SettingItemView) a.findViewById(id)).getSubtitleText().toString();
    }

    @Test
    public void renamingInTheDetailsRenamesTheCameraInTheCloud() throws Exception {
        CameraSettingDetailsActivity details = follow(settings, R.id.camera_setting_rl_camera_name, CameraSettingDetailsActivity.class);
        assertEquals("0A:1B:2C:3D:4E:01", subtitle(details, R.id.camera_details_siv_mac_addr));
        assertEquals("HomeWifi", subtitle(details, R.id.camera_details_siv_wifi_network));
        CameraSettingDeviceNameEditActivity edit = follow(details, R.id.camera_details_siv_device_name, CameraSettingDeviceNameEditActivity.class);
        ((EditText) edit.findViewById(R.id.device_name_edit_et_name)).setText("Porch");
        edit.findViewById(R.id.device_name_edit_btn_save).performClick();
        // Saving finishes the edit screen; delivering its result makes the details screen rename
        // the camera in the cloud and update its row.
        deliver(edit, details);
        waitFor(() -> "Porch".equals(CloudServer.get().findCamera(CAMERA).name));
        waitFor(() -> "Porch".equals(subtitle(details, R.id.camera_details_siv_device_name)));

        // Back through onKeyUp finishes the details screen with a result that carries the new name
        // up to the settings screen.
        details.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        deliver(details, settings);
        assertEquals("Porch", ((TextView) settings.findViewById(R.id.camera_setting_tv_camera_name)).getText().toString());
    }

    @Test
    public void theTimeZoneIsSetOnTheCameraAndShown() throws Exception {
        CameraSettingTimezoneEditActivity zones = follow(settings, R.id.camera_setting_rl_time_zone, CameraSettingTimezoneEditActivity.class);
        ((EditText) zones.findViewById(R.id.timezone_edit_etwbl_new_timezone)).setText("Tokyo");
        idle();
        ListView list = (ListView) zones.findViewById(R.id.timezone_edit_lv_timezone_list);
        String zone = ((TimezoneItem) list.getItemAtPosition(0)).getTimezone();
        shadowOf(list).performItemClick(0);
        waitFor(() -> zone.equals(CloudServer.get().findCamera(CAMERA).timeZone));
        waitFor(zones::isFinishing);
        deliver(zones, settings);
        assertEquals(com.arcsoft.closeli.utils.TimeZoneUtils.getDisplayName(settings, zone),
                ((TextView) settings.findViewById(R.id.camera_setting_tv_camera_timezone_place)).getText().toString());
    }

    @Test
    public void antiFlickerAndWifiChangeInTheDetails() throws Exception {
        CameraSettingDetailsActivity details = follow(settings, R.id.camera_setting_rl_camera_name, CameraSettingDetailsActivity.class);
        details.findViewById(R.id.camera_details_siv_anti_flicker).performClick();
        // The first row of the anti-flicker choice is confirmed with the positive button, and the
        // test waits until setting 36 holds 60 and the row reads 60 Hz.
        shadowOf(CameraSettingActivityTest.dialog().getListView()).performItemClick(0);
        press(DialogInterface.BUTTON_POSITIVE);
        waitForSetting(36, 60);
        waitFor(() -> "60 Hz".equals(subtitle(details, R.id.camera_details_siv_anti_flicker)));

        ChangeWifiActivity wifi = follow(details, R.id.camera_details_siv_wifi_network, ChangeWifiActivity.class);
        ((EditText) wifi.findViewById(R.id.change_wifi_et_name)).setText("Office");
        wifi.findViewById(R.id.change_wifi_btn_ok).performClick();
        waitFor(wifi::isFinishing);
        deliver(wifi, details);
        // Setting 9 holds an array whose first element is the network name sent to the camera.
        assertEquals("Office", ((String[]) setting(9))[0]);
        assertEquals("Office", subtitle(details, R.id.camera_details_siv_wifi_network));
    }

    @Test
    public void theDetailsRowOpensTheDetailsPage() {
        settings.findViewById(R.id.camera_setting_siv_camera_details).performClick();
        idle();
        assertNotNull(settings.cameraDetailsFragment);
        assertEquals("0A:1B:2C:3D:4E:01", subtitle(settings, R.id.camera_details_siv_mac_addr));
        settings.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        // After Back the details fragment's views are no longer in the settings screen.
        assertNull(settings.findViewById(R.id.camera_details_siv_mac_addr));
    }

    @Test
    public void sixtyHertzChosenOnTheDetailsPageIsSetAfterTheRestartQuestion() throws Exception {
        settings.findViewById(R.id.camera_setting_siv_camera_details).performClick();
        idle();
        // The camera starts at 50 Hz; choose(0) picks the first row, and then setting 36 becomes
        // 60 and the row reads 60 Hz.
        assertEquals("50 Hz", subtitle(settings, R.id.camera_details_siv_anti_flicker));
        settings.findViewById(R.id.camera_details_siv_anti_flicker).performClick();
        choose(0);
        waitForSetting(36, 60);
        waitFor(() -> "60 Hz".equals(subtitle(settings, R.id.camera_details_siv_anti_flicker)));
    }

    @Test
    public void theListsFirmwareCheckShowsTheVersionsAndUpdateGivesTheCameraTheNewFirmwareThatTheDetailsThenShow() throws Exception {
        // A newer firmware in the cloud and the dialog flag cleared; building the main screen runs
        // the firmware check that fills the settings screen's update info.
        CloudServer.get().latestFirmware = "1.1";
        SessionUtils.setUpdateDialogShown(false);
        Robolectric.buildActivity(DrawerMainActivity.class).setup();
        waitFor(() -> settings.cameraInfo.getUpdateInfo() != null);
        CameraSettingDetailsActivity details = follow(settings, R.id.camera_setting_rl_camera_name, CameraSettingDetailsActivity.class);
        assertEquals("1.0", subtitle(details, R.id.camera_details_siv_firmware));
        details.findViewById(R.id.camera_details_siv_update).performClick();
        // Two confirmations are answered before the cloud records firmware 1.1 on the camera.
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "1.1".equals(CloudServer.get().findCamera(CAMERA).firmware));
        // the pages ask the cloud again: the details show 1.1 and no update
        waitFor(() -> "1.1".equals(settings.cameraInfo.getFirmware()));
        CameraSettingDetailsActivity updated = follow(settings, R.id.camera_setting_rl_camera_name, CameraSettingDetailsActivity.class);
        assertEquals("1.1", subtitle(updated, R.id.camera_details_siv_firmware));
        // Once the firmware is current, the update row is hidden.
        assertEquals(android.view.View.GONE, updated.findViewById(R.id.camera_details_siv_update).getVisibility());
    }

    @Test
    public void aPlanIsBoughtOnlyWhenTheStorePaid() throws Exception {
        DVRPlanActivity plan = follow(settings, R.id.camera_setting_siv_closeli_services, DVRPlanActivity.class);
        plan.findViewById(R.id.dvr_plan_btn_purchase).performClick();
        // Without payment the purchase fails with a toast, and the camera's service name stays
        // empty.
        waitForToast(plan.getString(R.string.dvr_purchase_failed));
        assertEquals("", CloudServer.get().findCamera(CAMERA).serviceName);

        BillingService.setPaying(true);
        plan.findViewById(R.id.dvr_plan_btn_purchase).performClick();
        // service_days formatted with 30 is the text the plan label ends with, and the settings
        // row shows it after the result is delivered.
        String daysLeft = settings.getString(R.string.service_days, 30);
        // the screen shows the plan once the purchase's answer is in, before Back hands it on
        waitFor(() -> ((TextView) plan.findViewById(R.id.dvr_plan_tv_plan)).getText().toString().endsWith(daysLeft));
        assertEquals(30, CloudServer.get().findCamera(CAMERA).serviceDays);
        plan.onBackPressed();
        deliver(plan, settings);
        assertEquals(daysLeft, subtitle(settings, R.id.camera_setting_siv_closeli_services));
    }

    @Test
    public void timedSnapshotsAreSetAndViewed() throws Exception {
        CameraSettingClipImageSettingsActivity clip = follow(settings, R.id.camera_setting_siv_clip_image_setting, CameraSettingClipImageSettingsActivity.class);
        // Row 1 stores 1 under setting 45; the settings row then reads the clip-image time string
        // formatted with 30.
        shadowOf((ListView) clip.findViewById(R.id.clip_image_settings_lv_levels)).performItemClick(1);
        waitForSetting(45, 1);
        waitFor(clip::isFinishing);
        deliver(clip, settings);
        assertEquals(settings.getString(R.string.setting_block_clip_image_time, 30), subtitle(settings, R.id.camera_setting_siv_clip_image_setting));

        CameraSettingClipImageWatchActivity watch = follow(settings, R.id.camera_setting_siv_clip_image_watch, CameraSettingClipImageWatchActivity.class);
        // The watch screen lists the three snapshots the cloud holds for the camera.
        assertEquals(3, ((ListView) watch.findViewById(R.id.clip_image_watch_lv_snapshots)).getCount());
    }

    @Test
    public void sensitivityAndFamilyShare() throws Exception {
        CameraSettingSensitivityActivity sensitivity = follow(settings, R.id.camera_setting_siv_sensitive, CameraSettingSensitivityActivity.class);
        shadowOf((ListView) sensitivity.findViewById(R.id.sensitivity_lv_levels)).performItemClick(0);
        // Row 0 of the sensitivity list stores 30 under setting 3.
        waitForSetting(3, 30);

        FamilyListActivity family = follow(settings, R.id.camera_setting_siv_closeli_family, FamilyListActivity.class);
        ((EditText) family.findViewById(R.id.family_list_et_account)).setText("smb@example.com");
        family.findViewById(R.id.family_list_btn_share).performClick();
        final ListView members = (ListView) family.findViewById(R.id.family_list_lv_members);
        // Sharing adds one member to the list and the account to the cloud's shares for the
        // camera.
        waitFor(() -> members.getCount() == 1);
        assertTrue(CloudServer.get().getShares(CAMERA).contains("smb@example.com"));
    }

    @Test
    public void faceManagerScheduleAndAlertsEntries() {
        follow(settings, R.id.camera_setting_siv_face_manager, FaceManageActivity.class);
        settings.findViewById(R.id.camera_setting_siv_camera_off_schedule).performClick();
        Intent schedule = shadowOf(settings).getNextStartedActivity();
        assertEquals(CameraSettingScheduleActivity.class.getName(), schedule.getComponent().getClassName());
        // The schedule screen is told by extra which kind of schedule to edit, here turning the
        // camera on and off.
        assertEquals("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff", schedule.getStringExtra("com.closeli.ipc.stb.gzgd.ScheduleType"));
        settings.findViewById(R.id.camera_setting_siv_alerts).performClick();
        Intent alerts = shadowOf(settings).getNextStartedActivity();
        assertEquals(CameraSettingAlertsActivity.class.getName(), alerts.getComponent().getClassName());
        assertTrue(alerts.getBooleanExtra("com.closeli.ipc.stb.gzgd.SupportMotionDetection", false));
    }

    @Test
    public void theSdCardRowShowsTheLocalStorage() throws Exception {
        // The flag is set before a fresh open, because the screen from setUp was built with it
        // off.
        AppConfig.eyeplusEnabled = true;
        settings = open();
        LocalStorageActivity storage = follow(settings, R.id.camera_setting_siv_sdcard_status, LocalStorageActivity.class);
        assertEquals(storage.getString(R.string.setting_sdcard_status_normal),
                ((TextView) storage.findViewById(R.id.local_storage_tv_status)).getText().toString());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void inLandscapeTheOverflowMenuReboots() throws Exception {
        // Reopened under the landscape tablet configuration, where the overflow button is present;
        // reboot appears in the cloud's settings map as key 43.
        settings = open();
        settings.findViewById(R.id.camera_setting_actionmore).performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.more_reboot_camera).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> CloudServer.get().getSettings(CAMERA).containsKey(43));
    }
}
