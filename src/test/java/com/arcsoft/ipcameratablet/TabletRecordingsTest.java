/*
 * Robolectric tests of the tablet's recordings and favorites screens, run with the large landscape
 * qualifiers. Before each test, CloudServer is reset, a demo account logs in, and the main looper
 * runs until idle. open() starts the recordings activity for one camera and waits for its first
 * page to finish loading. Two tests change static AppConfig DVR flags, and restore() turns them
 * off again after every test.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.ui.RecordedVideoPage;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.arcsoft.closeli.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tablet's recordings and favorites in landscape, with the DVR plan offer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletRecordingsTest {
    static final String CAM = "xxxxS_0a1b2c3d4e01";

    @Before
    public void logIn() {
        // The reset runs before the login so that the login and everything after it work on the
        // reset server rather than on state left by an earlier test.
        CloudServer.reset();
        AccountSession.login(RuntimeEnvironment.getApplication(), "demo@example.com", "demo1234", null, null, null);
        // Idling the main looper runs the tasks the login posted, so the session is in place
        // before any activity is built.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void restore() {
        // These flags are static, so without this reset a test that turns them on would also
        // change every later test in the same process.
        AppConfig.supportDvr = false;
        AppConfig.supportDvrSubscription = false;
    }

    static RecordedVideosWithModeActivityEx open() throws Exception {
        final RecordedVideosWithModeActivityEx a = Robolectric.buildActivity(RecordedVideosWithModeActivityEx.class, new Intent()
                .putExtra("com.closeli.ipc.stb.gzgd.src", "ArcSoftCloud").putExtra("com.closeli.ipc.stb.gzgd.macid", CAM)
                .putExtra("com.closeli.ipc.stb.gzgd.did", CAM).putExtra("com.closeli.ipc.stb.gzgd.devicename", "Living room")
                .putExtra("com.closeli.ipc.stb.gzgd.iscloud", true)).setup().get();
        // Polls until the loader no longer reports loading and page 0 holds data; asserting sooner
        // could read an empty adapter.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !RecordedVideoPage.isLoading && a.pageViews.get(0).hasData();
            }
        });
        return a;
    }

    @Test
    public void theCamerasRecordingsBrowseByMode() throws Exception {
        RecordedVideosWithModeActivityEx a = open();
        ExpandableListView all = (ExpandableListView) a.pageViews.get(0).getView().findViewById(R.id.video_date_list);
        assertEquals(2, all.getExpandableListAdapter().getGroupCount());
        // Moving to page 3 should set currentIndex to 3, and that page's mode should be 1; its
        // first child is expected to be titled "Motion".
        a.viewPager.setCurrentItem(3);
        assertEquals(3, a.currentIndex);
        assertEquals(1, a.getPageMode(a.currentIndex));
        ExpandableListView motion = (ExpandableListView) a.pageViews.get(3).getView().findViewById(R.id.video_date_list);
        assertEquals("Motion", ((RecordVideoInfo) motion.getExpandableListAdapter().getChild(0, 0)).getTitle());
    }

    @Test
    public void aCameraWithoutPlanIsOfferedThePlansOnSale() throws Exception {
        AppConfig.supportDvr = true;
        AppConfig.supportDvrSubscription = true;
        final RecordedVideosWithModeActivityEx a = open();
        // With both DVR flags on, opening the recordings should show a dialog whose positive
        // button offers the subscription.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.dvr_subscribe), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls with peek, which leaves the intent in the queue, so getNextStartedActivity below
        // still returns it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        Intent plan = shadowOf(a).getNextStartedActivity();
        assertEquals("com.arcsoft.closeli.purchase.DVRPlanActivity", plan.getComponent().getClassName());
        assertEquals(2, a.servicePurInfos.size());
    }

    @Test
    public void theFavoritesBrowse() throws Exception {
        // The favorite for id 7003 is added before the activity starts, so its first page loads
        // it; that page's first child is expected to be "Doorbell".
        CloudServer.get().addFavorite(AccountSession.getCloudToken(), 7003);
        final FavoritesActivityEx f = Robolectric.buildActivity(FavoritesActivityEx.class, new Intent()
                .putExtra("com.closeli.ipc.stb.gzgd.iscloud", true)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return f.pageList.get(0).hasData();
            }
        });
        ExpandableListView list = (ExpandableListView) f.pageList.get(0).getView().findViewById(R.id.video_date_list);
        assertEquals("Doorbell", ((RecordVideoInfo) list.getExpandableListAdapter().getChild(0, 0)).getTitle());
    }
}
