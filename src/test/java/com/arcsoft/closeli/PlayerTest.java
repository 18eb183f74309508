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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live player's jobs, through Player1Activity and its bar, against the cloud and stream stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    static final String LIVING_ROOM = "xxxxS_0a1b2c3d4e01";

    @Before
    public void logIn() {
        CloudServer.reset();
        Context context = RuntimeEnvironment.getApplication();
        AccountSession.login(context, "demo@example.com", "demo1234", null, null, null);
        ConnectionMonitor.login(context, "esd", null, "demo@example.com", "demo1234", null);
        PreferenceStore.getInstance(context, "GeneralInfo").put("com.closeli.ipc.stb.gzgd.SupportTimelineIntroduce", false)
                .commit();
        CameraManager.getInstance().reload();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static Player1Activity open(Class<? extends Player1Activity> type, String src) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("com.closeli.ipc.stb.gzgd.src", src);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The player of the living room camera, once its live stream plays. */
    static Player1Activity playing() throws Exception {
        final Player1Activity player = open(Player1Activity.class, LIVING_ROOM);
        waitFor(() -> player.playing);
        return player;
    }

    static View bar(Player1Activity player, int id) {
        return player.controller.rootView.findViewById(id);
    }

    static Object setting(int key) {
        return CloudServer.get().getSettings(LIVING_ROOM).get(key);
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void liveViewShowsItsPlayingStateAndTime() throws Exception {
        Player1Activity player = playing();
        assertTrue(player.player.isLive());
        assertEquals(View.VISIBLE, bar(player, R.id.player1bar_live_icon).getVisibility());
        assertFalse(((TextView) bar(player, R.id.player1bar_text_time)).getText().toString().isEmpty());
        assertEquals(View.GONE, player.statusText.getVisibility());
    }

    @Test
    public void anOfflineCameraShowsTheDisconnectState() throws Exception {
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
        touch(talk, MotionEvent.ACTION_DOWN);
        later(600);
        waitFor(() -> setting(1823) != null);
        assertEquals(1, ((TalkRequestBody) setting(1823)).on);
        assertTrue(player.getCameraSettings().isStarted());
        touch(talk, MotionEvent.ACTION_UP);
        later(600);
        waitFor(() -> ((TalkRequestBody) setting(1823)).on == 0);
        assertFalse(player.getCameraSettings().isStarted());
    }

    @Test
    public void muteIsKeptAndSilencesTheStream() throws Exception {
        Player1Activity player = playing();
        bar(player, R.id.voice).performClick();
        assertTrue(player.player.isMuted());
        assertTrue(PreferenceStore.getInstance(player, "GeneralInfo").getBoolean("LivePreviewMute", false));
    }

    @Test
    public void ptzArrowTurnsTheCamera() throws Exception {
        Player1Activity player = playing();
        bar(player, R.id.player1bar_ib_ptz).performClick();
        bar(player, R.id.player1bar_ib_ptz_left).performClick();
        waitFor(() -> setting(68) != null);
        assertArrayEquals(new int[]{1, 0, 1}, (int[]) setting(68));
    }

    @Test
    public void videoQualityAsksTheCameraAfterTheRestartWarning() throws Exception {
        final Player1Activity player = playing();
        bar(player, R.id.player1_tv_hd).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "On".equals(player.device.getVideoFormat()));
        assertEquals(Boolean.TRUE, setting(30));
    }

    @Test
    public void theTimelineListsTheSectionsAndPlaysOne() throws Exception {
        final Player1Activity player = playing();
        waitFor(() -> player.controller.timeline.getRecords().size() == 3);
        List<RecordSegment> records = player.controller.timeline.getRecords();
        final long time = records.get(0).getStartTime() + 60000;
        player.controller.timeline.select(time);
        later(200);
        waitFor(() -> player.playing && !player.player.isLive());
        assertTrue(Math.abs(player.player.getCurrentTime() - time) < 5000);
    }

    @Test
    public void snapshotSavesThePicture() throws Exception {
        final Player1Activity player = playing();
        bar(player, R.id.player1bar_ll_snapshot).performClick();
        final java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                com.arcsoft.closeli.utils.DeviceUtils.getAppFolderName(player) + "/Snapshot");
        waitFor(() -> folder.list() != null && folder.list().length == 1);
    }
}
