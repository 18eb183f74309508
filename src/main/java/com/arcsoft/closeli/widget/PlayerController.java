/*
 * Drives a MediaPlayerControl from a set of inflated controls and keeps those controls in step
 * with it. setMediaPlayer attaches the player, fills the clip list from recordedNames and starts
 * tick. Every 500 ms on the main thread, tick refreshes the seek bar, the time and the button
 * labels until release is called or no player is set. The button, seek and list listeners call the
 * player directly, so setMediaPlayer must come before any touch on them. setPlayInfo supplies the
 * source, server, start time and item ids that getRecordInfo and the list click rely on.
 */
package com.arcsoft.closeli.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The controls over a recorded video, in a window of their own above the player: title,
 * play/pause, the seek bar with the time, the speed (where fast playing is allowed) and, in
 * portrait, the list of the clips, a tap on one playing it.
 */
public class PlayerController {
    /**
     * These are the speeds offered by the speed button, cycled in order and starting at 1x.
     */
    private static final int[] SPEEDS = {1, 2, 4};
    private final Activity activity;
    private final String id;
    /**
     * The handler uses the main looper, so tick and each of its reposts run on the UI thread,
     * where the views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    public RecordVideoInfo recordInfo;
    public boolean isTablet, downingPause, downloadFlag, isLandscape, connectionLost;
    public String downloadUrl;
    public ArrayList<String> recordedNames;
    public final WindowManager windowManager;
    public final View overlayView, controlLayout, playerBar, controlBar, portraitView, landscapeView;
    public final TextView titleText;
    private final TextView timeText, playButton, speedButton;
    private final SeekBar seekBar;
    private MediaPlayerControl player;
    private String src, server;
    private long startTime;
    private long[] itemIds;
    /**
     * This is the index into SPEEDS; the modulo in SpeedClickListener keeps it within 0 to 2.
     */
    private int speedIndex;
    /**
     * Once release has been called, this flag stops tick for good.
     */
    private boolean enabled = true, released;

    public PlayerController(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The view is inflated with no parent, so it is not attached to anything here.
        overlayView = LayoutInflater.from(activity).inflate(R.layout.player_controller, null);
        controlLayout = overlayView.findViewById(R.id.player_controller_layout);
        playerBar = overlayView.findViewById(R.id.player_controller_bar);
        controlBar = overlayView.findViewById(R.id.player_controller_controls);
        portraitView = overlayView.findViewById(R.id.player_controller_list);
        landscapeView = overlayView.findViewById(R.id.player_controller_thumb);
        titleText = (TextView) overlayView.findViewById(R.id.player_controller_title);
        timeText = (TextView) overlayView.findViewById(R.id.player_controller_time);
        playButton = (TextView) overlayView.findViewById(R.id.player_controller_play);
        speedButton = (TextView) overlayView.findViewById(R.id.player_controller_speed);
        seekBar = (SeekBar) overlayView.findViewById(R.id.player_controller_seek);
        playButton.setOnClickListener(new PlayClickListener());
        speedButton.setOnClickListener(new SpeedClickListener());
        seekBar.setOnSeekBarChangeListener(new SeekListener());
        ((ListView) portraitView).setOnItemClickListener(new ItemClickListener());
    }

    public void setPlayInfo(String src, String title, long startTime, String server, long[] itemIds) {
        this.src = src;
        this.startTime = startTime;
        this.server = server;
        this.itemIds = itemIds;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        // The player must not be null here. The speed button is hidden when the player does not
        // allow fast playing.
        speedButton.setVisibility(player.isFastPlayingAllowed() ? View.VISIBLE : View.GONE);
        // If recordedNames is still null, the list starts empty.
        ArrayList<String> names = recordedNames != null ? recordedNames : new ArrayList<String>();
        ((ListView) portraitView).setAdapter(new ArrayAdapter<String>(activity, R.layout.player_controller_item, names));
        // tick runs now rather than after 500 ms, so the controls show the player's state at once;
        // it then reposts itself.
        tick.run();
    }

    public void setAnchorView(View anchor) {
    }

