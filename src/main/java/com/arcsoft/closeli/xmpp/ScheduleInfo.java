/*
 * Holds one camera schedule and moves it between three forms: the ValueInfo of the settings layer
 * (fromValueInfo, toValueInfo), a Parcel, and display text. Start and end are decimal strings of
 * epoch seconds, parsed with Long.parseLong wherever they are used, so setters must be given whole
 * numbers only. Weekdays are a bit mask, Sunday at bit 0 through Saturday at bit 6. Times are
 * shown in the camera's zone, taken either from the CameraInfo passed to the Context-taking
 * methods or from timeZoneId captured at construction for getTimeText(boolean, boolean).
 */
package com.arcsoft.closeli.xmpp;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.esd.ValueInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One schedule of a camera (turn on/off, alerts off, mute, cloud recording): a time window in
 * epoch seconds, the weekdays it repeats on and what it turns the feature to. It travels in
 * intents and, as a list, in the schedule commands to the camera.
 */
public class ScheduleInfo implements Parcelable {
    private String name = "";
    /**
     * Epoch seconds as text, "0" until set.
     */
    private String startTime = "0";
    private String endTime = "0";
    private int turnType;
    /**
     * Defaults to 2, which the setter's comment gives as running once.
     */
    private int scheduleMode = 2;
    /**
     * Bit mask of repeat days; 0 means no repeat.
     */
    private int weekdays;
    private boolean enabled = true;
    /**
     * UI state only: it is neither parcelled nor sent in a ValueInfo.
     */
    private boolean selected;
    /** The camera's time zone, in which the times are shown. */
    private String timeZoneId = "";

    /**
     * A null camera or zone id leaves timeZoneId empty, which getTimeText(boolean, boolean) reads
     * as the device's zone.
     */
    public ScheduleInfo(CameraInfo camera) {
        if (camera != null && camera.getTimeZoneId() != null) {
            timeZoneId = camera.getTimeZoneId();
        }
    }

    public static ScheduleInfo fromValueInfo(ValueInfo value, CameraInfo camera) {
        ScheduleInfo info = new ScheduleInfo(camera);
        // A null name from the camera is stored as empty.
        info.name = value.sName == null ? "" : value.sName;
        info.startTime = String.valueOf(value.lStartTime);
        info.endTime = String.valueOf(value.lEndTime);
        info.weekdays = value.iWeekdays;
        info.scheduleMode = value.iMode;
        info.turnType = value.iTurnType;
        info.enabled = value.bEnable;
        return info;
    }

