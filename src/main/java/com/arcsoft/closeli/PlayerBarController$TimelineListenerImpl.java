/*
 * Reacts to timeline events for the controller. Selecting a time while the controls are visible
 * either edits the selection start in timeline-manager mode or builds a segment to play from the
 * selected time. That segment tags the overlay view and the record button, and a play request
 * (message 26 carrying the time) may be queued after 100 ms. Changing the visible time updates the
 * date label and, in paged day-by-day mode, loads earlier data. Zoom, drag, state and selection
 * events update buttons, the connection, queued messages and the manager labels.
 */
package com.arcsoft.closeli;

import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.arcsoft.closeli.data.RecordSegment;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.TimelineListener;
import com.closeli.ipc.stb.gzgd.R;

class PlayerBarController$TimelineListenerImpl implements TimelineListener {
    final PlayerBarController controller;
    /**
     * Root view holding the manager start and end labels and the share, save and favorite actions.
     */
    final View view;

    PlayerBarController$TimelineListenerImpl(PlayerBarController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    /**
     * Does nothing while the controls are hidden. A null segment clears the overlay tag and
     * disables the record and back-15s buttons.
     */
    @Override
    public void onTimeSelected(RecordSegment segment, long time, boolean byUser) {
        boolean pending = true;
        if (controller.controlsVisible) {
            RecordSegment playSegment;
            if (controller.isTimelineManagerMode()) {
                // In manager mode any queued play request is dropped and the selection is edited
                // instead. With a positive start the selector is shown; otherwise the center time
                // becomes the start.
                controller.uiHandler.removeMessages(26);
                if (controller.timeline.getSelectedStartTime() > 0L) {
                    controller.setTimelineSelectorVisible(true);
                    return;
                }
                controller.timeline.setSelectedStartTime(controller.timeline.getCenterTime());
                return;
            }
            // The banner stays pending only when keepPendingBanner is on, one is already pending,
            // and byUser is false.
            if (!(AppConfig.keepPendingBanner && controller.hasPendingBanner) || byUser) {
                pending = false;
            }
            // This flag decides below whether the preview is skipped and whether a play request is
            // queued.
            controller.hasPendingBanner = pending;
            // A new selection supersedes any play request still queued from an earlier one.
            controller.uiHandler.removeMessages(26);
            if (segment != null) {
                int[] timelineLocation = new int[2];
                controller.timeline.getLocationOnScreen(timelineLocation);
                // y raises the overlay by the gap between the stored location and the timeline's
                // top edge.
                controller.overlayParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                controller.overlayParams.x = 0;
                controller.overlayParams.y = (controller.isFullscreen ? controller.location[1] : controller.location[0]) - timelineLocation[1];
                controller.overlayParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                // updateViewLayout applies the new gravity, offset and width to the overlay view
                // in the window.
                controller.windowManager.updateViewLayout(controller.emptyView, controller.overlayParams);
                controller.emptyView.setClickable(true);
                controller.emptyView.findViewById(R.id.no_data_tips).setVisibility(View.GONE);
                boolean nearEventStart;
                // nearEventStart holds when the selected time is within the pre-roll time after
                // the segment start, or before the start.
                if (time - segment.getStartTime().longValue() <= AppConfig.eventPreRollTime) {
                    nearEventStart = true;
                } else {
                    nearEventStart = false;
                }
                // Either way the play segment ends at the event end. With start 1000, duration
                // 600, pre-roll 50 and time 1200, play starts at 1150 for 450. At time 1030 it
                // plays the whole event from 1000 for 600.
                if (segment.isEvent()) {
                    // Start a little before the selected time, but not before the event itself
                    playSegment = new RecordSegment(nearEventStart ? segment.getStartTime().longValue() : time - AppConfig.eventPreRollTime,
                            nearEventStart ? segment.getDuration().longValue() : segment.getStartTime().longValue() + segment.getDuration().longValue() - (time - AppConfig.eventPreRollTime),
                            segment.getEventInfo(), segment.getExtra());
                } else {
                    // A plain recording plays from the selected time to the segment end: at time
                    // 1200 in a segment from 1000 lasting 600, that is 400.
                    playSegment = new RecordSegment(time, segment.getStartTime().longValue() + segment.getDuration().longValue() - time, segment.getRecordInfo(), segment.getExtra());
                }
                controller.emptyView.setTag(playSegment);
                // The preview runs only when enabled and no banner is pending. A playable segment
                // shows the overlay and loads a thumbnail for the time; an unplayable one queues
                // message 26 with the time instead.
                if (AppConfig.showSegmentPreview && !controller.hasPendingBanner) {
                    if (hasPlayableSegment(segment)) {
                        controller.emptyView.setVisibility(View.VISIBLE);
                        controller.loadThumbnail(segment, time);
                    } else {
                        Message message = Message.obtain();
                        message.what = 26;
                        message.obj = Long.valueOf(time);
                        controller.uiHandler.sendMessageDelayed(message, 100);
                    }
                }
                controller.recordButton.setTag(playSegment);
                // Recording is allowed only for a camera that is not read-only; back-15s is
                // enabled for any segment.
                if (!controller.cameraInfo.isReadOnly()) {
                    controller.recordButton.setEnabled(true);
                } else {
                    controller.recordButton.setEnabled(false);
                }
                controller.back15sButton.setEnabled(true);
            } else {
                controller.emptyView.setTag(null);
                controller.recordButton.setEnabled(false);
                controller.back15sButton.setEnabled(false);
            }
            // Message 26 carries the selected time as a Long. It is queued whether or not a
            // segment was found, when auto play is on or a banner is pending.
            if (AppConfig.autoPlayTimeline || controller.hasPendingBanner) {
                Message message1 = Message.obtain();
                message1.what = 26;
                message1.obj = Long.valueOf(time);
                controller.uiHandler.sendMessageDelayed(message1, 100);
            }
            if (AppConfig.hideBottomBar) {
                controller.bottomBarLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTimeChanged(long time) {
        String dateText = TimeUtils.formatDate(controller.activity, time);
        controller.currentDayText.setText(dateText);
        // In manager mode, a selection pushed out of range hides the selector and stops playback.
        if (controller.isTimelineManagerMode() && controller.timeline.isSelectionOutOfRange()) {
            controller.setTimelineSelectorVisible(false);
            controller.stopPlayback();
        }
        // 0x5265c00 is 86,400,000. When the end is 1,000,000,000 and time equals it, the range from
        // 913,600,000 to 1,000,000,000 is loaded and the end moves to 913,600,000.
        if (AppConfig.loadTimelineByDay && controller.cameraInfo.isTimelinePaged() && time <= controller.timeline.getEndTime()) {
            AppLog.debug("MediaPlayerController", String.format("start load timeline, load time=[%s]", new Object[]{Long.valueOf(time)}));
            // The range is loaded before the end moves back, so the call uses the old end. Moving
            // the end back a day means the check fails until the view reaches the new end.
            controller.loadTimeline(time - 0x5265c00L, controller.timeline.getEndTime(), false);
            controller.timeline.setEndTime(time - 0x5265c00L);
        }
    }

    @Override
    public void onZoomChanged() {
        // Each zoom button is disabled once the timeline reaches its limit in that direction.
        controller.zoomInButton.setEnabled(controller.timeline.canZoomIn());
        controller.zoomOutButton.setEnabled(controller.timeline.canZoomOut());
    }

    @Override
    public void onDragStart(boolean byUser) {
        // A drag connects to the camera ahead of time only when auto play is on, a camera
        // controller exists and is not connected, and manager mode is off. Every drag hides the
        // replay panel.
        if (AppConfig.autoPlayTimeline && controller.cameraController != null && !controller.cameraController.isConnected() && !controller.isTimelineManagerMode()) {
            controller.cameraController.connect(controller.cameraInfo.getSrcId());
        }
        controller.replayPanel.setVisibility(View.GONE);
    }

    @Override
    public void onDragEnd(boolean byUser) {
    }

    @Override
    public void onStateChanged(Timeline timeline, int state) {
        switch (state) {
            default:
                return;

            case 3:
                controller.hideControlsDelayed(6000);
                return;

            // Dropping message 26 stops a play request queued by an earlier selection from firing.
            case 2:
                controller.uiHandler.removeMessages(26);
                controller.uiHandler.removeMessages(3);
                return;
        }
    }

    @Override
    public void onSelectionChanged(boolean start, long time) {
        // start true updates the start label and false updates the end label. Either way playback
        // stops.
        if (start) {
            ((TextView) view.findViewById(R.id.player1bar_tv_manager_start_time)).setText((new StringBuilder()).append(controller.activity.getString(R.string.schedule_from)).append(" ").append(TimeUtils.formatTime(controller.activity, time)).toString());
        } else {
            ((TextView) view.findViewById(R.id.player1bar_tv_manager_end_time)).setText((new StringBuilder()).append(controller.activity.getString(R.string.schedule_to)).append(" ").append(TimeUtils.formatTime(controller.activity, time)).toString());
        }
        controller.stopPlayback();
        // Each of the six action views (share, save and favorite, in portrait and landscape) is
        // marked selected exactly when the timeline holds a valid selection.
        view.findViewById(R.id.player1bar_tv_action_share).setSelected(controller.timeline.hasValidSelection());
        view.findViewById(R.id.player1bar_tv_action_share_land).setSelected(controller.timeline.hasValidSelection());
        view.findViewById(R.id.player1bar_tv_action_save).setSelected(controller.timeline.hasValidSelection());
        view.findViewById(R.id.player1bar_tv_action_save_land).setSelected(controller.timeline.hasValidSelection());
        view.findViewById(R.id.player1bar_tv_action_favorite).setSelected(controller.timeline.hasValidSelection());
        view.findViewById(R.id.player1bar_tv_action_favorite_land).setSelected(controller.timeline.hasValidSelection());
    }

    /**
     * Event segments are playable only with type 3, 1 or 2, compared ignoring case; other segments
     * are playable only when they carry record info.
     */
    private boolean hasPlayableSegment(RecordSegment segment) {
        boolean playable = true;
        if (segment.isEvent()) {
            String type = segment.getEventInfo().szType;
            if (!"3".equalsIgnoreCase(type) && !"1".equalsIgnoreCase(type) && !"2".equalsIgnoreCase(type)) {
                playable = false;
            }
        } else {
            if (segment.getRecordInfo() != null) {
                return playable;
            }
            playable = false;
        }
        return playable;
    }
}
