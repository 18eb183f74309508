/*
 * Robolectric tests that drive VideoViewActivity in landscape, each against a freshly reset
 * CloudServer with a demo account logged in. The play helper builds the activity, feeds its
 * surface callback by hand, and turns the main looper until the player is playing or a dialog is
 * up; items builds the intent for a list of recording ids on CAM. Tests then move the looper clock
 * with idleFor so timed playback events fire, and read the activity's package-visible fields to
 * check the outcome. VideoViewActivity.savedPosition is static, so its value is shared across
 * activity instances.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ListView;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.link.LinkStatus;
import com.arcsoft.esd.CloudServer;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing a recording: the stream, seek, the next item, network loss, errors and the edited clip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class VideoViewActivityTest {
    static final String CAM = RecordingsTest.CAM;

    /**
     * Resetting the server before logging in gives every test the same server state; the idle lets
     * the login's posted callbacks run before the test body starts.
     */
    @Before
    public void logIn() {
        CloudServer.reset();
        AccountSession.login(RuntimeEnvironment.getApplication(), "demo@example.com", "demo1234", null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static VideoViewActivity play(Intent intent) throws Exception {
        final VideoViewActivity a = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        SurfaceHolder holder = a.surfaceView.getHolder();
        // Robolectric provides no real surface, so the callbacks are called directly with a
        // 1280x720 size; the player can only open after these calls.
        a.surfaceCallback.surfaceCreated(holder);
        a.surfaceCallback.surfaceChanged(holder, 0, 1280, 720);
        // Stopping on either playing or an open dialog lets this helper return for recordings that
        // fail to open, such as id 9999.
        TestLooper.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.player.isPlaying() || a.dialog != null;
            }
        });
        return a;
    }

    /**
     * userdeftype 1 together with itemids selects playback of a list of recording ids from the
     * record server, rather than a single path.
     */
    static Intent items(long... ids) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.userdeftype", 1).putExtra("com.closeli.ipc.stb.gzgd.src", CAM)
                .putExtra("com.closeli.ipc.stb.gzgd.downloadserver", CloudServer.RECORD_SERVER)
                .putExtra("com.closeli.ipc.stb.gzgd.itemids", ids);
    }

    @Test
    public void aSyncedRecordingPlaysAndSeeks() throws Exception {
        // The sync has to finish before the activity opens a path, so the test waits until
        // LinkStatus is no longer active.
        LinkStatus.startSync(RuntimeEnvironment.getApplication(), CAM, null);
        TestLooper.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !LinkStatus.isActive();
            }
        });
        VideoViewActivity a = play(new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.src", CAM).putExtra("com.closeli.ipc.stb.gzgd.path", "/record/7004.mp4")
                .putExtra("com.closeli.ipc.stb.gzgd.Title", "Evening"));
        assertEquals(45000, a.mediaPlayerControl.getDuration());
        assertTrue(a.playUrl.startsWith("https://"));
        // Two seconds of looper time pass before the controller is checked; the test expects it to
        // be enabled by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.controller.isEnabled());
        // After seeking to 30000 ms and one second of looper time, the position should be about
        // 31000 ms, within 600 ms.
        a.mediaPlayerControl.seekTo(30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(31000, a.mediaPlayerControl.getCurrentPosition(), 600);
    }

    @Test
    public void theNextItemPlaysWhenOneEnds() throws Exception {
        final VideoViewActivity a = play(items(7002, 7003));
        // Twenty-one seconds of looper time let the first item reach its end; the wait then
        // confirms that the second item, index 1, is playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        TestLooper.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.currentIndex == 1 && a.player.isPlaying();
            }
        });
        assertEquals(30000, a.player.getDuration());
        ((ListView) a.controller.portraitView).performItemClick(null, 0, 0);
        assertEquals(0, a.currentIndex);
    }

    @Test
    public void playbackGoesOnWhereItWasAfterTheNetworkReturns() throws Exception {
        final VideoViewActivity a = play(items(7001));
        // Ten seconds of playback come first, so the position at the moment of the network loss is
        // about 10000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        a.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.NetworkStateChanged").putExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.player.isPlaying());
        assertFalse(a.controller.isEnabled());
        assertEquals(a.getString(R.string.lost_connection), a.msgText.getText().toString());
        a.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.NetworkStateChanged").putExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", true));
        TestLooper.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // savedPosition returning to 0 shows the stored position was used up on resume;
                // the next assert expects playback to continue near 10000 ms.
                return a.player.isPlaying() && VideoViewActivity.savedPosition == 0;
            }
        });
        assertEquals(10000, a.player.getCurrentPosition(), 600);
        assertTrue(a.controller.isEnabled());
    }

    @Test
    public void aRecordingThatCannotBeOpenedShowsTheErrorDialog() throws Exception {
        VideoViewActivity a = play(items(9999));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button closes the activity, so it should be finishing once the looper has
        // run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEditedClipJoinsTheList() throws Exception {
        Intent intent = items(7001).putStringArrayListExtra("recordedvideos_name", new java.util.ArrayList<String>(java.util.Arrays.asList("Morning")));
        VideoViewActivity a = play(intent);
        RecordVideoInfo clip = new RecordVideoInfo();
        clip.setItemId(7001);
        // RESULT_FIRST_USER with a clip and an edit path adds the file name, without its
        // directory, after "Morning" and makes the clip the current recordInfo.
        a.onActivityResult(0, Activity.RESULT_FIRST_USER, new Intent().putExtra("tempInfo", clip)
                .putExtra("editVideoFilePath", "/sdcard/IPCam/clip-1.mp4"));
        assertEquals(2, a.controller.recordedNames.size());
        assertEquals("clip-1.mp4", a.controller.recordedNames.get(1));
        assertEquals(7001, a.controller.recordInfo.getItemId());
    }

    @Test
    @Config(qualifiers = "port")
    public void aPhoneStillInPortraitWaitsForLandscape() {
        // In portrait the activity only asks for sensor landscape and builds no controller.
        VideoViewActivity a = Robolectric.buildActivity(VideoViewActivity.class, items(7001)).setup().get();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        assertTrue(a.controller == null);
        a.finish();
        // A second instance is destroyed while it still has no controller, so the destroy path
        // runs with controller null.
        Robolectric.buildActivity(VideoViewActivity.class, items(7001)).setup().destroy();
    }

    @Test
    @Config(qualifiers = "port")
    public void aTouchOnAPhoneStillInPortraitIsLeftAlone() {
        VideoViewActivity a = Robolectric.buildActivity(VideoViewActivity.class, items(7001)).setup().get();
        // With no controller yet, the touch is not consumed and onTouchEvent returns false.
        assertFalse(a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0)));
        a.finish();
    }
}
