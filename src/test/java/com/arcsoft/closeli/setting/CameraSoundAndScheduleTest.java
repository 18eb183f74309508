/*
 * Drives the camera sound, mute schedule, on/off schedule and location screens under Robolectric
 * and checks each change against the settings the cloud keeps for one camera. Each test logs in
 * afresh, then opens screens through start() with intents that carry the camera id and either a
 * sound info or a schedule list. It then polls the stored settings until the expected value
 * appears. Editors are never launched by the framework: the test takes the intent a screen
 * started, builds the editor from it by hand, and passes the editor's result back to the screen.
 * The offline tests cut the camera first and expect a failure toast with nothing stored.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;
import static com.arcsoft.closeli.setting.SettingsTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Camera sound and the schedule screens, against the cloud's stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraSoundAndScheduleTest {
    /**
     * Runs before every test, so each one starts from a reset cloud with the demo user logged in
     * and the camera list reloaded.
     */
    @Before
    public void setUp() {
        logIn();
    }

    /**
     * Builds the extras the sound screen reads: the camera id, a sound info whose status is the
     * given value, and an empty schedule list. The tests pass 1 to start with the switch on.
     */
    private static Intent soundIntent(int status) {
        CameraSettingSoundActivity.CameraSoundInfo info = new CameraSettingSoundActivity.CameraSoundInfo();
        info.setSoundStatus(status);
        return new Intent().putExtra("com.closeli.ipc.stb.gzgd.src", CAMERA)
                .putExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo", info)
                .putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", new ArrayList<ScheduleInfo>());
    }

    /**
     * Sets the component on the intent so that intents built here and intents taken from
     * getNextStartedActivity can both be used. setup() then takes the activity through create,
     * start and resume.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Idles the test looper before the activity is returned, so anything the screen queued on
        // start has already run when the test reads its views.
        idle();
        return controller.get();
    }

    @Test
    public void cameraSoundTurnsOffOnTheCameraAndStaysOffWhenReopened() throws Exception {
        CameraSettingSoundActivity sound = start(CameraSettingSoundActivity.class, soundIntent(1));
        SettingItemView item = (SettingItemView) sound.findViewById(R.id.camera_sound_siv_sound);
        assertTrue(item.isChecked());
        // The second argument is passed as true, and the test relies on that to send the change to
        // the camera; the wait below would time out otherwise.
        item.setChecked(false, true);
        // Polls until the camera's stored setting at index 37 equals 0. This is where the test
        // expects the sound state to land.
        waitForSetting(37, 0);
        assertFalse(sound.soundInfo.isSoundOn());

        // Reopens the screen with the status read back from the camera, not with a literal, so the
        // unchecked switch shows that the stored value itself round-trips.
        sound = start(CameraSettingSoundActivity.class, soundIntent((Integer) setting(37)));
        assertFalse(((SettingItemView) sound.findViewById(R.id.camera_sound_siv_sound)).isChecked());
    }

    @Test
    public void soundChangeOnAnOfflineCameraFailsAndSwitchesBack() throws Exception {
        CameraSettingSoundActivity sound = start(CameraSettingSoundActivity.class, soundIntent(1));
        // Cuts the camera only after the screen is up, so the screen opened online and only the
        // change request meets the offline camera.
        takeOffline();
        SettingItemView item = (SettingItemView) sound.findViewById(R.id.camera_sound_siv_sound);
        item.setChecked(false, true);
        // Waits for the failure toast first, because the switch is only expected to flip back once
        // the request has failed.
        waitForToast(sound.getString(R.string.msg_18));
        assertTrue(item.isChecked());
        assertTrue(sound.soundInfo.isSoundOn());
    }

    /**
     * The schedule type extra is the shared prefix followed by the type name, so "ScheduleMute"
     * becomes the prefix plus "ScheduleMute".
     */
    private static Intent scheduleIntent(String type, ArrayList<ScheduleInfo> list) {
        return new Intent().putExtra("com.closeli.ipc.stb.gzgd.src", CAMERA)
                .putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", "com.closeli.ipc.stb.gzgd." + type)
                .putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", list);
    }

    /** Opens the editor from the screen's add row, saves what it shows and hands the result back. */
    static void addFromEditor(Activity list, int addId) {
        // The click only records the intent the screen started. Nothing is launched, which is why
        // the intent is read back and started by hand.
        list.findViewById(addId).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(CameraSettingAddAndEditScheduleActivity.class.getName(), started.getComponent().getClassName());
        // The editor gets the very intent the screen built, so it sees the same camera, type and
        // list the screen passed on.
        CameraSettingAddAndEditScheduleActivity editor = start(CameraSettingAddAndEditScheduleActivity.class, started);
        editor.findViewById(R.id.add_and_edit_schedule_tv_save).performClick();
        // Delivers the editor's result intent to the list screen as an OK result for that same
        // request, which is how the screen learns of the new schedule.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void muteScheduleIsAddedEditedAndRemovedOnTheCamera() throws Exception {
        CameraSettingScheduleActivity screen = start(CameraSettingScheduleActivity.class,
                scheduleIntent("ScheduleMute", new ArrayList<ScheduleInfo>()));
        addFromEditor(screen, R.id.schedule_rl_add);
        // Checks for null first because the setting is absent until the first save. Casting and
        // sizing a null would throw inside the poll.
        waitFor(() -> setting(55) != null && ((ArrayList<ScheduleInfo>) setting(55)).size() == 1);
        ListView list = (ListView) screen.findViewById(R.id.schedule_lv_schedule_list);
        // One schedule is expected to give an adapter count of 2, which means the list holds one
        // row more than the schedule count.
        assertEquals(1 + 1, list.getAdapter().getCount());

        // The saved list comes back to the screen that opened it and, reopened, shows it again.
        screen.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
        // Reads the result the back key left behind. Its action tells the opening screen that the
        // mute list changed.
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("com.closeli.ipc.stb.gzgd.ResultActionMuteSchedule", result.getAction());
        // Reopens with the list the camera now stores, so row 0 is the schedule saved above.
        screen = start(CameraSettingScheduleActivity.class,
                scheduleIntent("ScheduleMute", (ArrayList<ScheduleInfo>) setting(55)));

        // Remove it from its editor.
        shadowOf((ListView) screen.findViewById(R.id.schedule_lv_schedule_list)).performItemClick(0);
        // Clicking a row records an edit intent for that schedule, which is then started by hand
        // like the add path.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        CameraSettingAddAndEditScheduleActivity editor = start(CameraSettingAddAndEditScheduleActivity.class, edit);
        editor.findViewById(R.id.add_and_edit_schedule_btn_remove_schedule).performClick();
        // The remove result goes back through the same request, and the wait below checks that the
        // camera's list is then empty.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(() -> ((ArrayList<ScheduleInfo>) setting(55)).isEmpty());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void autoTurnSchedulesAreDeletedTogetherAfterSelectingThem() throws Exception {
        CameraSettingAutoTurnScheduleActivity screen = start(CameraSettingAutoTurnScheduleActivity.class,
                scheduleIntent("ScheduleCameraTurnOnOff", new ArrayList<ScheduleInfo>()));
        addFromEditor(screen, R.id.ll_add_time_schedule);
        // Waits for the first save to land before adding the second. Without this wait the size-2
        // check below could pass or fail depending on timing.
        waitFor(() -> setting(26) != null && ((ArrayList<ScheduleInfo>) setting(26)).size() == 1);
        addFromEditor(screen, R.id.ll_add_time_schedule);
        waitFor(() -> ((ArrayList<ScheduleInfo>) setting(26)).size() == 2);
        // The cached list is stored under the camera id with the list-string suffix added, in the
        // "GeneralInfo" preference store.
        String key = CAMERA + "com.closeli.ipc.stb.gzgd.ScheduleListString";
        // After two saves the cached list must be non-empty, which shows the screen also writes
        // the list locally.
        assertNotEquals("", com.arcsoft.closeli.utils.PreferenceStore.getInstance(screen, "GeneralInfo").getString(key, ""));

        ListView list = (ListView) screen.findViewById(R.id.schedule_auto_turn_lv_schedule_list);
        // Measuring and laying out the list creates its child rows. Without this, getChildAt would
        // return null for the listeners below.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Long-pressing row 0 and then clicking row 1 selects both schedules, so one delete
        // removes the whole list.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        list.getOnItemClickListener().onItemClick(list, list.getChildAt(1), 1, 1);
        screen.findViewById(R.id.schedule_auto_turn_delete_state_rl_delete).performClick();
        // The delete button only asks for confirmation; the positive button of that dialog starts
        // the actual removal.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((ArrayList<ScheduleInfo>) setting(26)).isEmpty());
        // Uses "x" as the default so that an empty result means the key was written empty, not
        // left missing.
        assertEquals("", com.arcsoft.closeli.utils.PreferenceStore.getInstance(screen, "GeneralInfo").getString(key, "x"));
        // After the delete, the screen must have left selection mode: the delete bar is hidden and
        // the add button is back.
        assertFalse(screen.selectMode);
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.schedule_auto_turn_rl_delete_state_top_bar).getVisibility());
        assertEquals(android.view.View.VISIBLE, screen.addButton.getVisibility());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aSecondScheduleOfTheSameTurnTypeIsWarnedOfThatType() throws Exception {
        CameraSettingAutoTurnScheduleActivity screen = start(CameraSettingAutoTurnScheduleActivity.class,
                scheduleIntent("ScheduleCameraTurnOnOff", new ArrayList<ScheduleInfo>()));
        addFromEditor(screen, R.id.ll_add_time_schedule);
        waitFor(() -> setting(26) != null && ((ArrayList<ScheduleInfo>) setting(26)).size() == 1);
        // The second add is opened by hand here instead of through addFromEditor, because the test
        // stops inside the editor to watch the turn type warning.
        screen.findViewById(R.id.ll_add_time_schedule).performClick();
        CameraSettingAddAndEditScheduleActivity editor = start(CameraSettingAddAndEditScheduleActivity.class,
                shadowOf(screen).getNextStartedActivity());
        editor.findViewById(R.id.add_and_edit_schedule_ll_turn_type).performClick();
        // Picks the item at position 1 in the turn type list dialog. With one schedule already
        // saved, this is expected to open a warning dialog.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        // Compares against the string resource for the "off" warning; String.valueOf also turns a
        // null message into "null", which keeps the mismatch readable.
        assertEquals(editor.getString(R.string.setting_schedule_auto_turn_on_off_add_type_warn_content_off), String.valueOf(
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void thePickedStartTimeIsThatHourOfTheDay() {
        CameraSettingAddAndEditScheduleActivity editor = start(CameraSettingAddAndEditScheduleActivity.class,
                scheduleIntent("ScheduleMute", new ArrayList<ScheduleInfo>()));
        // Opens the start time picker; the dialog is reached through the editor's field, not
        // through the shadow, so the positive button acts on the editor's own listener.
        editor.findViewById(R.id.add_and_edit_schedule_ll_turn_from).performClick();
        editor.timePickerDialog.updateTime(7, 30);
        editor.timePickerDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Reads the stored time in the camera's time zone, not the device's, so 7:30 means 7:30 at
        // the camera.
        java.util.Calendar start = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone(
                com.arcsoft.closeli.utils.TimeZoneUtils.getTimeZoneId(editor, CAMERA)));
        // Start and end times are stored as seconds in strings, hence the parse and the
        // multiplication by 1000 to get milliseconds.
        start.setTimeInMillis(Long.parseLong(editor.schedule.getStartTime()) * 1000);
        assertEquals(7, start.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(java.util.Calendar.MINUTE));
        // Expects the end to be 43200 seconds after the start, so a 7:30 start ends at 19:30.
        assertEquals(12 * 3600, Long.parseLong(editor.schedule.getEndTime()) - Long.parseLong(editor.schedule.getStartTime()));
    }

    @Test
    public void aLocationScheduleIsSetFromThisPhoneAndRemovedWithTheSwitch() throws Exception {
        // This flag is global, so the finally block turns it off again even if an assertion fails,
        // keeping the location UI out of the other tests.
        com.arcsoft.closeli.AppConfig.geofenceSupported = true;
        try {
            CameraSettingScheduleActivity screen = start(CameraSettingScheduleActivity.class,
                    scheduleIntent("ScheduleAlerts", new ArrayList<ScheduleInfo>()));
            com.arcsoft.closeli.widget.SettingsSwitch location =
                    (com.arcsoft.closeli.widget.SettingsSwitch) screen.findViewById(R.id.schedule_location_ss_switcher);
            // Waits until the screen has loaded its location state, so the switch is still off and
            // the content row exists before the test turns it on.
            waitFor(() -> !location.isChecked() && screen.findViewById(R.id.schedule_ll_location_content) != null);
            location.setChecked(true);
            screen.findViewById(R.id.schedule_ll_location_content).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            CameraSettingChooseLocationActivity choose = start(CameraSettingChooseLocationActivity.class, opened);
            ((android.widget.EditText) choose.findViewById(R.id.choose_location_et_address)).setText("1 Main Street");
            choose.findViewById(R.id.choose_location_btn_save).performClick();
            // The save finishes asynchronously, so the test waits for a result intent before
            // passing it back to the schedule screen.
            waitFor(() -> shadowOf(choose).getResultIntent() != null);
            shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
            // Reads the location status list straight from the cloud for the camera and checks
            // that the first entry has the expected type and is enabled.
            com.arcsoft.esd.Ret_GetLBSStatusList[] lbs = com.arcsoft.esd.CloudServer.get().getLbsStatusList(CAMERA, null);
            assertEquals("3", lbs[0].LBSTypes);
            assertTrue(lbs[0].enable);

            // Reopened, this phone's own entry shows its place, not "set by another phone".
            final CameraSettingScheduleActivity again = start(CameraSettingScheduleActivity.class,
                    scheduleIntent("ScheduleAlerts", new ArrayList<ScheduleInfo>()));
            // A fresh screen has to fill this label from the saved entry on its own, which is why
            // the test waits for the address text.
            final android.widget.TextView text = (android.widget.TextView) again.findViewById(R.id.schedule_tv_location);
            waitFor(() -> "1 Main Street".equals(text.getText().toString()));
            ((com.arcsoft.closeli.widget.SettingsSwitch) again.findViewById(R.id.schedule_location_ss_switcher)).setChecked(false);
            idle();
            // Switching off is expected to drop the geofence stored for this camera, so a new
            // manager finds none.
            assertNull(new com.arcsoft.closeli.geofence.GeofenceManager(again).getGeofence(CAMERA));
        } finally {
            com.arcsoft.closeli.AppConfig.geofenceSupported = false;
        }
    }

    @Test
    public void aScheduleSavedToAnOfflineCameraFailsAndTheListStays() throws Exception {
        CameraSettingScheduleActivity screen = start(CameraSettingScheduleActivity.class,
                scheduleIntent("ScheduleCameraTurnOnOff", new ArrayList<ScheduleInfo>()));
        // Cuts the camera before the add, so the very first save fails.
        takeOffline();
        addFromEditor(screen, R.id.schedule_rl_add);
        waitForToast(screen.getString(R.string.setting_failed));
        // Both the screen's own list and the camera's setting stay untouched: null here means
        // index 26 was never written.
        assertTrue(screen.scheduleList.isEmpty());
        assertNull(setting(26));
    }
}
