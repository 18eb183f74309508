package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.arcsoft.closeli.player.PlayerCallback;
import com.arcsoft.closeli.schedule.ScheduleEntry;
import com.arcsoft.closeli.schedule.ScheduleManager;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.widget.AudioTalkWidget;
import com.closeli.ipc.stb.gzgd.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerBarController implements PlayerCallback {
    public boolean isRecording = false;
    int[] location = new int[2];
    int fisheyeMode = 7;
    TimelineListener listener;
    final int[] screenSize = AppConfig.DeviceCapabilities.getScreenSize();
    boolean iconsVisible = false;
    private RelativeLayout anchorLayout;
    private long startTime;
    Dialog dialog;
    private ImageButton backButton;
    AudioTalkWidget audioTalkWidget;
    ImageButton rightButton;
    ImageButton addButton;
    private View dialogHeader;
    ImageView iconFirst;
    ImageView iconThird;
    ImageButton closeButton;
    private ImageButton fisheyeModeButton;
    View contentView;
    private TextView archCourseText;
    private TextView archTimeText;
    private View ptzVerticalView;
    private boolean timelineEnabled = false;
    private boolean duplexMode = false;
    private Timer elapsedTimer = null;
    private TimerTask elapsedTask = null;
    private TextView elapsedText = null;
    TextView noDataView;
    Activity activity;
    ImageView hemuImageView;
    ImageView faceEventIcon;
    View.OnClickListener clickListener = new PlayerBarController$48(this);

    private void updateTimeline(long curTime) {
        String timeString;
        this.noDataView.setVisibility(View.GONE);
        this.contentView.setVisibility(View.VISIBLE);
        timeString = new SimpleDateFormat("HH:mm:ss").format(new Date(curTime));
        this.archTimeText.setText(timeString);
        // Times are cut to minutes before comparing. Parsing "HH:mm" puts the current, start and
        // end times all on the same base day, so only clock time counts.
        timeString = new SimpleDateFormat("HH:mm").format(new Date(curTime));
        Logger.debug("MediaPlayerController", "current_time is " + timeString);
        Date date = new Date(curTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String reminderTitle = "";
        ArrayList<ScheduleEntry> todaySchedule;
        // Schedule days are indexed from Monday (0) to Sunday (6)
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            Logger.debug("MediaPlayerController", "周日");
            todaySchedule = ScheduleManager.getInstance().getDaySchedule(6);
        } else {
            int dayForWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            Logger.debug("MediaPlayerController", "周：" + dayForWeek);
            // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so two is subtracted in all. For example,
            // Wednesday is 4, which gives dayForWeek 3 and schedule index 2.
            todaySchedule = ScheduleManager.getInstance().getDaySchedule(dayForWeek - 1);
        }
        int index = 0;
        for (index = 0; index < todaySchedule.size(); index++) {
            String startTime = todaySchedule.get(index).getStartTime();
            String endTime = todaySchedule.get(index).getEndTime();
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            	continue;
            }
            try {
                long curTimeLong = format.parse(timeString).getTime();
                long startTimeLong = format.parse(startTime).getTime();
                long endTimeLong = format.parse(endTime).getTime();
                Logger.debug("MediaPlayerController", "curTime is " + curTimeLong);
                Logger.debug("MediaPlayerController", "startTime is " + startTimeLong);
                Logger.debug("MediaPlayerController", "endTime is " + endTimeLong);
                // Both ends are inclusive, so the whole end minute still matches. For example,
                // 08:45:30 falls inside 08:00–08:45. An entry whose end is earlier than its start
                // never matches.
                if (curTimeLong >= startTimeLong && curTimeLong <= endTimeLong) {
                    // Titles up to 4 characters are kept whole. Longer ones keep 3 characters plus
                    // "...", so "Mathematics" becomes "Mat...".
                    if (todaySchedule.get(index).getTitle().length() <= 4) {
                        reminderTitle = todaySchedule.get(index).getTitle();
                    } else {
                        reminderTitle = todaySchedule.get(index).getTitle().substring(0, 3) + "...";
                    }
                    reminderTitle += " " + "(" + todaySchedule.get(index).getSubtitle() + ")";
                    // The first matching entry wins, so the schedule's order decides between
                    // overlapping entries.
                    break;
                }
            } catch (ParseException e) {
                archCourseText.setText("");
                Logger.debug("MediaPlayerController", "格式不正确");
            }
        }
        // This runs after the loop whatever happened inside it. With no match, including after a
        // parse error, the course text ends up empty.
        archCourseText.setText(reminderTitle);
    }

    final void adjustIconMargins() {
        int visibleIconCount = 0;
        if (faceEventIcon.getVisibility() == View.VISIBLE) {
            visibleIconCount++;
        }
        if (iconFirst.getVisibility() == View.VISIBLE) {
            visibleIconCount++;
        }
        if (iconThird.getVisibility() == View.VISIBLE) {
            visibleIconCount++;
        }

        Drawable drawable = activity.getResources().getDrawable(R.drawable.ico_motion);
        int iconWidth = drawable.getIntrinsicWidth();
        Logger.debug("MediaPlayerController", "motion width is " + iconWidth);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) archTimeText.getLayoutParams();
        if (visibleIconCount == 0) {
            params.leftMargin = (int) DeviceUtils.getDensity(activity) * 10;
        } else if (visibleIconCount < 3) {
            // Every visible icon is taken to be as wide as ico_motion. For example, 2 icons of
            // width 24 at density 2 give 48 + 2*8*3 = 96. Three icons use 5 per gap instead of 8.
            params.leftMargin = visibleIconCount * iconWidth + (int) DeviceUtils.getDensity(activity) * 8 * (visibleIconCount + 1);
        } else {
            params.leftMargin = visibleIconCount * iconWidth + (int) DeviceUtils.getDensity(activity) * 5 * (visibleIconCount + 1);

        }
        archTimeText.setLayoutParams(params);
    }

    final void showAddDeviceDialog() {
        // Each call replaces the field, so isDialogShowing and dismissDialog only see the latest
        // dialog.
        dialog = new AlertDialog.Builder(activity, R.style.PopupDialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP);
        // With top gravity, this offset places the dialog just below the anchor bar.
        lp.y = anchorLayout.getHeight();
        window.setAttributes(lp);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_add_device_dialog, null);
        bindDialogClicks(view);
        // The content is set after show(), because AlertDialog installs its own layout when first
        // shown and would replace earlier content. The width spans the full display.
        dialog.setContentView(view, new RelativeLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public boolean isDialogShowing() {
        // Before any dialog has been created this reports false.
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void bindDialogClicks(View view) {
        view.findViewById(R.id.dialog_tv_add_gateway).setOnClickListener(clickListener);
        view.findViewById(R.id.dialog_tv_add_immersion_sensor).setOnClickListener(clickListener);
        view.findViewById(R.id.dialog_tv_add_humiture_sensor).setOnClickListener(clickListener);
        view.findViewById(R.id.dialog_tv_add_body_sensor).setOnClickListener(clickListener);
        view.findViewById(R.id.dialog_tv_add_guard_sensor).setOnClickListener(clickListener);
    }

    private void openSensorActivity(String sensorType) {
        Intent intent = null;
        try {
            intent = new Intent(activity, Class.forName("com.closeli.ipc.discovery.AddSensorActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("com.closeli.ipc.stb.gzgd.sensorType", sensorType);
        activity.startActivity(intent);
    }

    public void setListener(TimelineListener listener) {
        this.listener = listener;
    }

    public int getViewMode() {
        return fisheyeMode;
    }

    public void setViewMode(int viewMode) {
        fisheyeMode = viewMode;
    }

    final boolean isTimelineEnabled() {
        // Both the app-wide flag and this controller's own flag must be set.
        return AppConfig.timelineSupported && timelineEnabled;
    }

    private void startElapsedTimer() {
        if (elapsedText != null) {
            if (elapsedText.getVisibility() != View.VISIBLE) {
                elapsedText.setVisibility(View.VISIBLE);
            }
            startTime = System.currentTimeMillis();
            updateElapsedText();
            if (elapsedTask == null) {
                elapsedTask = new PlayerBarController$49(this);
            }
            if (elapsedTimer == null) {
                // The timer uses a daemon thread, so it does not keep the process alive.
                elapsedTimer = new Timer(true);
            }
            // Call stopElapsedTimer before starting again. The task and timer are reused while
            // non-null, and java.util.Timer refuses a task that was already scheduled. The first
            // tick runs at once, then one runs every second.
            elapsedTimer.schedule(elapsedTask, 0, 1000L);
        }
    }

    final void updateElapsedText() {
        if (elapsedText != null) {
            // Elapsed time is counted from the last start. For example, 3725 s shows as 01:02:05.
            // Hours are not wrapped, so 100 or more shows three digits.
            int elapsedTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
            int h = elapsedTime / 3600;
            int m = (elapsedTime - h * 3600) / 60;
            int s = (elapsedTime - h * 3600) % 60;
            elapsedText.setText(String.format("%02d:%02d:%02d", h, m, s));
        }
    }

    final void stopElapsedTimer() {
        if (elapsedText != null) {
            elapsedText.setVisibility(View.GONE);
        }
        if (elapsedTask != null) {
            elapsedTask.cancel();
            elapsedTask = null;
        }
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer.purge();
            // The fields are cleared so the next start builds a fresh task and timer.
            elapsedTimer = null;
        }
    }

    View getTopCloseView() {
        return closeButton;
    }

    View getBottomImageView() {
        return hemuImageView;
    }

}
