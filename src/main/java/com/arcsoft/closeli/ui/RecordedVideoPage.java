/*
 * Builds one page of recorded clips from a VideoRecordDao cursor, grouped into days in the order
 * the cursor returns them, and shows them in an expandable list. The page registers itself with
 * the CalendarPanel, whose bar decides whether a tap toggles a check or opens the clip; the panel
 * collects the checks through getChecked and resets them through onEditChanged. load rebuilds the
 * day groups and is rerun by resume, reload and the end of a refresh, while checkNew asks
 * LinkStatus to sync with the cloud.
 */
package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.FavoritesActivity;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.download.SceneState;
import com.arcsoft.closeli.link.LinkStatus;
import com.arcsoft.data.model.DateInfo;
import com.arcsoft.homelink.database.VideoRecordDao;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.FavoritesActivityEx;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * One tab of a recordings screen: the synced clips of one mode (-1 all) of the camera, or of the
 * account's favorites, grouped by day. A tap opens the clip (OpenRecordedVideoTask); in edit mode
 * the clips are checked for the panel's actions.
 */
public class RecordedVideoPage {
    /** Set while no recordings screen is open. */
    public static boolean isClosed;
    /** Set while a screen waits for the cloud's recordings: the page's first resume starts the sync. */
    public static boolean isLoading;

    static class LocalVideo {
        String path, title;
    }

    final Activity activity;
    Context context;
    final CalendarPanel panel;
    final CalendarListener listener;
    boolean queryByDevice;
    int recordType;
    String ownerId;
    String macId;
    ArrayList<String> photoUrls;
    String photoDate;
    RecordVideoInfo selectedRecord;
    RecordVideoInfo currentDevice;
    ArrayList<String> videoNames;
    final DownloadService downloadManager = new DownloadService();
    final LocalVideo localVideo = new LocalVideo();
    Bitmap thumbBitmap;
    boolean isCloud;
    boolean downloadPaused;
    boolean transitToNextView;
    int dvrServiceId = -1;
    /**
     * Item ids of the clips checked in edit mode; load does not clear them, so a check stays on a
     * clip that is reloaded.
     */
    final Set<Long> checked = new HashSet<Long>();

    private final View view;
    private final ExpandableListGridView list;
    /**
     * Day string to that day's clips; a LinkedHashMap, so group positions follow the insertion
     * order of load.
     */
    private final LinkedHashMap<String, List<RecordVideoInfo>> groups = new LinkedHashMap<String, List<RecordVideoInfo>>();
    private final GroupAdapter adapter = new GroupAdapter();

    public RecordedVideoPage(Activity activity, int mode, CalendarPanel panel, CalendarListener listener) {
        this.activity = activity;
        this.context = activity;
        this.recordType = mode;
        this.panel = panel;
        this.listener = listener;
        // A null camera id becomes an empty string, so load never queries with null.
        this.macId = panel.macId == null ? "" : panel.macId;
        // Favorites screens list the account's clips rather than one camera's, so their queries
        // pass an empty camera id and their sync passes none.
        this.queryByDevice = !(activity instanceof FavoritesActivity || activity instanceof FavoritesActivityEx);
        this.isCloud = activity.getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.iscloud", false);
        // Registering here lets the panel reach this page for edit changes and checked clips.
        panel.pages.add(this);
        view = LayoutInflater.from(activity).inflate(R.layout.page_recorded_video, null);
        list = (ExpandableListGridView) view.findViewById(R.id.video_date_list);
        list.setAdapter(adapter);
        list.setOnChildClickListener(new ClipClickListener());
        view.findViewById(R.id.recorded_video_dvr).setOnClickListener(new PlanClickListener());
        load();
    }

    public View getView() {
        return view;
    }

    /** Reads the list again; the first resume of a screen waiting for the cloud starts the sync. */
    public void resume() {
        load();
        // Skips the sync while LinkStatus reports one active, so resuming does not start a second.
        if (isLoading && !LinkStatus.isActive()) {
            checkNew();
        }
    }

    /** Asks the cloud for the recordings again; the sync's broadcasts refresh the screen. */
    public void checkNew() {
        LinkStatus.startSync(context, queryByDevice ? macId : null, null);
    }

    public int getMode() {
        return recordType;
    }

    public void reload(int mode) {
        recordType = mode;
        load();
    }

