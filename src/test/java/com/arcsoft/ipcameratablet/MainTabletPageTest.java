/*
 * Robolectric tests of the tablet camera grid page hosted in DrawerMainActivity, run against an
 * in-process cloud server. Before each test the server, the camera manager and the TCP buffers are
 * reset, both sessions are logged in, and the credentials are stored. open then builds the host
 * and waits for the page to load the account's cameras on its own schedule. Tests drive the page
 * through tile clicks, broadcasts sent via the host, new intents and lifecycle steps, and check
 * the grid, the latest dialog, started activities, preferences and server state. Tests that switch
 * static AppConfig flags restore them in a finally block, because those flags outlive the test.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.EventsActivity;
import com.arcsoft.closeli.WebViewActivity;
import com.arcsoft.closeli.Player1Activity;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.database.DatabaseManager;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.tcp.TcpBufferManager;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.FlipImageView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MainTabletPageTest {
    /**
     * The one account used throughout: for login, for server camera lookups and for the username
     * extra.
     */
    private static final String USER = "demo@example.com";
    private ActivityController<DrawerMainActivity> controller;
    private DrawerMainActivity host;
    private MainTabletPage page;

    @Before
    public void logIn() {
        // Static singletons are reset so each test starts from the server's own account, which
        // holds the Living room and Front door cameras.
        CloudServer.reset();
        CameraManager.release();
        TcpBufferManager.clear();
        Context context = RuntimeEnvironment.getApplication();
        AccountSession.login(context, USER, "demo1234", null, null, null);
        ConnectionMonitor.login(context, "esd", null, USER, "demo1234", null);
        // The credentials also go into the static fields and into the GeneralInfo preferences
        // under the prefixed keys. The invalid-token test checks that the stored password is
        // removed from there.
        AccountSession.userName = USER;
        AccountSession.password = "demo1234";
        PreferenceStore.getInstance(context, "GeneralInfo").put("com.closeli.ipc.stb.gzgd.username", USER)
                .put("com.closeli.ipc.stb.gzgd.password", "demo1234").commit();
        // Runs the work that the logins posted to the main looper before any test body.
        idle();
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(DrawerMainActivity.class).setup();
        host = controller.get();
        page = (MainTabletPage) host.page;
        // The page loads cameras asynchronously. open waits until the page holds as many items as
        // the server lists for the account and at least one grid page exists.
        waitFor(() -> page.cameraItems.size() == CloudServer.get().getCameras(USER).size() && !page.gridPages.isEmpty());
    }

    /**
     * Full source ids. The AddCamera broadcast sends an id without the xxxxS_ part, and the new
     * camera is then found under the prefixed form.
     */
    private static final String LIVING_ROOM = "xxxxS_0a1b2c3d4e01";
    private static final String FRONT_DOOR = "xxxxS_0a1b2c3d4e02";

    /** Puts more cameras in the demo account, as cameras bound elsewhere. */
    private static void addCameras(int count) {
        // Numbering starts at 0; the two-argument form lets a later call continue without reusing
        // an id.
        addCameras(0, count);
    }

    private static void addCameras(int first, int count) {
        for (int i = first; i < first + count; i++) {
            // The index is appended to a fixed stem, so addCameras(5, 1) makes id ...4f05 named
            // "Camera 5" after cameras 0 to 4.
            String srcId = "xxxxS_0a1b2c3d4f0" + i;
            // The camera is registered with the server under a name and password first, then bound
            // to the demo account.
            CloudServer.get().connect(srcId, "Camera " + i, "cam12345", null);
            CloudServer.get().addCamera(USER, srcId, "cam12345");
        }
    }

    private void send(Intent intent) {
        host.sendBroadcast(intent);
        // Broadcast receivers run on the main looper, so it is idled before the caller asserts
        // anything.
        idle();
    }

    private static Intent action(String name) {
        return new Intent("com.closeli.ipc.stb.gzgd." + name);
    }

    private void tap(String srcId) {
        // Searches only the current grid page's adapter and clicks on grid page 0 with a null
        // view. A camera that is not on that page fails with the AssertionError below.
        for (int i = 0; i < page.gridAdapter.getCount(); i++) {
            if (srcId.equals(page.gridAdapter.getCameraItem(i).camera.getSrcId())) {
                page.gridPages.get(0).performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no tile of " + srcId);
    }

    private Intent nextStarted() {
        return shadowOf(host).getNextStartedActivity();
    }

    private static AlertDialog dialog() {
        // The latest dialog Robolectric has recorded, cast to AlertDialog. It is null before any
        // dialog appears, which the firmware test's wait relies on.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void theAccountsCamerasFillTheGrid() throws Exception {
        open();
        // The server's two cameras come first, in this order, ahead of any tile the page adds.
        assertEquals("Living room", page.cameraItems.get(0).camera.getName());
        assertEquals("Front door", page.cameraItems.get(1).camera.getName());
        // two cameras and the add tile on one page
        assertEquals(3, page.gridAdapter.getCount());
        assertTrue(page.gridAdapter.getCameraItem(2).camera.isAddCameraTile());
        assertEquals("1", text(R.id.page_index));
        assertEquals("1", text(R.id.page_count));
        assertEquals(View.GONE, host.findViewById(R.id.no_device_view).getVisibility());
    }

    @Test
    public void arrowsAndSwipesTurnThePages() throws Exception {
        addCameras(4);
        open();
        // six cameras and the add tile: two pages
        assertEquals("2", text(R.id.page_count));
        // Six cameras plus the add tile make seven tiles. Page two shows 3, so page one holds 4.
        // The previous arrow is hidden on the first page and the next arrow on the last.
        assertEquals(View.GONE, page.prevPageView.getVisibility());
        page.nextPageView.performClick();
        idle();
        assertEquals("2", text(R.id.page_index));
        assertEquals(3, page.gridAdapter.getCount());
        assertEquals(View.VISIBLE, page.prevPageView.getVisibility());
        assertEquals(View.GONE, page.nextPageView.getVisibility());
        page.prevPageView.performClick();
        idle();
        assertEquals("1", text(R.id.page_index));
    }

    @Test
    public void aPageKeptWhenTheGridGrowsShowsItsNewCameras() throws Exception {
        // Seven cameras and the add tile fill two pages of four. One more camera makes three
        // pages.
        addCameras(5);
        open();
        addCameras(5, 1);
        // one task at a time, to look right after the grid grew and before any later redraw
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // Gives up after 10 seconds of wall time. An idle looper means the grown list has not been
        // posted yet, so the loop sleeps instead of spinning.
        while (page.gridPages.size() < 3 && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(20);
            } else {
                looper.runOneTask();
            }
        }
        assertEquals(3, page.gridPages.size());
        CameraGridAdapter second = (CameraGridAdapter) page.gridPages.get(1).getAdapter();
        // The items run Living room, Front door, then Cameras 0 to 5. Page two holds items 4 to 7,
        // so its index 3 is item 7, Camera 5.
        assertEquals("Camera 5", second.getCameraItem(3).camera.getName());
    }

    @Test
    public void aTileOpensItsCamerasPlayer() throws Exception {
        open();
        tap(FRONT_DOOR);
        Intent player = nextStarted();
        assertEquals(Player1Activity.class.getName(), player.getComponent().getClassName());
        assertEquals(FRONT_DOOR, player.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        // Opening a tile also records that camera as the one playing in AppConfig.
        assertEquals(FRONT_DOOR, AppConfig.playingSrcId);
    }

    @Test
    public void anEventIntentOpensThePlayerAtItsTime() throws Exception {
        open();
        // The source id arrives in upper case, but the player gets FRONT_DOOR exactly, together
        // with the event time. The page therefore matches the id to its own camera regardless of
        // case.
        controller.newIntent(new Intent().putExtra("com.closeli.ipc.stb.gzgd.startresult", 1)
                .putExtra("com.closeli.ipc.stb.gzgd.src", FRONT_DOOR.toUpperCase())
                .putExtra("com.closeli.ipc.stb.gzgd.EventStartTime", 1234L));
        Intent player = nextStarted();
        assertEquals(Player1Activity.class.getName(), player.getComponent().getClassName());
        assertEquals(FRONT_DOOR, player.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        assertEquals(1234L, player.getLongExtra("com.closeli.ipc.stb.gzgd.EventStartTime", 0));
    }

    @Test
    public void aTilesEventsButtonOpensItsEvents() throws Exception {
        open();
        View tile = page.gridAdapter.getView(0, null, page.gridPages.get(0));
        tile.findViewById(R.id.tile_events).performClick();
        Intent events = nextStarted();
        assertEquals(EventsActivity.class.getName(), events.getComponent().getClassName());
        assertEquals(page.gridAdapter.getCameraItem(0).camera.getSrcId(), events.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        // The default of true means a missing FromPlayer extra would fail this check.
        assertFalse(events.getBooleanExtra("com.closeli.ipc.stb.gzgd.FromPlayer", true));
    }

    @Test
    public void addingACameraOpensTheSetupAndTheNewCameraJoinsOnReturn() throws Exception {
        open();
        host.findViewById(R.id.add_new_camera).performClick();
        Intent setup = nextStarted();
        assertEquals(DeviceSetupActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(USER, setup.getStringExtra("com.closeli.ipc.stb.gzgd.username"));
        assertTrue(setup.getBooleanExtra("com.closeli.ipc.stb.gzgd.FromMain", false));
        // Pause, change the server, then resume: the camera added while the page is away appears
        // after it resumes.
        controller.pause();
        addCameras(1);
        controller.resume();
        waitFor(() -> page.cameraItems.size() == 3);
    }

    @Test
    public void aCameraJoiningTheAccountJoinsTheGrid() throws Exception {
        open();
        // No lifecycle step here; the camera added on the server still reaches the grid while the
        // page stays shown.
        addCameras(1);
        waitFor(() -> page.cameraItems.size() == 3);
    }

    @Test
    public void broadcastsRenameRemoveAndAddCameras() throws Exception {
        open();
        // The casts select the CharSequence overload of putExtra, while the delete broadcast
        // passes its name as a plain String.
        send(action("SetDeviceName").putExtra("com.closeli.ipc.stb.gzgd.src", (CharSequence) LIVING_ROOM)
                .putExtra("com.closeli.ipc.stb.gzgd.devicename", (CharSequence) "Hall"));
        assertEquals("Hall", page.findCameraById(LIVING_ROOM).getName());
        send(action("DeleteCamera").putExtra("com.closeli.ipc.stb.gzgd.src", (CharSequence) FRONT_DOOR)
                .putExtra("com.closeli.ipc.stb.gzgd.devicename", "Front door"));
        assertNull(page.findItemById(FRONT_DOOR));
        // ConfigResult true with an id lacking the prefix. The camera manager then holds it under
        // xxxxS_0a1b2c3d4e09 with the given title.
        send(action("AddCamera").putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", true)
                .putExtra("com.closeli.ipc.stb.gzgd.src", (CharSequence) "0a1b2c3d4e09")
                .putExtra("com.closeli.ipc.stb.gzgd.Title", (CharSequence) "Garage"));
        assertEquals("Garage", CameraManager.getInstance().getCamera("xxxxS_0a1b2c3d4e09").getName());
    }

    @Test
    public void aMotionAlertShowsInTheBar() throws Exception {
        open();
        send(action("ReceivedNotification").putExtra("com.closeli.ipc.stb.gzgd.NotificationTitle", "Motion detection")
                .putExtra("com.closeli.ipc.stb.gzgd.NotificationDeviceId", LIVING_ROOM));
        // The first alert opens the bar and the drawer and marks motion on its camera. A second
        // alert from another camera turns the title into a count and shows the top bar.
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_main_notification).getVisibility());
        assertTrue(page.notificationDrawer.isOpened());
        assertTrue(page.findCameraById(LIVING_ROOM).isMotionNotified());
        send(action("ReceivedNotification").putExtra("com.closeli.ipc.stb.gzgd.NotificationTitle", "Sound detection")
                .putExtra("com.closeli.ipc.stb.gzgd.NotificationDeviceId", FRONT_DOOR));
        assertEquals("2 Warnings!", text(R.id.tv_notification_title));
        assertEquals(View.VISIBLE, host.findViewById(R.id.main_notification_top_bar).getVisibility());
    }

    @Test
    public void deletingTheAlertsIsConfirmed() throws Exception {
        open();
        send(action("ReceivedNotification").putExtra("com.closeli.ipc.stb.gzgd.NotificationTitle", "Sound detection")
                .putExtra("com.closeli.ipc.stb.gzgd.NotificationDeviceId", FRONT_DOOR));
        host.findViewById(R.id.iv_notification_delete).performClick();
        // Deleting asks first, with a dialog that cannot be cancelled. Confirming hides the bar
        // and clears the camera's audio flag.
        assertEquals(host.getString(R.string.delete_clip_confirm), message(dialog()));
        assertFalse(shadowOf(dialog()).isCancelable());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, host.findViewById(R.id.ll_main_notification).getVisibility());
        assertFalse(page.findCameraById(FRONT_DOOR).isAudioNotified());
    }

    @Test
    public void aTurnedOffCameraIsTurnedOnFromItsTile() throws Exception {
        // Switched off for this test only and set back to true in finally, since the flag is
        // static.
        AppConfig.supportSchedule = false;
        try {
            open();
            // A stub status of 0 makes the tile show its switch. Checking it turns the camera on,
            // the server's setting 1815 becomes 1, and the switch hides again.
            send(action("UpdateCameraStubStatus").putExtra("com.closeli.ipc.stb.gzgd.src", LIVING_ROOM)
                    .putExtra("com.closeli.ipc.stb.gzgd.CameraStubStatus", 0));
            View tile = page.gridAdapter.getView(0, null, page.gridPages.get(0));
            SettingsSwitch turnOn = (SettingsSwitch) tile.findViewById(R.id.tile_switch);
            assertEquals(View.VISIBLE, turnOn.getVisibility());
            turnOn.setChecked(true);
            waitFor(() -> page.findCameraById(LIVING_ROOM).isTurnedOn());
            assertEquals(1, CloudServer.get().getSettings(LIVING_ROOM).get(1815));
            assertEquals(View.GONE, turnOn.getVisibility());
        } finally {
            AppConfig.supportSchedule = true;
        }
    }

    @Test
    public void aScheduledCameraAsksFirstAndAnOfflineOneIsNotTurnedOn() throws Exception {
        open();
        // A stored schedule for Front door, and a server connect with null name and password, the
        // same call the offline-tile test makes.
        PreferenceStore.getInstance(host, "GeneralInfo").put(FRONT_DOOR + "com.closeli.ipc.stb.gzgd.ScheduleListString", "[1]").commit();
        CloudServer.get().connect(FRONT_DOOR, null, null, null);
        SettingsSwitch turnOn = new SettingsSwitch(host, null);
        // The switch is set to checked first; after the confirmation it has to fall back to
        // unchecked, and setting 1815 is never written.
        turnOn.setState(true, false);
        page.confirmSwitchChange(page.findCameraById(FRONT_DOOR), turnOn, true);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !turnOn.isChecked());
        assertNull(CloudServer.get().getSettings(FRONT_DOOR).get(1815));
    }

    @Test
    public void newerFirmwareBringsTheUpdateQuestion() throws Exception {
        // Set before open, so the check made while loading finds newer firmware. The dialog comes
        // later, hence the wait.
        CloudServer.get().latestFirmware = "2.0";
        open();
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals(SessionUtils.getUpdateMessage(host), message(dialog()));
        // Confirming updates both cameras on the server to 2.0 and clears the page's update flag
        // for Living room.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2.0", CloudServer.get().findCamera(LIVING_ROOM).firmware);
        assertEquals("2.0", CloudServer.get().findCamera(FRONT_DOOR).firmware);
        assertFalse(page.findCameraById(LIVING_ROOM).hasFirmwareUpdate());
    }

    @Test
    public void aNewerAppIsAnnouncedAndKept() throws Exception {
        // A server client version of 1.10 is saved to the preferences along with the server's
        // download URL.
        CloudServer.get().clientVersion = "1.10";
        open();
        PreferenceStore prefs = PreferenceStore.getInstance(host, "GeneralInfo");
        assertEquals("1.10", prefs.getString("com.closeli.ipc.stb.gzgd.ClientNewVersion", null));
        assertEquals(CloudServer.get().clientUrl, prefs.getString("com.closeli.ipc.stb.gzgd.ClientUrl", null));
    }

    @Test
    public void theSameAppVersionIsNoUpdate() throws Exception {
        open();
        // The server's default client version leads to nothing being stored.
        assertNull(PreferenceStore.getInstance(host, "GeneralInfo").getString("com.closeli.ipc.stb.gzgd.ClientNewVersion", null));
        // The comparison is numeric by part. As text "9.0" would sort after "10.0", yet it is
        // reported as the older one.
        assertTrue(page.isVersionOlder("9.0", "10.0"));
        assertFalse(page.isVersionOlder("10.0", "9.0"));
    }

    @Test
    public void backAsksBeforeTheAppExits() throws Exception {
        open();
        // The first Back gets Cancel and the activity stays. The second gets OK, which finishes
        // the activity and logs the account out.
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = dialog();
        assertEquals(host.getString(R.string.confirm_exit2), message(ask));
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(host.isFinishing());
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(host.isFinishing());
        assertFalse(AccountSession.isLoggedIn());
    }

    @Test
    public void lostNetworkStopsPreviewsAndItsReturnLogsInAgain() throws Exception {
        open();
        // Losing the network disconnects the monitor. The test then logs out by hand so the
        // returning network has a login to restore.
        send(action("NetworkStateChanged").putExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", false));
        assertFalse(ConnectionMonitor.isConnected());
        AccountSession.logout();
        send(action("NetworkStateChanged").putExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", true));
        assertTrue(AccountSession.isLoggedIn());
        // back on the page without a network: it says so
        shadowOf(host.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Pausing and resuming with no active network shows the could-not-connect dialog.
        controller.pause().resume();
        assertEquals(host.getString(R.string.could_not_connect), shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void anInvalidTokenLogsOutToTheLoginScreen() throws Exception {
        open();
        // A stored rating value of 5 is reset to -1 by the invalid-token handling, alongside
        // removing the password and logging out of both sessions.
        PreferenceStore.getInstance(host, "GeneralInfo").put("RateInAmazon", 5L).commit();
        send(action("InvalidToken"));
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("com.closeli.ipc.stb.gzgd.passwordchanged", false));
        PreferenceStore prefs = PreferenceStore.getInstance(host, "GeneralInfo");
        assertNull(prefs.getString("com.closeli.ipc.stb.gzgd.password", null));
        assertEquals(-1L, prefs.getLong("RateInAmazon", 0));
        assertFalse(AccountSession.isLoggedIn());
        assertFalse(ConnectionMonitor.isConnected());
    }

    @Test
    public void anAccountWithoutCamerasShowsTheNoDeviceView() throws Exception {
        // The host is built directly rather than through open, whose wait needs grid pages to
        // appear.
        CloudServer.get().find(USER).cameras.clear();
        controller = Robolectric.buildActivity(DrawerMainActivity.class).setup();
        host = controller.get();
        waitFor(() -> host.findViewById(R.id.no_device_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ((MainTabletPage) host.page).nextPageView.getVisibility());
    }

    @Test
    public void aServiceEndingSoonIsRemindedOf() throws Exception {
        CloudServer.Camera camera = CloudServer.get().findCamera(LIVING_ROOM);
        camera.serviceType = 1;
        // Expiry is kept in seconds, so this is one day ahead. Service type 1 together with it
        // brings a reminder naming the camera.
        camera.serviceExpire = System.currentTimeMillis() / 1000 + 86400;
        open();
        assertEquals(host.getString(R.string.dvr_expired_reminder_new, "Living room"), message(dialog()));
    }

    @Test
    public void theRatePromptComesAtMostWeekly() throws Exception {
        open();
        // a camera of the account for more than a week
        page.findCameraById(LIVING_ROOM).setCreateTime(System.currentTimeMillis() - 8 * 86400000L);
        // The first call shows the prompt and returns true. After the neutral button the same call
        // returns false.
        assertTrue(page.showRateDialog());
        assertEquals(host.getString(R.string.rate_content), message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(page.showRateDialog());
    }

    @Test
    public void aVipIsToldOfTheVipSection() throws Exception {
        // The VIP number is set and the login repeated before the page opens. Confirming reveals
        // the VIP area, OK hides it, and the app icon shows the VIP logo.
        CloudServer.get().vipNumbers.put(USER, "V100");
        AccountSession.login(RuntimeEnvironment.getApplication(), USER, "demo1234", null, null, null);
        open();
        assertEquals(host.getString(R.string.vip_section_available), message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.main_rl_vip_area).getVisibility());
        host.findViewById(R.id.main_btn_vip_ok).performClick();
        assertEquals(View.GONE, host.findViewById(R.id.main_rl_vip_area).getVisibility());
        assertEquals(R.drawable.logo_closeli_vip,
                shadowOf(((FlipImageView) host.findViewById(R.id.app_icon)).getDrawable()).getCreatedFromResId());
        assertFalse(page.showVipPrompt());
    }

    @Test
    public void anAccountWithoutPhoneIsAskedToBindOne() throws Exception {
        // Turned on for this test and off again in finally. With no phone on the account, the
        // notice is shown and NoticeBindPhone is stored as false; the default of true means a
        // missing key fails.
        AppConfig.bindPhoneEnabled = true;
        CloudServer.get().find(USER).phone = null;
        AccountSession.login(RuntimeEnvironment.getApplication(), USER, "demo1234", null, null, null);
        try {
            open();
            assertEquals(host.getString(R.string.bind_phone_notice_xupuyi), message(dialog()));
            assertFalse(PreferenceStore.getInstance(host, "GeneralInfo").getBoolean("NoticeBindPhone", true));
        } finally {
            AppConfig.bindPhoneEnabled = false;
        }
    }

    @Test
    public void theBuyLinkOpensTheStore() throws Exception {
        open();
        host.findViewById(R.id.rl_buy_simplicam).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.vendor.example/store.html", web.getStringExtra("com.closeli.ipc.stb.gzgd..url"));
    }

    @Test
    public void theOlderHostMainActivityOpensTheStoreToo() throws Exception {
        // The older host activity is built on its own, with no open call.
        MainActivity older = Robolectric.buildActivity(MainActivity.class).setup().get();
        older.findViewById(R.id.rl_buy_simplicam).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(older).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOfflineTileOffersTroubleshooting() throws Exception {
        // Front door is connected with null name and password before open. Tapping its tile then
        // starts no activity and shows the page's tips dialog instead.
        CloudServer.get().connect(FRONT_DOOR, null, null, null);
        open();
        tap(FRONT_DOOR);
        assertNull(nextStarted());
        AlertDialog tips = page.mainDialog;
        assertTrue(tips.isShowing());
        // Choosing to re-add Wi-Fi closes the tips and opens a dialog titled for changing the
        // network.
        tips.findViewById(R.id.re_adding_wifi).performClick();
        assertFalse(tips.isShowing());
        assertEquals("Change Wi-Fi network", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void aGroupNarrowsTheGridToItsCameras() throws Exception {
        AppConfig.groupFilterEnabled = true;
        try {
            // One group row for Front door and the chosen GroupId, both set before the host is
            // built. The host is built without open, since open waits for every account camera.
            DatabaseManager.getInstance().getWritableDatabase().execSQL(
                    "INSERT INTO camera_groups (groupid, srcid) VALUES (?, ?)", new Object[]{"g1", FRONT_DOOR});
            PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), "GeneralInfo").put("GroupId", "g1").commit();
            controller = Robolectric.buildActivity(DrawerMainActivity.class).setup();
            host = controller.get();
            page = (MainTabletPage) host.page;
            waitFor(() -> !page.gridPages.isEmpty());
            assertEquals(1, page.cameraItems.size());
            assertEquals(FRONT_DOOR, page.cameraItems.get(0).camera.getSrcId());
        } finally {
            AppConfig.groupFilterEnabled = false;
        }
    }

    @Test
    public void backgroundSyncFollowsTheCloudAndTheScreenWatcherThePower() throws Exception {
        // Switched on for this test only and restored in finally.
        AppConfig.screenWatcherEnabled = true;
        try {
            open();
            addCameras(1);
            // Background sync brings in the camera added on the server after open.
            page.startBackgroundSync();
            waitFor(() -> page.cameraItems.size() == 3);
            // with the screen off no thumbnail is fetched; it comes once the screen is on
            send(new Intent(Intent.ACTION_SCREEN_OFF));
            page.findCameraById(LIVING_ROOM).setThumbnail(null);
            // With the screen off, a preview update leaves the cleared thumbnail empty even after
            // 300 ms. Screen-on brings a thumbnail.
            page.updatePreviewTask(0, 0);
            Thread.sleep(300);
            idle();
            assertNull(page.findCameraById(LIVING_ROOM).getThumbnail());
            send(new Intent(Intent.ACTION_SCREEN_ON));
            waitFor(() -> page.findCameraById(LIVING_ROOM).getThumbnail() != null);
        } finally {
            AppConfig.screenWatcherEnabled = false;
        }
    }

    @Test
    public void moreOpensTheDrawerAndTheFreezeOverlayTakesTouches() throws Exception {
        open();
        host.findViewById(R.id.main_btn_more).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.drawer_list).getVisibility());
        View freeze = host.findViewById(R.id.main_freeze_view);
        freeze.setVisibility(View.VISIBLE);
        // A visible freeze overlay consumes the down event.
        assertTrue(freeze.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void aOneButtonMessageHandsItsOkOn() throws Exception {
        open();
        boolean[] confirmed = new boolean[1];
        // The helper's dialog cannot be cancelled. Its OK button both calls the given listener and
        // closes the dialog.
        DialogHelper.showConfirmDialog(host, "Note", "Saved.", (d, which) -> confirmed[0] = true);
        AlertDialog note = dialog();
        assertFalse(shadowOf(note).isCancelable());
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(confirmed[0]);
        assertFalse(note.isShowing());
    }
}
