/*
 * Manages the edit bar shared by the recording pages listed in pages. startEdit adds the bar at
 * the bottom of the activity's content view, and the bar's presence is the edit-mode flag that
 * pages read through isShowing. Entering or leaving edit mode tells every page to clear its checks
 * and redraw. The favorite action gathers the checked clips from all pages, saves them one by one
 * on a background thread, then reports on the main thread and leaves edit mode.
 */
package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.data.model.DateInfo;
import com.arcsoft.esd.CloudServer;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit mode of a recordings screen: a bar over it while the clips of its pages are checked,
 * whose action saves the checked clips among the account's favorites in the cloud.
 */
public class CalendarPanel {
    final Activity activity;
    final String macId;
    /**
     * Pages add themselves here when they are built; this class never removes them.
     */
    final List<RecordedVideoPage> pages = new ArrayList<RecordedVideoPage>();
    private View bar;
    private CalendarListener listener;
    /**
     * Bound to the main looper so the save thread can post its result back to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CalendarPanel(Activity activity, String macId) {
        this.activity = activity;
        this.macId = macId;
    }

    public boolean isShowing() {
        return bar != null;
    }

    public void startEdit(int mode, List<DateInfo> dates, CalendarListener listener) {
        // A second call while the bar shows does nothing and keeps the first listener.
        if (bar != null) {
            return;
        }
        this.listener = listener;
        bar = LayoutInflater.from(activity).inflate(R.layout.recorded_video_edit_bar, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bar,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        bar.findViewById(R.id.edit_done).setOnClickListener(new DoneClickListener());
        bar.findViewById(R.id.edit_favorite).setOnClickListener(new FavoriteClickListener());
        for (RecordedVideoPage page : pages) {
            page.onEditChanged();
        }
    }

    public void hide() {
        if (bar != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
            bar = null;
            for (RecordedVideoPage page : pages) {
                page.onEditChanged();
            }
        }
    }

    class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hide();
        }
    }

    /** Saves the checked clips among the favorites, with the screen's progress dialog meanwhile. */
    class FavoriteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final List<RecordVideoInfo> clips = new ArrayList<RecordVideoInfo>();
            for (RecordedVideoPage page : pages) {
                clips.addAll(page.getChecked());
            }
            // With nothing checked the click does nothing: no progress dialog, and edit mode stays
            // on.
            if (clips.isEmpty()) {
                return;
            }
            listener.onProgressChanged(true, R.string.saving_favorites);
            // The token is read once on the UI thread and shared by every request of this save.
            final String token = AccountSession.getCloudToken();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Keeps the largest code over all clips; the save counts as done only if that
                    // largest code equals OK.
                    int result = CloudServer.OK;
                    for (RecordVideoInfo r : clips) {
                        result = Math.max(result, CloudServer.get().addFavorite(token, r.getItemId()));
                    }
                    final boolean ok = result == CloudServer.OK;
                    // Dialog, toast and bar all touch views, so they run back on the main thread;
                    // the bar is hidden whether or not the save worked.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgressChanged(false, 0);
                            DeviceUtils.showToast(activity, ok ? R.string.favorites_saved : R.string.setting_failed);
                            hide();
                        }
                    });
                }
            }, "SaveFavorites").start();
        }
    }
}
