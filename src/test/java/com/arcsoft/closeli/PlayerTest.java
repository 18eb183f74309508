/*
 * Drives the live player screen end to end under Robolectric. Before each test the account session
 * and connection monitor are logged in and the camera list is reloaded. Each test then opens
 * Player1Activity or a subclass for one camera id and waits on the main looper until the activity
 * reaches the state under test. Input goes through controls found under the controller's root
 * view, raw touch events, broadcasts addressed to the app's own package, and AppConfig flags that
 * a test sets and puts back in a finally block. Results are read from activity fields, settings
 * CloudServer stored for the camera, started intents, dialogs, toasts and the GeneralInfo
 * preference store.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.RecordSegment;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.xmpp.TalkRequestBody;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live player's jobs, through Player1Activity and its bar, against the cloud and stream stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Camera id used by most tests, both as the src extra that tells the player which camera to
     * open and as the key for CloudServer lookups.
     */
    static final String LIVING_ROOM = "xxxxS_0a1b2c3d4e01";

    /**
     * Runs before every test. CloudServer is reset so no test sees another's changes. The session
     * and the connection monitor log in with the same credentials. The timeline intro preference
     * is set to false so its dialog does not cover the player. The camera list is reloaded after
     * the service id change. idle drains the main looper so work posted by the reload finishes
     * before the test body starts.
     */
    @Before
    public void logIn() {
        CloudServer.reset();
        Context context = RuntimeEnvironment.getApplication();
        AccountSession.login(context, "demo@example.com", "demo1234", null, null, null);
        ConnectionMonitor.login(context, "esd", null, "demo@example.com", "demo1234", null);
        PreferenceStore.getInstance(context, "GeneralInfo").put("com.closeli.ipc.stb.gzgd.SupportTimelineIntroduce", false)
                .commit();
        // Must be set before the reload below so the reloaded camera carries it;
        // eventsAndRecordingsOpenForTheCamera expects this 1 back as the dvrserviceid extra.
        CloudServer.get().findCamera("xxxxS_0a1b2c3d4e01").serviceId = 1; // a plan bought before
        CameraManager.getInstance().reload();
        idle();
    }

    /**
     * Puts the camera id into the src extra and runs the activity through setup, which drives
     * create, start and resume. It returns at once, so a caller that needs a stream must wait for
     * it, as playing does.
     */
    static Player1Activity open(Class<? extends Player1Activity> type, String src) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("com.closeli.ipc.stb.gzgd.src", src);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The player of the living room camera, once its live stream plays. */
    static Player1Activity playing() throws Exception {
        final Player1Activity player = open(Player1Activity.class, LIVING_ROOM);
        // Polls through TestLooper until the activity's playing flag is true, so every test built
        // on this helper starts with a running stream.
        waitFor(() -> player.playing);
        return player;
    }

    /**
     * Searches the controller's root view rather than the activity content, because the bar's
     * controls live there.
     */
    static View bar(Player1Activity player, int id) {
        return player.controller.rootView.findViewById(id);
    }

    /**
     * Reads the value CloudServer stored for the camera under an integer key. It is null until the
     * player has sent that setting, so tests wait for a non-null value before asserting on it.
     */
    static Object setting(int key) {
        return CloudServer.get().getSettings(LIVING_ROOM).get(key);
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // One event at point (1, 1) with equal down and event times; enough for the press and
        // release the tests need.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    static void later(long millis) {
        // Moves the paused main looper's clock forward and runs everything that became due, so
        // delayed posts such as the 600 ms talk waits or the fullscreen hide timer fire without
        // real sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void liveViewShowsItsPlayingStateAndTime() throws Exception {
        Player1Activity player = playing();
        assertTrue(player.player.isLive());
        assertEquals(View.VISIBLE, bar(player, R.id.player1bar_live_icon).getVisibility());
        // Only non-empty is checked, since the shown time follows the current clock.
        assertFalse(((TextView) bar(player, R.id.player1bar_text_time)).getText().toString().isEmpty());
        assertEquals(View.GONE, player.statusText.getVisibility());
        // Starting the stream must not have raised any dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void anOfflineCameraShowsTheDisconnectState() throws Exception {
        // The test relies on connect with null arguments taking the camera offline before the
        // player opens; the player must then show the disconnect text and never set playing.
        CloudServer.get().connect(LIVING_ROOM, null, null, null);
        final Player1Activity player = open(Player1Activity.class, LIVING_ROOM);
        waitFor(() -> player.statusText.getVisibility() == View.VISIBLE);
        assertEquals("Camera disconnected", player.statusText.getText().toString());
        assertFalse(player.playing);
    }

    @Test
    public void holdingTheTalkButtonTalksThroughTheCamera() throws Exception {
        Player1Activity player = playing();
        View talk = bar(player, R.id.player1bar_talkback_hold);
        // Press and hold. Advancing 600 ms lets the delayed talk start run, then the test waits
        // until a talk request is stored under key 1823 and the camera settings report started.
        touch(talk, MotionEvent.ACTION_DOWN);
        later(600);
        waitFor(() -> setting(1823) != null && player.getCameraSettings().isStarted());
        // While the button is held, the stored request has on equal to 1.
        assertEquals(1, ((TalkRequestBody) setting(1823)).on);
        // Releasing sends a second request under the same key, with on set to 0, and the talk
        // session stops.
        touch(talk, MotionEvent.ACTION_UP);
        later(600);
        waitFor(() -> ((TalkRequestBody) setting(1823)).on == 0);
        assertFalse(player.getCameraSettings().isStarted());
    }

    @Test
    public void talkToAnOfflineCameraFails() throws Exception {
        Player1Activity player = playing();
        // The camera goes offline only after the stream is up, so the talk attempt meets a player
        // that is already playing.
        CloudServer.get().connect(LIVING_ROOM, null, null, null);
        View talk = bar(player, R.id.player1bar_talkback_hold);
        touch(talk, MotionEvent.ACTION_DOWN);
        later(600);
        assertFalse(player.getCameraSettings().isStarted());
        // After the failed start the button must not stay in the pressed state.
        assertFalse(talk.isPressed());
    }

    @Test
    public void muteIsKeptAndSilencesTheStream() throws Exception {
        Player1Activity player = playing();
        // One click must both mute the player and persist LivePreviewMute as true, so the choice
        // survives into the next player.
        bar(player, R.id.voice).performClick();
        assertTrue(player.player.isMuted());
        assertTrue(PreferenceStore.getInstance(player, "GeneralInfo").getBoolean("LivePreviewMute", false));
    }

    @Test
    public void ptzArrowTurnsTheCamera() throws Exception {
        Player1Activity player = playing();
        // The PTZ button has to be clicked first to reveal the arrow pad; isShown requires the
        // arrow and all its parents to be visible.
        bar(player, R.id.player1bar_ib_ptz).performClick();
        View left = bar(player, R.id.player1bar_ib_ptz_left);
        assertTrue(left.isShown());
        left.performClick();
        // Grabbed right after the arrow click so the wait can require both the stored command and
        // that progress dialog closed.
        final android.app.Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> setting(68) != null && !progress.isShowing());
        // A left move is stored under key 68 as the array {1, 0, 1}.
        assertArrayEquals(new int[]{1, 0, 1}, (int[]) setting(68));
    }

    @Test
    public void videoQualityAsksTheCameraAfterTheRestartWarning() throws Exception {
        final Player1Activity player = playing();
        // Clicking the HD label first shows a restart warning; only its positive button goes on to
        // send the setting.
        bar(player, R.id.player1_tv_hd).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the device's video format reads "On", CloudServer must hold true under key 30.
        waitFor(() -> "On".equals(player.device.getVideoFormat()));
        assertEquals(Boolean.TRUE, setting(30));
    }

    @Test
    public void aSettingTheCameraRefusesIsReportedAndKeepsTheFormat() throws Exception {
        final Player1Activity player = playing();
        // Offline after the stream started, so the same request now fails.
        CloudServer.get().connect(LIVING_ROOM, null, null, null);
        bar(player, R.id.player1_tv_hd).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The failure is reported as a toast; its text must be the msg_18 string and the device's
        // video format must stay the empty string.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals(player.getString(R.string.msg_18), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("", player.device.getVideoFormat());
    }

    @Test
    public void theTimelineListsTheSectionsAndPlaysOne() throws Exception {
        final Player1Activity player = playing();
        // The timeline loads its sections asynchronously, so the test waits until all three
        // sections of the camera are present.
        waitFor(() -> player.controller.timeline.getRecords().size() == 3);
        List<RecordSegment> records = player.controller.timeline.getRecords();
        // One minute into the first section, so the point lies inside recorded footage.
        final long time = records.get(0).getStartTime() + 60000;
        player.controller.timeline.select(time);
        // Advances 200 ms so delayed work triggered by the selection runs before waiting for
        // playback.
        later(200);
        // Playback must restart in recorded, non-live mode.
        waitFor(() -> player.playing && !player.player.isLive());
        // The played position must be within 5000 ms of the chosen time.
        assertTrue(Math.abs(player.player.getCurrentTime() - time) < 5000);
    }

    @Test
    public void aThumbnailThatArrivesAfterANewerTapIsDropped() throws Exception {
        final Player1Activity player = playing();
        waitFor(() -> player.controller.timeline.getRecords().size() == 3);
        List<RecordSegment> records = player.controller.timeline.getRecords();
        List<Runnable> loads = new ArrayList<Runnable>();
        // Sends AsyncTask work into the loads list instead of running it, so the test decides
        // which thumbnail load finishes and when.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        try {
            // Two loads for two different sections; the second plays the part of the newer tap.
            player.controller.loadThumbnail(records.get(0), records.get(0).getStartTime() + 1000);
            player.controller.loadThumbnail(records.get(1), records.get(1).getStartTime() + 1000);
            // Only the older load runs. Because a newer request is still pending, its result must
            // be dropped and the loading indicator must stay visible.
            loads.get(0).run();
            idle();
            assertEquals(View.VISIBLE, player.controller.emptyView.findViewById(R.id.thumbnail_loading).getVisibility());
        } finally {
            // Puts the default executor back even when an assertion fails, so later tests run
            // their AsyncTasks normally.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    @Test
    public void aTimelineLoadAfterTheTimelineStoppedStillEnds() throws Exception {
        Player1Activity player = playing();
        // The DeviceManager singleton is stopped before a timeline load over the last 24 hours
        // (86400000 ms). The archive loader view must still reach GONE instead of being left
        // showing.
        com.arcsoft.closeli.player.DeviceManager.getInstance().stop();
        long now = System.currentTimeMillis();
        player.controller.loadTimeline(now - 86400000L, now, true);
        View loader = bar(player, R.id.loutArchLoader);
        waitFor(() -> loader.getVisibility() == View.GONE);
    }

    @Test
    public void anEventPlaysFromItsTime() throws Exception {
        // Start time of the first event CloudServer lists for the camera under the current cloud
        // token.
        long time = CloudServer.get().getEvents(AccountSession.getCloudToken(), LIVING_ROOM).get(0).startTime;
        // Besides src, the intent carries EventStartTime, so the player must play the recording
        // from that time instead of going live.
        final Player1Activity player = Robolectric.buildActivity(Player1Activity.class, new Intent(RuntimeEnvironment
                .getApplication(), Player1Activity.class).putExtra("com.closeli.ipc.stb.gzgd.src", LIVING_ROOM)
                .putExtra("com.closeli.ipc.stb.gzgd.EventStartTime", time)).setup().get();
        waitFor(() -> player.playing);
        assertFalse(player.player.isLive());
        // The timeline's camera time must land within 5000 ms of the event start.
        assertTrue(Math.abs(player.controller.timeline.getCameraTime() - time) < 5000);
    }

    @Test
    public void aLongPressOpensTheTimelineManagerAndTheTitleLeavesIt() throws Exception {
        Player1Activity player = playing();
        // A down event comes first, as in a real press, before the long click.
        touch(player.controller.timeline, MotionEvent.ACTION_DOWN);
        player.controller.timeline.performLongClick();
        assertTrue(player.controller.isTimelineManagerMode());
        // Entering manager mode selects a start within one minute of now.
        assertTrue(Math.abs(player.controller.timeline.getSelectedStartTime() - System.currentTimeMillis()) < 60000);
        assertEquals(View.VISIBLE, bar(player, R.id.player1bar_ll_manager_actions).getVisibility());
        // In manager mode the title click leaves the mode; the activity must not finish.
        bar(player, R.id.player1bar_tv_maintitle).performClick();
        assertFalse(player.controller.isTimelineManagerMode());
        assertFalse(player.isFinishing());
    }

    @Test
    public void snapshotSavesThePicture() throws Exception {
        final Player1Activity player = playing();
        bar(player, R.id.player1bar_ll_snapshot).performClick();
        // The snapshot goes under external storage, in the app folder name plus /Snapshot. The
        // wait needs exactly one file there, so a snapshot left by another test would also break
        // it.
        final java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                com.arcsoft.closeli.utils.DeviceUtils.getAppFolderName(player) + "/Snapshot");
        waitFor(() -> folder.list() != null && folder.list().length == 1);
    }

    @Test
    public void theFooterTurnsTheCameraOff() throws Exception {
        Player1Activity player = playing();
        bar(player, R.id.player1bar_ss_turnon).performClick();
        // One click on the footer switch must leave the value 1 stored under key 1815.
        waitFor(() -> setting(1815) != null);
        assertEquals(1, setting(1815));
    }

    @Test
    public void eventsAndRecordingsOpenForTheCamera() throws Exception {
        Player1Activity player = playing();
        // Each click starts one activity. getNextStartedActivity consumes intents in order, so the
        // events intent is read before the favorites click.
        bar(player, R.id.player1bar_ib_event).performClick();
        Intent events = shadowOf(player).getNextStartedActivity();
        assertEquals(EventsActivity.class.getName(), events.getComponent().getClassName());
        assertEquals(LIVING_ROOM, events.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        bar(player, R.id.player1bar_ib_favorites).performClick();
        Intent recordings = shadowOf(player).getNextStartedActivity();
        assertEquals("com.arcsoft.closeli.RecordedVideosWithModeActivity", recordings.getComponent().getClassName());
        // The recordings screen gets the serviceId of 1 set in logIn as dvrserviceid; -1 would
        // mean the extra is absent.
        assertEquals(1, recordings.getIntExtra("com.closeli.ipc.stb.gzgd.dvrserviceid", -1));
    }

    @Test
    public void saveKeepsAClipInTheCloudAndOpensTheRecordings() throws Exception {
        final Player1Activity player = playing();
        bar(player, R.id.player1bar_ib_save).performClick();
        // Saving must add one section to the camera's three; after that the player starts the
        // recordings screen.
        waitFor(() -> CloudServer.get().findCamera(LIVING_ROOM).sections.size() == 4);
        waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        assertEquals("com.arcsoft.closeli.RecordedVideosWithModeActivity",
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRangeSavedFromTheTimelineIsTheRecordingAndPlays() throws Exception {
        final Player1Activity player = playing();
        waitFor(() -> player.controller.timeline.getRecords().size() == 3);
        // The last of the three timeline sections.
        final RecordSegment last = player.controller.timeline.getRecords().get(2);
        // The long click enters manager mode. The selection then runs from 1000 ms to 2000 ms into
        // that section before the save action is clicked.
        player.controller.timeline.performLongClick();
        player.controller.timeline.setSelectedStartTime(last.getStartTime() + 1000);
        player.controller.timeline.setCurrentTime(last.getStartTime() + 2000);
        bar(player, R.id.player1bar_tv_action_save).performClick();
        // once downloaded, the range's recording is the newest of the camera's recordings, and the list plays it
        waitFor(() -> CloudServer.get().getRecordings(AccountSession.getCloudToken(), LIVING_ROOM).size() == 5);
        // The started intent is launched by hand as a real activity so its list can be inspected.
        bar(player, R.id.player1bar_favorites).performClick();
        RecordedVideosWithModeActivity recordings = Robolectric.buildActivity(RecordedVideosWithModeActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        // Waits for the static loading flag to clear before reading the list.
        waitFor(() -> !com.arcsoft.closeli.ui.RecordedVideoPage.isLoading);
        android.widget.ExpandableListView list = RecordingsTest.list(recordings, 0);
        com.arcsoft.homelink.entity.RecordVideoInfo saved =
                (com.arcsoft.homelink.entity.RecordVideoInfo) list.getExpandableListAdapter().getChild(0, 0);
        // The saved recording's start equals the section's start, not the selection start 1000 ms
        // later.
        assertEquals((long) last.getStartTime(), saved.getStartTime());
        final java.io.File clip = new java.io.File(com.arcsoft.homelink.database.VideoRecordDao.getFilePath(
                AccountSession.getCurrent(), saved, false));
        // The downloaded file's length in bytes must reach the section's duration value before the
        // clip is opened.
        waitFor(() -> clip.length() == (long) last.getDuration());
        // Flat position 1 is the first child of group 0, because position 0 is the group header.
        list.performItemClick(null, 1, saved.getItemId());
        waitFor(() -> shadowOf(recordings).peekNextStartedActivity() != null);
        Intent play = shadowOf(recordings).getNextStartedActivity();
        assertEquals(clip.getPath(), play.getStringExtra("com.closeli.ipc.stb.gzgd.path"));
        // Switches to landscape before the video screen is created, so it is built in that
        // orientation.
        RuntimeEnvironment.setQualifiers("land");
        VideoViewActivity video = VideoViewActivityTest.play(play);
        assertTrue(video.player.isPlaying());
        // The player reports the section's duration for the clip.
        assertEquals((long) last.getDuration(), video.mediaPlayerControl.getDuration());
    }

    @Test
    public void theSeededEndedPlanShowsInPlaceOfTheCloudTimeline() throws Exception {
        // Logs in a second account and reloads the camera list for it, so the player opens that
        // account's camera.
        AccountSession.login(RuntimeEnvironment.getApplication(), "family@example.com", "family123", null, null, null);
        CameraManager.getInstance().reload();
        Player1Activity player = open(Player1Activity.class, "xxxxS_0a1b2c3d4e12"); // Garage
        waitFor(() -> player.playing);
        // The cloud timeline area is gone and the expired-plan banner shows in its place, while
        // the live stream still plays.
        assertEquals(View.GONE, bar(player, R.id.player1bar_bottom_ll_timeline_area).getVisibility());
        assertEquals(View.VISIBLE, bar(player, R.id.player1bar_expired_ads).getVisibility());
    }

    @Test
    public void broadcastsRenameAndCloseThePlayer() throws Exception {
        Player1Activity player = playing();
        // setPackage limits the broadcast to the app so the player's receiver gets it; idle then
        // runs the delivery.
        player.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.SetDeviceName").setPackage(player.getPackageName())
                .putExtra("com.closeli.ipc.stb.gzgd.src", LIVING_ROOM).putExtra("com.closeli.ipc.stb.gzgd.devicename", "Hall"));
        idle();
        assertEquals("Hall", ((TextView) bar(player, R.id.player1bar_tv_maintitle)).getText().toString());
        player.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.DeleteCamera").setPackage(player.getPackageName())
                .putExtra("com.closeli.ipc.stb.gzgd.src", LIVING_ROOM));
        idle();
        // A DeleteCamera broadcast for the open camera finishes the player.
        assertTrue(player.isFinishing());
    }

    @Test
    public void aFailedTimeZoneChangeKeepsTheZone() throws Exception {
        Player1Activity player = playing();
        // A zone is set first so the test can see it unchanged after a SetDeviceTimeZone broadcast
        // with ConfigResult false.
        player.device.setTimeZone("Asia/Shanghai");
        player.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone").setPackage(player.getPackageName())
                .putExtra("com.closeli.ipc.stb.gzgd.src", LIVING_ROOM).putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false));
        idle();
        assertEquals("Asia/Shanghai", player.device.getTimeZone());
    }

    @Test
    public void theDataSaverStopsAnIdleStream() throws Exception {
        // The data-saver delay is cut to 1000 ms, and the finally restores the old value.
        // Advancing 1500 ms passes that delay, so the flow-saver view must be visible.
        int delay = AppConfig.flowSaverDelay;
        AppConfig.flowSaverDelay = 1000;
        try {
            Player1Activity player = playing();
            later(1500);
            assertEquals(View.VISIBLE, player.flowSaverView.getVisibility());
        } finally {
            AppConfig.flowSaverDelay = delay;
        }
    }

    @Test
    public void theActivityCallPromptCanBeTurnedOff() throws Exception {
        // Enables the activity call prompt for this test only; the finally turns it off again.
        AppConfig.activityCallEnabled = true;
        try {
            final Player1Activity player = open(Player1Activity.class, LIVING_ROOM);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.arcsoft.closeli.utils.PromptDialog);
            // While the prompt is up, purchaseChecker is still 0.
            assertEquals(0, player.purchaseChecker);
            ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_cancel).performClick();
            // Read with a default of true, so a missing key fails the check and only a stored
            // false passes.
            assertFalse(PreferenceStore.getInstance(player, "GeneralInfo")
                    .getBoolean("com.closeli.ipc.stb.gzgd.CMCCActivityCall", true));
        } finally {
            AppConfig.activityCallEnabled = false;
        }
    }

    @Test
    public void turningTheDeviceGoesFullScreen() throws Exception {
        Player1Activity player = playing();
        // A landscape copy of the current configuration goes straight to onConfigurationChanged.
        // Fullscreen then means the controller flag is set, the video height is MATCH_PARENT and
        // the fullscreen toggle is checked.
        android.content.res.Configuration turned = new android.content.res.Configuration(player.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        player.onConfigurationChanged(turned);
        assertTrue(player.controller.isFullscreen);
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, player.videoView.getLayoutParams().height);
        assertTrue(((android.widget.ToggleButton) bar(player, R.id.player1bar_tb_fullscreen)).isChecked());
    }

    @Test
    public void theTimelineIntroIsShownOnce() throws Exception {
        // Overrides the false stored in logIn so the intro dialog appears when the player opens.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), "GeneralInfo")
                .put("com.closeli.ipc.stb.gzgd.SupportTimelineIntroduce", true).commit();
        Player1Activity player = open(Player1Activity.class, LIVING_ROOM);
        assertTrue(player.timelineDialog.isShowing());
        player.timelineDialog.findViewById(R.id.player1_btn_timeline_got_it).performClick();
        assertFalse(player.timelineDialog.isShowing());
        // The default of true means only a stored false passes, so got it must persist the choice.
        assertFalse(PreferenceStore.getInstance(player, "GeneralInfo")
                .getBoolean("com.closeli.ipc.stb.gzgd.SupportTimelineIntroduce", true));
    }

    @Test
    public void showingTheTimelineClosesItsIntro() throws Exception {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), "GeneralInfo")
                .put("com.closeli.ipc.stb.gzgd.SupportTimelineIntroduce", true).commit();
        Player1Activity player = open(Player1Activity.class, LIVING_ROOM);
        // The show button closes the intro as well.
        player.timelineDialog.findViewById(R.id.player1_btn_timeline_show).performClick();
        assertFalse(player.timelineDialog.isShowing());
    }

    @Test
    public void aNewFaceMarksTheFaceButton() throws Exception {
        // Face recognition is on for this test only and reset in the finally.
        AppConfig.supportFaceRecognition = true;
        try {
            Player1Activity player = playing();
            // setNewFace(true) must reach the open player. idle lets it swap the face button to
            // btn_player_fr_new, which createdFromResId identifies.
            com.arcsoft.closeli.face.FaceManager.getInstance().setNewFace(true);
            idle();
            android.widget.ImageView face = (android.widget.ImageView) bar(player, R.id.player1bar_fr);
            assertEquals(R.drawable.btn_player_fr_new, shadowOf(face.getDrawable()).getCreatedFromResId());
        } finally {
            AppConfig.supportFaceRecognition = false;
        }
    }

    @Test
    public void doubleTapZoomsTheVideo() throws Exception {
        Player1Activity player = playing();
        // With a base size of 100 by 50, zoom 4 gives a width of 100 * 4 = 400, and zoom 0 returns
        // to the base width of 100; applyZoom returns true both times.
        player.baseWidth = 100;
        player.baseHeight = 50;
        assertTrue(player.applyZoom(4));
        assertEquals(400, player.videoView.getLayoutParams().width);
        assertTrue(player.applyZoom(0));
        assertEquals(100, player.videoView.getLayoutParams().width);
    }

    @Test
    public void aPublicCameraGoneOfflineIsHandedBack() throws Exception {
        CloudServer.get().connect(LIVING_ROOM, null, null, null);
        // PublicCameraPlayerActivity must hand back RESULT_OK with the camera id in src when the
        // camera is offline.
        final Player1Activity player = open(PublicCameraPlayerActivity.class, LIVING_ROOM);
        waitFor(() -> player.statusText.getVisibility() == View.VISIBLE);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertEquals(LIVING_ROOM, shadowOf(player).getResultIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
    }

    @Test
    @Config(qualifiers = "land")
    public void inFullscreenTheBarHidesAfterSixSecondsAndATapShowsIt() throws Exception {
        // The land qualifier starts the player in landscape. After 6500 ms the controls are
        // hidden, and an ACTION_UP on the view container shows them again.
        Player1Activity player = playing();
        later(6500);
        assertFalse(player.controller.controlsVisible);
        touch(bar(player, R.id.player1bar_viewcontainer), MotionEvent.ACTION_UP);
        idle();
        assertTrue(player.controller.controlsVisible);
    }

    @Test
    public void fisheyeModesAndCruise() throws Exception {
        Player1Activity player = playing();
        bar(player, R.id.player1bar_ib_fisheye_mode).performClick();
        // The fisheye mode menu is a popup window, so the split option is found through the
        // application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.fisheye_mode_split).performClick();
        // The split option leaves getViewMode at 8, and the cruise button then allows cruising.
        assertEquals(8, player.controller.getViewMode());
        bar(player, R.id.player1bar_ib_cruise).performClick();
        assertTrue(player.controller.canCruise());
    }

    @Test
    public void theAddMenuOffersTheSensors() throws Exception {
        // With the add icon enabled, the setting button opens the controller's dialog; the add
        // gateway entry closes it. The flag is reset in the finally.
        AppConfig.useAddIcon = true;
        try {
            Player1Activity player = playing();
            bar(player, R.id.player1bar_ib_setting).performClick();
            assertTrue(player.controller.isDialogShowing());
            player.controller.dialog.findViewById(R.id.dialog_tv_add_gateway).performClick();
            assertFalse(player.controller.isDialogShowing());
        } finally {
            AppConfig.useAddIcon = false;
        }
    }

    @Test
    public void emergencyCallListsTheCameraContacts() throws Exception {
        AppConfig.supportDial = true;
        try {
            // With no contacts, the first dial click shows a plain AlertDialog.
            CloudServer.get().findCamera(LIVING_ROOM).contacts.clear();
            Player1Activity player = playing();
            bar(player, R.id.player1bar_ib_dial).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            // After a contact is added, the second click must show the EmergencyCallDialog.
            CloudServer.get().findCamera(LIVING_ROOM).contacts.add(new String[]{"1", "Police", "110"});
            bar(player, R.id.player1bar_ib_dial).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.arcsoft.closeli.widget.EmergencyCallDialog);
        } finally {
            AppConfig.supportDial = false;
        }
    }

    @Test
    public void theDayPickerMovesTheTimeline() throws Exception {
        Player1Activity player = playing();
        bar(player, R.id.current_day).performClick();
        // The day list sits somewhere inside the dialog window, so findList searches its whole
        // view tree.
        android.widget.ListView days = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The picker offers seven days.
        assertEquals(7, days.getCount());
        // Item 2 is two days back; the timeline centre must be within a minute of now minus 2 *
        // 86400000 ms.
        days.performItemClick(null, 2, 2);
        long twoDaysAgo = System.currentTimeMillis() - 2 * 86400000L;
        assertTrue(Math.abs(player.controller.timeline.getCenterTime() - twoDaysAgo) < 60000);
    }

    @Test
    public void theStreamFollowsTheNetworkAndTheApp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player1Activity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.src", LIVING_ROOM);
        // The controller is kept so the same activity can be paused and resumed later.
        org.robolectric.android.controller.ActivityController<Player1Activity> screen =
                Robolectric.buildActivity(Player1Activity.class, intent).setup();
        final Player1Activity player = screen.get();
        waitFor(() -> player.playing);
        // Network lost: the stream stops and the status text shows.
        player.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.NetworkStateChanged").setPackage(player.getPackageName())
                .putExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", false));
        idle();
        assertEquals(View.VISIBLE, player.statusText.getVisibility());
        assertFalse(player.playing);
        player.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.NetworkStateChanged").setPackage(player.getPackageName())
                .putExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", true));
        // Network back: 1500 ms of delayed work runs before waiting for playback again.
        later(1500);
        waitFor(() -> player.playing);
        // Pausing the activity pauses the player, and resuming must bring back unpaused playback.
        screen.pause();
        assertTrue(player.player.isPaused());
        screen.resume();
        waitFor(() -> player.playing && !player.player.isPaused());
    }

    /**
     * Depth-first search in child order that returns the first ListView in the tree, or null when
     * there is none.
     */
    static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