    public ValueInfo toValueInfo() {
        ValueInfo value = new ValueInfo();
        value.sName = name;
        // Throws NumberFormatException if either text is not a whole number.
        value.lStartTime = Long.parseLong(startTime);
        value.lEndTime = Long.parseLong(endTime);
        value.iWeekdays = weekdays;
        value.iMode = scheduleMode;
        value.iTurnType = turnType;
        value.bEnable = enabled;
        return value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /** 1 turns the feature on (active, send alerts), 0 turns it off. */
    public int getTurnType() {
        return turnType;
    }

    public void setTurnType(int turnType) {
        this.turnType = turnType;
    }

    public boolean isTurnOnOffSchedule() {
        // Types 0 and 1 are the on/off kinds; any other value is not.
        return turnType == 0 || turnType == 1;
    }

    /** 1 repeats on the weekdays, 2 runs once. */
    public void setScheduleMode(int scheduleMode) {
        this.scheduleMode = scheduleMode;
    }

    public void addWeekday(int bit) {
        // Takes one weekday bit (1 for Sunday up to 64 for Saturday), or several ORed together.
        weekdays |= bit;
    }

    public void removeWeekday(int bit) {
        weekdays &= ~bit;
    }

    public boolean isRepeat() {
        // Any day bit set means it repeats, whatever scheduleMode says.
        return weekdays != 0;
    }

    /** No weekday is left: the schedule runs on one day only. */
    public boolean isSingleDay() {
        return weekdays == 0;
    }

    public boolean isSunday() {
        return (weekdays & 1) != 0;
    }

    public boolean isMonday() {
        return (weekdays & 2) != 0;
    }

    public boolean isTuesday() {
        return (weekdays & 4) != 0;
    }

    public boolean isWednesday() {
        return (weekdays & 8) != 0;
    }

    public boolean isThursday() {
        return (weekdays & 16) != 0;
    }

    public boolean isFriday() {
        return (weekdays & 32) != 0;
    }

    public boolean isSaturday() {
        return (weekdays & 64) != 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The window starts at midnight in the camera's zone and lasts one day. */
    public boolean isAllDay(Context context, CameraInfo camera) {
        // Example: a start at 00:00 in the camera's zone with an end exactly 86 400 seconds later
        // counts; 00:00 to 23:59 (86 340 seconds) does not.
        long start = Long.parseLong(startTime);
        Calendar cal = Calendar.getInstance(camera.getTimeZone(context));
        // Seconds are turned into milliseconds for Calendar.
        cal.setTimeInMillis(start * 1000);
        return Long.parseLong(endTime) - start == 86400 && cal.get(Calendar.HOUR_OF_DAY) == 0
                && cal.get(Calendar.MINUTE) == 0;
    }

    public String getFromTimeText(Context context, CameraInfo camera, DateFormat format) {
        return getTimeText(context, camera, format, true);
    }

    /** The start (or the end) in the camera's time zone. */
    public String getTimeText(Context context, CameraInfo camera, DateFormat format, boolean start) {
        // Sets the zone on the caller's format object, which keeps that zone afterwards.
        format.setTimeZone(camera.getTimeZone(context));
        return format.format(new Date(Long.parseLong(start ? startTime : endTime) * 1000));
    }

    /** "19:00-07:00", with the name before it and the weekdays after it when asked for. */
    public String getTimeText(boolean withName, boolean withDays) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Only hours and minutes are shown, so a window running past midnight prints as
        // "19:00-07:00" with no date.
        format.setTimeZone(timeZoneId.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId));
        StringBuilder text = new StringBuilder();
        if (withName && !name.isEmpty()) {
            text.append(name).append(' ');
        }
        text.append(format.format(new Date(Long.parseLong(startTime) * 1000))).append('-')
                .append(format.format(new Date(Long.parseLong(endTime) * 1000)));
        if (withDays && isRepeat()) {
            SimpleDateFormat day = new SimpleDateFormat("E", Locale.getDefault());
            // Default zone and locale; only used to land on a date for each weekday so its short
            // name can be formatted.
            Calendar cal = Calendar.getInstance();
            for (int i = 0; i < 7; i++) {
                // Bit i is Calendar.SUNDAY + i: a mask of 34 (2 + 32) adds the short names of
                // Monday and Friday.
                if ((weekdays & (1 << i)) != 0) {
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY + i);
                    text.append(' ').append(day.format(cal.getTime()));
                }
            }
        }
        return text.toString();
    }

    public String getSummary(boolean withName) {
        return getTimeText(withName, true);
    }

    @Override
    public String toString() {
        // Leaves out enabled and the time zone.
        return name + "," + startTime + "," + endTime + "," + weekdays + "," + scheduleMode + "," + turnType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in createFromParcel; selected is not written.
        out.writeString(name);
        out.writeString(startTime);
        out.writeString(endTime);
        out.writeInt(turnType);
        out.writeInt(scheduleMode);
        out.writeInt(weekdays);
        // Written as 1 or 0, and read back as true only for 1.
        out.writeInt(enabled ? 1 : 0);
        out.writeString(timeZoneId);
    }

    public static final Creator<ScheduleInfo> CREATOR = new Creator<ScheduleInfo>() {
        @Override
        public ScheduleInfo createFromParcel(Parcel in) {
            // Built without a camera; the zone is read from the parcel instead.
            ScheduleInfo info = new ScheduleInfo(null);
            info.name = in.readString();
            info.startTime = in.readString();
            info.endTime = in.readString();
            info.turnType = in.readInt();
            info.scheduleMode = in.readInt();
            info.weekdays = in.readInt();
            info.enabled = in.readInt() == 1;
            info.timeZoneId = in.readString();
            return info;
        }

        @Override
        public ScheduleInfo[] newArray(int size) {
            return new ScheduleInfo[size];
        }
    };
}
