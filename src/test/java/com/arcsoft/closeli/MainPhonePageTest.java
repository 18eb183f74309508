/*
 * Exercises the phone main page hosted in the drawer activity under Robolectric, with the
 * CloudServer object holding the accounts, cameras, alerts and versions that the page loads.
 * Before each test, logIn resets static state and logs the demo account into both the account
 * session and the connection monitor. Most tests then change the server's state, build the
 * activity through open(), which waits until the page's camera list matches the server, and act on
 * views, broadcasts or the server. waitFor and idle let background work and posted messages finish
 * before assertions. close() resets the static AppConfig flags and destroys the activity if it is
 * still alive.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.setting.EventSaveEditActivity;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.CloudServer;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's main page in its drawer host, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainPhonePageTest {
    /**
     * The account used by every test; open() compares the page's items with this account's cameras
     * on the server.
     */
    static final String USER = "demo@example.com";
    /**
     * Several assertions expect LIVING_ROOM as row 0 and FRONT_DOOR as row 1, named Living room
     * and Front door.
     */
    static final String LIVING_ROOM = "xxxxS_0a1b2c3d4e01";
    static final String FRONT_DOOR = "xxxxS_0a1b2c3d4e02";

    /**
     * Kept so close() can tear the activity down, and so tests can replay lifecycle steps or
     * deliver new intents to it.
     */
    private ActivityController<DrawerMainActivity> controller;
    private DrawerMainActivity activity;

    @Before
    public void logIn() {
        // Static state lives on between tests in the same JVM, so the server, the camera manager
        // and the update-check and dialog flags are reset before logging in again.
        CloudServer.reset();
        CameraManager.release();
        SessionUtils.clientUpdateChecked = false;
        SessionUtils.setDialogShowing(false);
        Context context = RuntimeEnvironment.getApplication();
        AccountSession.userName = USER;
        AccountSession.password = "demo1234";
        // Both the account session and the connection monitor are logged in, because later checks,
        // such as the network and password tests, look at both.
        AccountSession.login(context, USER, "demo1234", null, null, null);
        ConnectionMonitor.login(context, "esd", null, USER, "demo1234", null);
        // The same user and password are stored in the GeneralInfo preferences; the
        // password-change test expects the password entry to be removed from there.
        PreferenceStore.getInstance(context, "GeneralInfo").put("com.closeli.ipc.stb.gzgd.username", USER)
                .put("com.closeli.ipc.stb.gzgd.password", "demo1234").commit();
        // Lets work posted by the logins run before any activity is built.
        idle();
    }

    @After
    public void close() {
        // These flags are static, so a test that turns one on would otherwise leave it on for the
        // tests after it.
        AppConfig.groupFilterEnabled = false;
        AppConfig.bindPhoneEnabled = false;
        // Skips tests that never built the drawer activity and activities that are already
        // destroyed.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(DrawerMainActivity.class).setup();
        activity = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The second condition matters for an empty account: 0 items equals 0 server
                // cameras before anything has loaded, so loading counts as done only once the
                // no-device view is shown.
                return activity.mainPage.cameraItems.size() == CloudServer.get().getCameras(USER).size()
                        && (activity.mainPage.cameraItems.size() > 0 || noDeviceView().getVisibility() == View.VISIBLE);
            }
        });
    }

    private View noDeviceView() {
        return activity.findViewById(R.id.no_device_view);
    }

    /** The texts of the listed rows: name and state of each camera. */
    private List<String> rows() {
        ListView list = (ListView) activity.findViewById(R.id.main_dslv_camera_list);
        // The list is measured and laid out at 480 by 800 pixels so that it has a real size before
        // rows are built against it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<String>();
        // Each row is built fresh from the adapter with no recycled view, so the texts reflect the
        // adapter's current items rather than what the list last drew.
        for (int i = 0; i < activity.mainPage.cameraAdapter.getCount(); i++) {
            View row = activity.mainPage.cameraAdapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.camera_item_tv_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.camera_item_tv_status)).getText());
        }
        return rows;
    }

    @Test
    public void listsTheAccountsCamerasWithTheirOnlineState() throws Exception {
        // Connecting FRONT_DOOR with no name, password or device handler is expected to leave it
        // offline, as row 1 asserts.
        CloudServer.get().connect(FRONT_DOOR, null, null, null);
        open();
        List<String> rows = rows();
        assertEquals("Living room Online", rows.get(0));
        assertEquals("Front door Offline", rows.get(1));
        assertEquals(View.GONE, noDeviceView().getVisibility());
    }

    @Test
    public void anAccountWithNoCamerasShowsTheAddCameraView() throws Exception {
        // With both cameras removed the account is empty, which is the case open() detects through
        // the no-device view.
        CloudServer.get().removeCamera(USER, LIVING_ROOM);
        CloudServer.get().removeCamera(USER, FRONT_DOOR);
        open();
        assertEquals(View.VISIBLE, noDeviceView().getVisibility());
        activity.findViewById(R.id.add_new_camera).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceSetupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("com.closeli.ipc.stb.gzgd.FromMain", false));
    }

    private void clickRow(int position) {
        // The click is driven by position, so no view is passed; position and id are the same
        // index.
        activity.mainPage.cameraListView.performItemClick(null, position, position);
        // Runs posted work so that any activity started or dialog shown by the click is visible to
        // the next assertion.
        idle();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void broadcast(Intent intent) {
        // Sent through the activity so the page's registered receivers get it, and idle() delivers
        // it on the main looper.
        activity.sendBroadcast(intent);
        idle();
    }

    @Test
    public void tappingACameraOpensItsLiveViewAndItsSettingsEntryItsSettings() throws Exception {
        open();
        // Row 1 is FRONT_DOOR, online here, so the click starts the player directly.
        clickRow(1);
        Intent player = nextStarted();
        assertEquals(Player1Activity.class.getName(), player.getComponent().getClassName());
        assertEquals(FRONT_DOOR, player.getStringExtra("com.closeli.ipc.stb.gzgd.src"));

        ListView list = activity.mainPage.cameraListView;
        // The settings button sits inside a row view, so row 0 is built from the adapter and its
        // button clicked directly.
        View row = activity.mainPage.cameraAdapter.getView(0, null, list);
        row.findViewById(R.id.camera_item_btn_setting).performClick();
        Intent settings = nextStarted();
        assertEquals("com.arcsoft.closeli.setting.CameraSettingActivity", settings.getComponent().getClassName());
        assertEquals(LIVING_ROOM, settings.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
    }

    @Test
    public void aCameraRemovedElsewhereLeavesTheList() throws Exception {
        open();
        // The removal happens only on the server; the page must learn of it by itself, drop the
        // row, show the toast and update the local camera table.
        CloudServer.get().removeCamera(USER, FRONT_DOOR);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.mainPage.cameraItems.size() == 1;
            }
        });
        assertEquals("Living room Online", rows().get(0));
        assertEquals("The camera Front door was removed.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, com.arcsoft.closeli.database.CameraTable.getCameras(activity.getContentResolver(), USER).size());
    }

    @Test
    public void anAlertPushedByACameraShowsInTheDrawer() throws Exception {
        open();
        // One alert is pushed for each camera, so the drawer is expected to open and count 2.
        CloudServer.get().alert(LIVING_ROOM, 0);
        CloudServer.get().alert(FRONT_DOOR, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.mainPage.notificationItems.size() == 2;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_main_notification).getVisibility());
        assertEquals("2 Warnings!", ((TextView) activity.findViewById(R.id.tv_notification_title)).getText().toString());
        assertTrue(activity.mainPage.notificationDrawer.isOpened());
        assertTrue(rows().size() == 2 && activity.mainPage.getCameraById(LIVING_ROOM).isMotionNotified());

        ListView alerts = (ListView) activity.findViewById(R.id.notification_list);
        // Position 1 is the FRONT_DOOR alert; opening it starts that camera and removes only that
        // alert, leaving 1.
        alerts.performItemClick(null, 1, 1);
        assertEquals(FRONT_DOOR, nextStarted().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        assertEquals(1, activity.mainPage.notificationItems.size());
    }

    @Test
    public void anEventMadeAFavoriteInThePlayerShowsInTheDrawersFavorites() throws Exception {
        open();
        PreferenceStore.getInstance(activity, "GeneralInfo").put("com.closeli.ipc.stb.gzgd.SupportTimelineIntroduce", false).commit();
        Player1Activity player = PlayerTest.playing();
        // a long press on the live timeline, whose mark lies on the motion under way
        View timeline = player.controller.timeline;
        long now = SystemClock.uptimeMillis();
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, timeline.getWidth() / 2f, 1, 0));
        // The clock moves 1000 ms between down and up, longer than a tap, so the touch counts as a
        // long press.
        PlayerTest.later(1000);
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, timeline.getWidth() / 2f, 1, 0));
        PlayerTest.bar(player, R.id.player1bar_tv_action_favorite).performClick();
        // The favorite button only starts the editor, so the editor is built from that intent for
        // the save to happen in this test.
        final EventSaveEditActivity editor = Robolectric.buildActivity(EventSaveEditActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.event_save_btn_save).performClick();
        waitFor(() -> editor.isFinishing());

        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        drawer.performItemClick(null, 3, 3); // My favorites
        final FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, nextStarted()).setup().get();
        // Favorites load in the background, so the first page's data is waited on before its list
        // is read.
        waitFor(() -> favorites.pages.get(0).hasData());
        ExpandableListView list = (ExpandableListView) favorites.pages.get(0).getView().findViewById(R.id.video_date_list);
        assertEquals("Motion detection", ((RecordVideoInfo) list.getExpandableListAdapter().getChild(0, 0)).getTitle());
    }

    @Test
    public void backAsksBeforeLeavingTheApp() throws Exception {
        open();
        // Back goes straight to onKeyDown. The activity must stay open until the confirmation's
        // positive button, which both finishes it and logs the account out.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(!activity.isFinishing());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(!AccountSession.isLoggedIn());
    }

    @Test
    public void aChangedPasswordReturnsToTheLoginScreenWithItsNotice() throws Exception {
        // A rating preference is stored first so the test can check that the password change
        // resets it to -1.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), "GeneralInfo").put("RateInAmazon", 5L).commit();
        open();
        // The change is made on the server while the page is open. The page must notice it, clear
        // the stored password, log out both sessions and start the login screen with the
        // password-changed flag.
        CloudServer.get().changePassword(USER, "newpass99");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent login = nextStarted();
        assertEquals(com.arcsoft.closeli.ui.login.LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("com.closeli.ipc.stb.gzgd.passwordchanged", false));
        assertEquals(null, PreferenceStore.getInstance(activity, "GeneralInfo").getString("com.closeli.ipc.stb.gzgd.password", null));
        assertTrue(!AccountSession.isLoggedIn() && !ConnectionMonitor.isConnected());
        assertEquals(-1L, PreferenceStore.getInstance(activity, "GeneralInfo").getLong("RateInAmazon", 0));
    }

    @Test
    public void aRemovedAccountLosesItsCamerasAndReturnsToTheLoginScreen() throws Exception {
        open();
        // The account is removed on the server; the page must finish, signal the deletion to the
        // next screen and empty the local camera table for the user.
        CloudServer.get().removeAccount(USER);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(nextStarted().getBooleanExtra("com.closeli.ipc.stb.gzgd.DeleteAccountSuccess", false));
        assertEquals(0, com.arcsoft.closeli.database.CameraTable.getCameras(activity.getContentResolver(), USER).size());
    }

    private android.app.AlertDialog latestDialog() {
        return (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void aCameraAddedToTheAccountJoinsTheListQuietly() throws Exception {
        open();
        final String porch = "xxxxS_0a1b2c3d4e09";
        // The handler answers OK to every command, so the porch camera is online and any command
        // the page sends it succeeds.
        CloudServer.get().connect(porch, "Porch", "pw123456", new CloudServer.Device() {
            @Override
            public int onCommand(int command, int subtype, Object value) {
                return CloudServer.OK;
            }
        });
        // Adding it to the account on the server is expected to make it a third row, read as Porch
        // Online.
        CloudServer.get().addCamera(USER, porch, "pw123456");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.mainPage.cameraItems.size() == 3;
            }
        });
        assertEquals("Porch Online", rows().get(2));
    }

    @Test
    public void theGroupFilterShowsOnlyTheGroupsCameras() throws Exception {
        // With the group filter on, the stored GroupId selects garden and the inserted
        // camera_groups row makes FRONT_DOOR its only member, so one row of the account's two is
        // expected.
        AppConfig.groupFilterEnabled = true;
        android.content.ContentValues member = new android.content.ContentValues();
        member.put("groupid", "garden");
        member.put("srcid", FRONT_DOOR);
        com.arcsoft.closeli.database.DatabaseManager.getInstance().getWritableDatabase().insert("camera_groups", null, member);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), "GeneralInfo").put("GroupId", "garden").commit();
        // Built directly rather than through open(), because open() waits for one item per server
        // camera and the filter leaves fewer.
        controller = Robolectric.buildActivity(DrawerMainActivity.class).setup();
        activity = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.mainPage.cameraItems.size() == 1;
            }
        });
        assertEquals("Front door Online", rows().get(0));
    }

    @Test
    public void onlineCamerasGetTheirLiveThumbnails() throws Exception {
        CloudServer.get().connect(FRONT_DOOR, null, null, null);
        open();
        // Called for its layout of the list before the wait; only the online LIVING_ROOM is
        // expected to get a thumbnail, and the offline FRONT_DOOR none.
        rows();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.mainPage.getCameraById(LIVING_ROOM).getThumbnail() != null;
            }
        });
        assertEquals(null, activity.mainPage.getCameraById(FRONT_DOOR).getThumbnail());
    }

    @Test
    public void anEventFromANotificationOpensThePlayerAtItsTime() throws Exception {
        open();
        // newIntent hands the extras to the running activity, and the event start time must reach
        // the player unchanged.
        controller.newIntent(new Intent(activity, DrawerMainActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.startresult", 1)
                .putExtra("com.closeli.ipc.stb.gzgd.src", FRONT_DOOR)
                .putExtra("com.closeli.ipc.stb.gzgd.EventStartTime", 1234567L));
        Intent player = nextStarted();
        assertEquals(Player1Activity.class.getName(), player.getComponent().getClassName());
        assertEquals(FRONT_DOOR, player.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        assertEquals(1234567L, player.getLongExtra("com.closeli.ipc.stb.gzgd.EventStartTime", -1));
    }

    @Test
    public void aSleepingCameraIsTurnedOnBeforeItsLiveView() throws Exception {
        open();
        // A stub status of 0 is expected to show LIVING_ROOM as Turned off, as the next line
        // asserts; tapping it must turn it on through the server before the player starts.
        broadcast(new Intent("com.closeli.ipc.stb.gzgd.UpdateCameraStubStatus")
                .putExtra("com.closeli.ipc.stb.gzgd.src", LIVING_ROOM)
                .putExtra("com.closeli.ipc.stb.gzgd.CameraStubStatus", 0));
        assertEquals("Living room Turned off", rows().get(0));
        clickRow(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.mainPage.getCameraById(LIVING_ROOM).isTurnedOn();
            }
        });
        // The turn-on is checked in the camera's settings held on the server, and only then is the
        // player's launch read.
        assertEquals(1, CloudServer.get().getSettings(LIVING_ROOM).get(1815));
        assertEquals(LIVING_ROOM, nextStarted().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
    }

    @Test
    public void anOfflineCameraShowsTheTroubleshootingTipsAndTheWifiSteps() throws Exception {
        CloudServer.get().connect(FRONT_DOOR, null, null, null);
        open();
        clickRow(1);
        // An offline camera must start nothing; the page shows its troubleshooting dialog instead.
        assertEquals(null, nextStarted());
        android.app.AlertDialog tips = activity.mainPage.currentDialog;
        assertTrue(tips.isShowing());
        tips.findViewById(R.id.re_adding_wifi).performClick();
        idle();
        assertTrue(!tips.isShowing());
        // A null latest dialog yields null, so the assertion fails with a message rather than a
        // NullPointerException.
        assertEquals(activity.getString(R.string.change_wifi_network),
                org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null ? null
                        : shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aCameraWithNewerFirmwareIsUpdatedFromTheList() throws Exception {
        // Setting latestFirmware on the server makes the page show its update dialog, marked
        // through SessionUtils, which open() itself does not wait for.
        CloudServer.get().latestFirmware = "1.1";
        open();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SessionUtils.isDialogShowing();
            }
        });
        // Update all is expected to bring both cameras to 1.1, as the checks on FRONT_DOOR and
        // LIVING_ROOM show.
        activity.mainPage.currentDialog.findViewById(R.id.tv_update_all).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1.1".equals(CloudServer.get().findCamera(FRONT_DOOR).firmware)
                        && !activity.mainPage.getCameraById(FRONT_DOOR).hasUpdate();
            }
        });
        assertEquals("1.1", CloudServer.get().findCamera(LIVING_ROOM).firmware);
        assertEquals(activity.getString(R.string.update_success_title),
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aNewerAppVersionIsKeptForTheAboutPage() throws Exception {
        // The server's client version is expected to be stored under ClientNewVersion after the
        // page checks it on opening.
        CloudServer.get().clientVersion = "1.2";
        open();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1.2".equals(PreferenceStore.getInstance(activity, "GeneralInfo")
                        .getString("com.closeli.ipc.stb.gzgd.ClientNewVersion", null));
            }
        });
    }

    @Test
    public void versionsCompareByTheirNumbers() throws Exception {
        open();
        // True for ("1.9", "1.10") and false reversed, so the parts compare as numbers, 9 below
        // 10; compared as text, "1.9" would sort after "1.10".
        assertTrue(activity.mainPage.isVersionNewer("1.9", "1.10"));
        assertTrue(!activity.mainPage.isVersionNewer("1.10", "1.9"));
    }

    @Test
    public void aRenameOnAnotherScreenReachesTheRowAndTheDatabase() throws Exception {
        open();
        // A rename broadcast from outside the page must update row 1 and the camera table entry at
        // index 1.
        broadcast(new Intent("com.closeli.ipc.stb.gzgd.SetDeviceName")
                .putExtra("com.closeli.ipc.stb.gzgd.src", (CharSequence) FRONT_DOOR)
                .putExtra("com.closeli.ipc.stb.gzgd.devicename", (CharSequence) "Garage"));
        assertEquals("Garage Online", rows().get(1));
        assertEquals("Garage", com.arcsoft.closeli.database.CameraTable.getCameras(activity.getContentResolver(), USER).get(1).getName());
    }

    @Test
    public void theSessionsComeBackWithTheNetwork() throws Exception {
        open();
        // the page's own network listener (other screens' listeners of earlier tests stay registered)
        java.lang.reflect.Field field = MainPhonePage.class.getDeclaredField("networkChangeListener");
        field.setAccessible(true);
        com.arcsoft.closeli.network.NetworkListener network = (com.arcsoft.closeli.network.NetworkListener) field.get(activity.mainPage);
        // Loss and return are each sent both to the listener and as a broadcast, so the page sees
        // the change through either path.
        network.onNetworkChanged(false);
        broadcast(new Intent("com.closeli.ipc.stb.gzgd.NetworkStateChanged")
                .putExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", false));
        // Clearing the session leaves nothing connected, so being logged in again afterwards must
        // come from the page's own handling of the network's return.
        AccountSession.clearSession();
        assertTrue(!ConnectionMonitor.isConnected());
        network.onNetworkChanged(true);
        broadcast(new Intent("com.closeli.ipc.stb.gzgd.NetworkStateChanged")
                .putExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", true));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountSession.isLoggedIn() && ConnectionMonitor.isConnected();
            }
        });
    }

    @Test
    public void aCameraOfMoreThanAWeekAsksOnceAWeekForARating() throws Exception {
        // The camera is dated eight days back, 8 × 86,400,000 ms, past the week that makes the
        // page ask for a rating; the id is lower-cased for the map's key.
        CloudServer.get().cameraAddedAt.put(LIVING_ROOM.toLowerCase(), System.currentTimeMillis() - 8 * 86400000L);
        open();
        android.app.AlertDialog rate = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rate_amazon), shadowOf(rate).getTitle().toString());
        rate.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        // The dialog record is reset before the reload so the last dialog afterwards can only come
        // from the reload itself.
        org.robolectric.shadows.ShadowAlertDialog.reset();
        activity.mainPage.fetchCameraList();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.mainPage.cameraListView.isLoading() && activity.mainPage.cameraItems.size() == 2;
            }
        });
        // The 200 ms sleep and idle give any delayed rating prompt time to appear before the last
        // dialog is checked.
        Thread.sleep(200);
        idle();
        // the reload's progress is the last dialog: no second rating prompt within the week
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
    }

    @Test
    public void anAccountWithoutAPhoneIsAskedToBindOneOnItsFirstRun() throws Exception {
        AppConfig.bindPhoneEnabled = true;
        // An empty phone and a fresh login make an account with no bound phone, and
        // bindPhoneEnabled allows the prompt.
        CloudServer.get().find(USER).phone = "";
        AccountSession.login(RuntimeEnvironment.getApplication(), USER, "demo1234", null, null, null);
        open();
        android.app.AlertDialog bind = activity.mainPage.bindPhoneDialog;
        assertTrue(bind.isShowing());
        bind.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("com.closeli.ipc.stb.gzgd..url").contains("bind-phone"));
        assertTrue(!PreferenceStore.getInstance(activity, "GeneralInfo").getBoolean("com.closeli.ipc.stb.gzgd.FirstShow", true));
    }

    @Test
    public void aVipAccountIsToldOnceAndTheAppIconTurnsVip() throws Exception {
        // A VIP number on the server, picked up by the new login, makes open() show the VIP
        // prompt; confirming it shows the banner, and its OK hides the banner and switches the app
        // icon.
        CloudServer.get().vipNumbers.put(USER, "V0001");
        AccountSession.login(RuntimeEnvironment.getApplication(), USER, "demo1234", null, null, null);
        open();
        android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.vip_surprise), shadowOf(prompt).getTitle().toString());
        prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        View banner = activity.findViewById(R.id.main_rl_vip_area);
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.findViewById(R.id.main_btn_vip_ok).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        android.widget.ImageView icon = (android.widget.ImageView) activity.findViewById(R.id.app_icon);
        assertEquals(R.drawable.logo_closeli_vip, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(!PreferenceStore.getInstance(activity, "GeneralInfo").getBoolean("ShowVipPrompt", true));
    }

    @Test
    public void theDemoVideoRowPlaysTheDemoOrGoesForGood() throws Exception {
        open();
        // The demo row is part of the list footer, so it is found through addCameraFooter.
        View row = activity.mainPage.addCameraFooter.findViewById(R.id.iv_footer_experience_hemu_recorded_video_rl);
        assertEquals(View.VISIBLE, row.getVisibility());
        activity.mainPage.addCameraFooter.findViewById(R.id.iv_footer_experience_hemu_recorded_video).performClick();
        Intent demo = nextStarted();
        assertEquals("com.arcsoft.closeli.VideoViewActivity", demo.getComponent().getClassName());
        assertEquals(activity.getString(R.string.experience_video_url), demo.getStringExtra("com.closeli.ipc.stb.gzgd.VideoUrl"));
        // Closing the row hides it and stores false under the experience key, so the row stays
        // hidden on later runs.
        activity.mainPage.addCameraFooter.findViewById(R.id.iv_footer_experience_hemu_recorded_video_btn_close).performClick();
        assertEquals(View.GONE, row.getVisibility());
        assertTrue(!PreferenceStore.getInstance(activity, "GeneralInfo").getBoolean("com.closeli.ipc.stb.gzgd.ExperienceHemuRecordedVideo", true));
    }

    @Test
    public void theBuyLinkOpensTheStore() throws Exception {
        open();
        activity.mainPage.addCameraFooter.findViewById(R.id.iv_footer_tv_buy).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.vendor.example/store.html", web.getStringExtra("com.closeli.ipc.stb.gzgd..url"));
    }

    @Test
    public void aCameraDraggedToAnotherPlaceKeepsItThere() throws Exception {
        open();
        ListView list = activity.mainPage.cameraListView;
        // Lets the list lay out its rows so that getChildAt returns them with known tops.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        float x = first.getWidth() / 4f;
        long down = android.os.SystemClock.uptimeMillis();
        // The press is held past the long-press timeout so the list picks the row up; isLoading()
        // is expected true while the row is held.
        list.dispatchTouchEvent(touch(list, down, down, android.view.MotionEvent.ACTION_DOWN, x, first.getTop() + 5));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(touch(list, down, now, android.view.MotionEvent.ACTION_MOVE, x, second.getTop() + 5));
        assertTrue(activity.mainPage.cameraListView.isLoading());
        list.dispatchTouchEvent(touch(list, down, now, android.view.MotionEvent.ACTION_UP, x, second.getTop() + 5));
        // the list animates the held row into its place, a frame at a time, before it drops it
        for (int frame = 0; frame < 100 && activity.mainPage.cameraListView.isLoading(); frame++) {
            // Each step moves the clock one 16 ms frame and runs one main-looper task, for at most
            // 100 frames (1.6 s), until the list stops reporting busy.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(activity.mainPage.cameraListView.isLoading());
        idle();
        assertEquals("Front door Online", rows().get(0));
        // The new order must also be saved, with FRONT_DOOR first in the camera table.
        assertEquals(FRONT_DOOR, com.arcsoft.closeli.database.CameraTable.getCameras(activity.getContentResolver(), USER).get(0).getSrcId());
    }

    /** A touch at (x, y) in the list, whose raw coordinates are on the screen as a finger's are. */
    private static MotionEvent touch(View list, long down, long at, int action, float x, float y) {
        int[] onScreen = new int[2];
        list.getLocationOnScreen(onScreen);
        // MotionEvent.obtain sets raw and local positions to the same values; building at screen
        // coordinates and offsetting back leaves local (x, y) while the raw positions stay on the
        // screen.
        MotionEvent event = MotionEvent.obtain(down, at, action, x + onScreen[0], y + onScreen[1], 0);
        event.offsetLocation(-onScreen[0], -onScreen[1]);
        return event;
    }

    @Test
    public void theOlderHostMainActivityHoldsTheSamePage() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity host = main.get();
        final ListView list = (ListView) host.findViewById(R.id.main_dslv_camera_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count comes from list.getAdapter(), not mainPage.cameraAdapter, and reaching
                // 3 marks loading done in this host.
                return list.getAdapter().getCount() == 3;
            }
        });
        host.findViewById(R.id.iv_footer_tv_buy).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // This activity is not held in controller, so close() would not destroy it; it is torn
        // down here.
        main.pause().stop().destroy();
    }

    @Test
    public void aPasswordChangedWhileAwayEndsTheSessionOnReturn() throws Exception {
        open();
        // While the activity is stopped, the password changes, the token is dropped and both
        // sessions log out. On start and resume the page must end the session and finish with the
        // password-changed flag.
        controller.pause().stop();
        CloudServer.Account account = CloudServer.get().find(USER);
        account.password = "other1234";
        account.cloudToken = null;
        AccountSession.clearSession();
        ConnectionMonitor.logout(activity, "esd");
        controller.start().resume();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(nextStarted().getBooleanExtra("com.closeli.ipc.stb.gzgd.passwordchanged", false));
    }
}