    /** Disabled controls take no touch; the controller enables them itself once playback runs. */
    public void setEnabled(boolean on) {
        // tick turns the controls back on once the player is playing over a live connection.
        enabled = on;
        playButton.setEnabled(on);
        seekBar.setEnabled(on);
        speedButton.setEnabled(on);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setThumb(Bitmap thumb) {
        ((ImageView) landscapeView).setImageBitmap(thumb);
    }

    public void applyConfiguration(Configuration config) {
        // The clip list is shown only in portrait.
        isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        portraitView.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
    }

    public void show() {
        controlLayout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        controlLayout.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return controlLayout.getVisibility() == View.VISIBLE;
    }

    public void onPause() {
        // Only a player that is playing is paused, but the labels are refreshed either way.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        updateButtons();
    }

    public void release() {
        // The flag stops a tick that is already running; removeCallbacks drops the one still
        // pending.
        released = true;
        handler.removeCallbacks(tick);
    }

    public void setVideoSize(int width, int height) {
    }

    public void updateLayout() {
        updateButtons();
    }

    /** The record of the item at this index of the list. */
    public RecordVideoInfo getRecordInfo(int index) {
        RecordVideoInfo info = new RecordVideoInfo();
        info.setSrc(src);
        info.setDownloadServer(server);
        // Missing or out-of-range data falls back to id 0 and an empty title; for example, three
        // item ids and index 5 give id 0. Only the first item carries the start time, and every
        // other item gets 0.
        info.setItemId(itemIds != null && index < itemIds.length ? itemIds[index] : 0);
        info.setTitle(recordedNames != null && index < recordedNames.size() ? recordedNames.get(index) : "");
        info.setStartTime(index == 0 ? startTime : 0);
        return info;
    }

    public void selectItem(int index) {
        ((ListView) portraitView).setItemChecked(index, true);
        if (recordedNames != null && index < recordedNames.size()) {
            titleText.setText(recordedNames.get(index));
        }
    }

    public void setProgress(int position, int duration) {
        // The seek bar's maximum is the duration in ms, so its progress and seekTo use the same
        // unit.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        timeText.setText(format(position) + " / " + format(duration));
    }

    /** An edited clip of this video was saved: it joins the list under its file name. */
    public void onVideoEdited(RecordVideoInfo info, String path, String name) {
        recordInfo = info;
        // The name joins recordedNames and the adapter is told to redraw. The toast shows the
        // saved path whether or not a name was added.
        if (recordedNames != null && name != null) {
            recordedNames.add(name);
            ((ArrayAdapter<?>) ((ListView) portraitView).getAdapter()).notifyDataSetChanged();
        }
        DeviceUtils.showToast(activity, path);
    }

    static String format(int ms) {
        // Minutes are not wrapped at an hour: 125000 ms gives "02:05" and 3725000 ms gives
        // "62:05". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    void updateButtons() {
        boolean playing = player != null && player.isPlaying();
        // The label shows the action a tap would take: pause while playing, play otherwise.
        playButton.setText(playing ? R.string.player_pause : R.string.player_play);
        speedButton.setText(SPEEDS[speedIndex] + "x");
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Returning here without reposting ends the loop, and only setMediaPlayer starts it
            // again.
            if (released || player == null) {
                return;
            }
            // The controls turn on by themselves only when the player is playing, the connection
            // is up and the controls are currently disabled.
            if (player.isPlaying() && !connectionLost && !enabled) {
                setEnabled(true);
            }
            // While the connection is lost, the seek bar and time keep their last values, but the
            // labels still refresh.
            if (!connectionLost) {
                setProgress(player.getCurrentPosition(), player.getDuration());
            }
            updateButtons();
            handler.postDelayed(this, 500);
        }
    };

    class PlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The toggle checks the player's live state, not the label.
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            updateButtons();
        }
    }

    class SpeedClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The speed cycles 1x, then 2x, then 4x, then back to 1x.
            speedIndex = (speedIndex + 1) % SPEEDS.length;
            player.setSpeed(SPEEDS[speedIndex]);
            updateButtons();
        }
    }

    class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // The player seeks once, when the drag is released, using the progress in ms. Moves
            // during the drag are ignored, so the player is not sought on every step.
            player.seekTo(bar.getProgress());
        }
    }

    /** A clip of the list: the cloud items play in turn; a single recording has only itself. */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
            // Rows beyond itemIds, such as edited clips added by onVideoEdited, do nothing when
            // tapped.
            if (itemIds != null && position < itemIds.length) {
                player.playItem(position);
            }
        }
    }
}
