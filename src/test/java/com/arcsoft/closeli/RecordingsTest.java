/*
 * Exercises the recorded-video screens under Robolectric: RecordedVideosWithModeActivity with its
 * mode pages and date groups, the MonthActivity calendar that selects a day in it,
 * FavoritesActivity, the photo pager and EventsActivity. Before each test CloudServer is reset and
 * the session logs in. After each test both DVR flags are turned off, so the one test that sets
 * them needs no finally of its own. The open helper starts the recordings screen for a camera and
 * waits until loading ends; list and clips read a page's date list, and PlayerTest reuses list for
 * a recordings screen it launches.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.calendar.MonthActivity;
import com.arcsoft.closeli.ui.RecordedVideoPage;
import com.arcsoft.closeli.ui.ShowHongtuPhotoActivity;
import com.arcsoft.homelink.database.VideoRecordDao;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.data.model.DateInfo;
import com.arcsoft.esd.CloudServer;
import com.arcsoft.homelink.core.HomelinkHelper;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.arcsoft.closeli.TestLooper.idle;
import static com.arcsoft.closeli.TestLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recordings of a camera by mode and date, the favorites, the sync and the DVR offer. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
    /**
     * CAM has recordings and events; EMPTY is used for the empty-state checks.
     */
    static final String CAM = "xxxxS_0a1b2c3d4e01", EMPTY = "xxxxS_0a1b2c3d4e02";

    /**
     * CloudServer is reset first so favorites or syncs from earlier tests do not carry over; idle
     * then finishes work posted by the login.
     */
    @Before
    public void logIn() {
        CloudServer.reset();
        AccountSession.login(RuntimeEnvironment.getApplication(), "demo@example.com", "demo1234", null, null, null);
        idle();
    }

    /**
     * Runs after every test, even a failed one, so the DVR offer does not leak into later tests.
     */
    @After
    public void restore() {
        AppConfig.supportDvr = false;
        AppConfig.supportDvrSubscription = false;
    }

    static RecordedVideosWithModeActivity open(String camera) throws Exception {
        // Carries the camera in both macid and did, a fixed source string in src, and turns on the
        // iscloud and fromplayer flags.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordedVideosWithModeActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.src", "ArcSoftCloud").putExtra("com.closeli.ipc.stb.gzgd.macid", camera)
                .putExtra("com.closeli.ipc.stb.gzgd.did", camera).putExtra("com.closeli.ipc.stb.gzgd.devicename", "Living room")
                .putExtra("com.closeli.ipc.stb.gzgd.iscloud", true).putExtra("com.closeli.ipc.stb.gzgd.fromplayer", true);
        final RecordedVideosWithModeActivity a = Robolectric.buildActivity(RecordedVideosWithModeActivity.class, intent).setup().get();
        // Waits until the static loading flag of RecordedVideoPage is false, so the page lists are
        // filled before a test reads them.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !RecordedVideoPage.isLoading;
            }
        });
        return a;
    }

    /**
     * The page index picks a mode page; each page's view holds its own video_date_list.
     */
    static ExpandableListView list(RecordedVideosWithModeActivity a, int page) {
        return (ExpandableListView) a.pages.get(page).getView().findViewById(R.id.video_date_list);
    }

    /**
     * Adds up the children of every date group, which counts clips across all dates; group headers
     * are not counted.
     */
    static int clips(ExpandableListView list) {
        int n = 0;
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            n += list.getExpandableListAdapter().getChildrenCount(g);
        }
        return n;
    }

    @Test
    public void listsTheCamerasRecordingsByMode() throws Exception {
        RecordedVideosWithModeActivity a = open(CAM);
        // Page 0 shows four clips in two date groups.
        assertEquals(2, list(a, 0).getExpandableListAdapter().getGroupCount());
        assertEquals(4, clips(list(a, 0)));
        // Page index 2 maps to mode 3 through getMode; that page holds one clip, titled Doorbell.
        a.viewPager.setCurrentItem(2);
        assertEquals(3, a.getMode(a.currentPage));
        assertEquals(1, clips(list(a, 2)));
        assertEquals("Doorbell", ((com.arcsoft.homelink.entity.RecordVideoInfo) list(a, 2).getExpandableListAdapter().getChild(0, 0)).getTitle());
    }

    @Test
    public void anEmptyCameraShowsTheEmptyState() throws Exception {
        RecordedVideosWithModeActivity a = open(EMPTY);
        assertEquals(View.VISIBLE, a.pages.get(0).getView().findViewById(R.id.recorded_video_empty).getVisibility());
    }

    @Test
    public void aSecondSyncStoresEachRecordingOnce() throws Exception {
        RecordedVideosWithModeActivity a = open(CAM);
        // checkNew syncs again. After LinkStatus is no longer active, the database must still hold
        // 4 rows for the camera, one per clip, with no duplicates from the second pass.
        a.pages.get(0).checkNew();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !com.arcsoft.closeli.link.LinkStatus.isActive();
            }
        });
        assertEquals(4, HomelinkHelper.queryRecordsByDevice(a, "demo@example.com", CAM).getCount());
    }

    @Test
    public void theDayPickedInTheCalendarSelectsItsGroup() throws Exception {
        RecordedVideosWithModeActivity a = open(CAM);
        a.findViewById(R.id.recorded_video_ib_calendar).performClick();
        Intent calendar = shadowOf(a).getNextStartedActivity();
        assertEquals(MonthActivity.class.getName(), calendar.getComponent().getClassName());
        // The date list handed to the calendar must begin with the asserted day.
        ArrayList<?> dates = (ArrayList<?>) calendar.getSerializableExtra("com.closeli.ipc.stb.gzgd.datelist");
        assertEquals("2026-12-15", ((DateInfo) dates.get(0)).getDate());
        // fromdate is added to the intent, set to the start of the first clip in group 1, before
        // the calendar is built from it.
        calendar.putExtra("com.closeli.ipc.stb.gzgd.fromdate", ((com.arcsoft.homelink.entity.RecordVideoInfo)
                list(a, 0).getExpandableListAdapter().getChild(1, 0)).getStartTime());
        MonthActivity month = Robolectric.buildActivity(MonthActivity.class, calendar).setup().get();
        View day = null;
        // The day cell is found by its tag among the switcher's focusable views.
        for (View v : month.findViewById(R.id.switcher).getFocusables(View.FOCUS_DOWN)) {
            if ("2026-12-14".equals(v.getTag())) {
                day = v;
            }
        }
        assertTrue(day.isEnabled());
        day.performClick();
        // Picking an enabled day finishes the calendar.
        assertTrue(month.isFinishing());
        idle();
        // onResume is called by hand after the calendar closes. groupPosition must then be -1, and
        // the list selection must sit in group 1.
        a.onResume();
        idle();
        assertEquals(-1, a.groupPosition);
        assertEquals(1, ExpandableListView.getPackedPositionGroup(list(a, 0).getSelectedPosition()));
    }

    @Test
    public void aClipOpensInThePlayer() throws Exception {
        RecordedVideosWithModeActivity a = open(CAM);
        ExpandableListView list = list(a, 0);
        // Flat position 1 is the first child of group 0; the id comes from the adapter.
        list.performItemClick(null, 1, list.getExpandableListAdapter().getChildId(0, 0));
        waitFor(new Callable<Boolean>() {
            // The player intent is checked on the application's shadow, not the activity's.
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(CAM, play.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        // The path extra is the clip's server path, and the name list holds all four clips of the
        // page.
        assertEquals("/record/7004.mp4", play.getStringExtra("com.closeli.ipc.stb.gzgd.path"));
        assertEquals(4, play.getStringArrayListExtra("recordedvideos_name").size());
    }

    @Test
    public void aCheckedClipBecomesAFavorite() throws Exception {
        RecordedVideosWithModeActivity a = open(CAM);
        // Edit mode is turned on first, so the item click below marks the clip instead of opening
        // it.
        a.findViewById(R.id.recorded_video_edit).performClick();
        ExpandableListView list = list(a, 0);
        list.performItemClick(null, 1, list.getExpandableListAdapter().getChildId(0, 0));
        a.findViewById(R.id.edit_favorite).performClick();
        // The favorite is stored in CloudServer; a FavoritesActivity in cloud mode is then opened
        // and must list it, titled Evening.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CloudServer.get().getFavorites(AccountSession.getCloudToken()).size() == 1;
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.iscloud", true);
        final FavoritesActivity f = Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return f.pages.get(0).hasData();
            }
        });
        ExpandableListView favorites = (ExpandableListView) f.pages.get(0).getView().findViewById(R.id.video_date_list);
        assertEquals("Evening", ((com.arcsoft.homelink.entity.RecordVideoInfo) favorites.getExpandableListAdapter().getChild(0, 0)).getTitle());
    }

    @Test
    public void aCameraWithoutPlanIsOfferedOne() throws Exception {
        // Both DVR flags are set without a finally; the @After turns them off.
        AppConfig.supportDvr = true;
        AppConfig.supportDvrSubscription = true;
        RecordedVideosWithModeActivity a = open(CAM);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button of the plan offer must start DVRPlanActivity with the camera in did.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent plan = shadowOf(a).getNextStartedActivity();
        assertEquals("com.arcsoft.closeli.purchase.DVRPlanActivity", plan.getComponent().getClassName());
        assertEquals(CAM, plan.getStringExtra("com.closeli.ipc.stb.gzgd.did"));
    }

    @Test
    public void theStorageTipShowsUntilStorageIsAllowed() throws Exception {
        RecordedVideosWithModeActivity a = open(CAM);
        // Runs 500 ms of delayed work so the storage permission tip is in place.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        ViewGroup root = (ViewGroup) a.findViewById(R.id.recorded_root_ll);
        // The tip adds one child to the root: four children while storage is not granted, three
        // after the grant and onResume. Its text must mention My favorites.
        assertEquals(4, root.getChildCount());
        assertTrue(((TextView) root.getChildAt(1).findViewById(R.id.permission_tip_tv)).getText().toString().contains("My favorites"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(3, root.getChildCount());
    }

    @Test
    public void aDownloadingClipShowsItsProgress() throws Exception {
        // A clip with status 2 and progress 40 is written straight into the database for the
        // camera.
        RecordVideoInfo clip = new RecordVideoInfo();
        clip.setItemId(7004);
        clip.setSrc(CAM);
        clip.setTitle("Evening");
        clip.setStatus(2);
        clip.setProgress(40);
        VideoRecordDao.insertRecords(RuntimeEnvironment.getApplication(), CAM, java.util.Collections.singletonList(clip), 1);
        // The intent carries only the macid extra.
        RecordedVideosWithModeActivity a = Robolectric.buildActivity(RecordedVideosWithModeActivity.class,
                new Intent().putExtra("com.closeli.ipc.stb.gzgd.macid", CAM)).setup().get();
        ExpandableListView list = list(a, 0);
        // getChildView builds the row directly, without laying out the list. It must show the
        // progress area with the bar at 40 and hide the info area.
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.recorded_video_item_progress).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.recorded_video_item_info).getVisibility());
        assertEquals(40, ((ProgressBar) row.findViewById(R.id.recorded_video_item_progressbar)).getProgress());
    }

    @Test
    public void photosOpenInThePagerAtThePickedOne() {
        ArrayList<String> urls = new ArrayList<String>(java.util.Arrays.asList("http://records.cloud/record/1.jpg", "http://records.cloud/record/2.jpg"));
        // The current-position extra is the second URL, so the pager must open at item 1.
        ShowHongtuPhotoActivity a = Robolectric.buildActivity(ShowHongtuPhotoActivity.class, new Intent()
                .putStringArrayListExtra("com.closeli.ipc.stb.gzgd.HongtuShowPhotoUrls", urls)
                .putExtra("com.closeli.ipc.stb.gzgd.HongtuShowPhotoCurrentPosition", urls.get(1))).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.activity_hongtu_show_photo_pager);
        assertEquals(1, pager.getCurrentItem());
        // getChildAt(0) is the first page view the pager holds; its image must already have a
        // drawable.
        ImageView image = (ImageView) pager.getChildAt(0).findViewById(R.id.activity_hongtu_show_photo_item_image);
        assertTrue(image.getDrawable() != null);
    }

    @Test
    public void theCamerasEventsAreListed() throws Exception {
        final EventsActivity a = Robolectric.buildActivity(EventsActivity.class, new Intent()
                .putExtra("com.closeli.ipc.stb.gzgd.src", CAM)).setup().get();
        // The event list is filled asynchronously, so the test waits until an adapter is set.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.list.getAdapter() != null;
            }
        });
        // Two events for CAM; the first item's text begins with the event label and its time.
        assertEquals(2, a.list.getAdapter().getCount());
        assertTrue(a.list.getAdapter().getItem(0).toString().startsWith("Event  2026-12-15 18:10"));
        // Clicking the second event opens Player1Activity for the same camera.
        a.list.performItemClick(null, 1, 1);
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(Player1Activity.class.getName(), player.getComponent().getClassName());
        assertEquals(CAM, player.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
    }

    @Test
    public void aCameraWithoutEventsSaysSo() throws Exception {
        final EventsActivity a = Robolectric.buildActivity(EventsActivity.class, new Intent()
                .putExtra("com.closeli.ipc.stb.gzgd.src", EMPTY)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.list.getAdapter() != null;
            }
        });
        // With no events, the empty view must show.
        assertEquals(View.VISIBLE, a.findViewById(R.id.events_empty).getVisibility());
    }
}