    public void setRefreshing(boolean refreshing) {
        // Only the end of a refresh reloads; the start of one changes nothing here.
        if (!refreshing) {
            load();
        }
    }

    public boolean hasData() {
        return !groups.isEmpty();
    }

    /** 0 means the camera has no DVR plan: the page offers one. */
    public void setDvrServiceId(int id) {
        dvrServiceId = id;
        view.findViewById(R.id.recorded_video_dvr).setVisibility(id == 0 ? View.VISIBLE : View.GONE);
    }

    /** Puts an edited record in the place of the one of its item. */
    public void updateVideoInfo(RecordVideoInfo info) {
        // Every clip with the same item id is replaced; a null info replaces nothing, yet the list
        // is still redrawn.
        for (List<RecordVideoInfo> day : groups.values()) {
            for (int i = 0; i < day.size(); i++) {
                if (info != null && day.get(i).getItemId() == info.getItemId()) {
                    day.set(i, info);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** The days of the list, newest first, in the order of its groups. */
    public List<DateInfo> getDateList() {
        ArrayList<DateInfo> dates = new ArrayList<DateInfo>();
        for (String day : groups.keySet()) {
            dates.add(new DateInfo(day, 1));
        }
        return dates;
    }

    /** The time of the first day shown, or now for an empty list. */
    public long getSelectedDate() {
        long first = list.getFirstVisiblePosition();
        // The flat position of the top row is turned into its group index, e.g. a top row inside
        // the second day gives 1; a negative position falls back to group 0.
        int group = first < 0 ? 0 : ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition((int) first));
        List<List<RecordVideoInfo>> days = new ArrayList<List<RecordVideoInfo>>(groups.values());
        return days.isEmpty() ? System.currentTimeMillis() : days.get(Math.max(group, 0)).get(0).getStartTime();
    }

    ArrayList<String> getVideoNames(Cursor cursor) {
        ArrayList<String> names = new ArrayList<String>();
        // Rewinds to before the first row so the whole cursor is read whatever its current
        // position; the cursor is left open for its owner.
        for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
            names.add(VideoRecordDao.read(cursor).getTitle());
        }
        return names;
    }

    ArrayList<String> getPhotoUrls(Cursor cursor) {
        ArrayList<String> urls = new ArrayList<String>();
        for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
            // Same walk as getVideoNames, one download URL per row for the current account.
            urls.add(VideoRecordDao.getDownloadUrl(AccountSession.getCurrent(), VideoRecordDao.read(cursor), true));
        }
        return urls;
    }

    void load() {
        // With no signed-in account the owner id is empty.
        ownerId = AccountSession.getCurrent() == null ? "" : AccountSession.getCurrent().getUsername();
        // Groups are rebuilt from scratch each time, so rows gone from the table disappear from
        // the list.
        groups.clear();
        Cursor c = VideoRecordDao.query(context, ownerId, queryByDevice ? macId : "", recordType);
        try {
            while (c.moveToNext()) {
                RecordVideoInfo r = VideoRecordDao.read(c);
                // Clips are keyed by local calendar day, so every clip started on one date lands
                // under that yyyy-MM-dd key, in cursor order.
                String day = DateFormat.format("yyyy-MM-dd", r.getStartTime()).toString();
                if (!groups.containsKey(day)) {
                    groups.put(day, new ArrayList<RecordVideoInfo>());
                }
                groups.get(day).add(r);
            }
        } finally {
            // Closed in finally so a failing read does not leave the cursor open.
            c.close();
        }
        adapter.notifyDataSetChanged();
        // Every group is expanded after each load, so all days open fully.
        for (int i = 0; i < groups.size(); i++) {
            list.expandGroup(i);
        }
        // The empty notice shows only when no day has clips.
        view.findViewById(R.id.recorded_video_empty).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The clips checked in edit mode. */
    List<RecordVideoInfo> getChecked() {
        List<RecordVideoInfo> out = new ArrayList<RecordVideoInfo>();
        for (List<RecordVideoInfo> day : groups.values()) {
            for (RecordVideoInfo r : day) {
                // Walks the list in its order, so checked ids that are no longer loaded are
                // skipped.
                if (checked.contains(r.getItemId())) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    void onEditChanged() {
        // Checks are dropped both on entering and on leaving edit mode, and the rows are redrawn
        // to show or hide their boxes.
        checked.clear();
        adapter.notifyDataSetChanged();
    }

    class ClipClickListener implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
            RecordVideoInfo r = (RecordVideoInfo) adapter.getChild(group, child);
            if (panel.isShowing()) {
                // remove returns false when the id was not checked, so one tap toggles the check.
                if (!checked.remove(r.getItemId())) {
                    checked.add(r.getItemId());
                }
                adapter.notifyDataSetChanged();
            } else if (!transitToNextView) {
                selectedRecord = r;
                currentDevice = r;
                photoDate = adapter.getGroup(group).toString();
                localVideo.title = r.getTitle();
                // The local path is the file that DownloadService maps the clip's download URL to.
                localVideo.path = DownloadService.getFile(VideoRecordDao.getDownloadUrl(AccountSession.getCurrent(), r, true)).getPath();
                transitToNextView = true;
                new OpenRecordedVideoTask(RecordedVideoPage.this).execute();
            }
            return true;
        }
    }

    class PlanClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            listener.openDvrPlan();
        }
    }

    class GroupAdapter extends BaseExpandableListAdapter {
        /**
         * A fresh copy of the keys in insertion order, so an index maps to a day; each call copies
         * the whole key set.
         */
        private List<String> days() {
            return new ArrayList<String>(groups.keySet());
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int group) {
            return groups.get(days().get(group)).size();
        }

        @Override
        public Object getGroup(int group) {
            return days().get(group);
        }

        @Override
        public Object getChild(int group, int child) {
            return groups.get(days().get(group)).get(child);
        }

        @Override
        public long getGroupId(int group) {
            return group;
        }

        @Override
        public long getChildId(int group, int child) {
            // Child ids are the clips' item ids, the same ids the checked set uses.
            return ((RecordVideoInfo) getChild(group, child)).getItemId();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int group, boolean expanded, View convert, ViewGroup parent) {
            // Recycled group rows are reused as TextViews; new ones are inflated without being
            // attached.
            TextView text = convert != null ? (TextView) convert
                    : (TextView) LayoutInflater.from(context).inflate(R.layout.recorded_video_group, parent, false);
            text.setText(days().get(group));
            return text;
        }

        @Override
        public View getChildView(int group, int child, boolean last, View convert, ViewGroup parent) {
            View row = convert != null ? convert : LayoutInflater.from(context).inflate(R.layout.recorded_video_item, parent, false);
            // The row's view holder lives in its tag, so a recycled row skips the view lookups.
            DownloadItemViews views = (DownloadItemViews) row.getTag();
            if (views == null) {
                views = new DownloadItemViews();
                views.titleText = (TextView) row.findViewById(R.id.recorded_video_item_title);
                views.durationText = (TextView) row.findViewById(R.id.recorded_video_item_duration);
                views.footInfoPanel = row.findViewById(R.id.recorded_video_item_info);
                views.progressPanel = row.findViewById(R.id.recorded_video_item_progress);
                views.retryPanel = row.findViewById(R.id.recorded_video_item_retry);
                views.progressBar = (ProgressBar) row.findViewById(R.id.recorded_video_item_progressbar);
                views.progressText = (TextView) row.findViewById(R.id.recorded_video_item_progress_text);
                views.speedText = (TextView) row.findViewById(R.id.recorded_video_item_speed);
                views.checkPanel = row.findViewById(R.id.recorded_video_item_check);
                row.setTag(views);
            }
            RecordVideoInfo r = (RecordVideoInfo) getChild(group, child);
            views.titleText.setText(r.getTitle());
            views.durationText.setText(DateFormat.format("HH:mm", r.getStartTime()) + "  " + r.getDuration() / 1000 + "s");
            // The check box shows only while the panel's bar is up, and mirrors the checked set.
            views.checkPanel.setVisibility(panel.isShowing() ? View.VISIBLE : View.GONE);
            ((CheckBox) views.checkPanel).setChecked(checked.contains(r.getItemId()));
            // A fresh SceneState carries the clip's download state and progress to the row's
            // views.
            SceneState state = new SceneState();
            state.state = r.getDownloadState();
            state.progressMode = 2;
            state.progress = r.getProgress();
            views.updateState(context, state);
            return row;
        }

        @Override
        public boolean isChildSelectable(int group, int child) {
            return true;
        }
    }
}
