package com.arcsoft.closeli.widget;

import android.content.Context;
import android.widget.TimePicker;

/** The platform's time picker dialog that also tells the time shown in it while it is open. */
public class TimePickerDialog extends android.app.TimePickerDialog {
    private int currentHour;
    private int currentMinute;

    public TimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
        currentHour = hourOfDay;
        currentMinute = minute;
    }

    public TimePickerDialog(Context context, int theme, OnTimeSetListener listener, int hourOfDay, int minute,
                            boolean is24HourView) {
        super(context, theme, listener, hourOfDay, minute, is24HourView);
        currentHour = hourOfDay;
        currentMinute = minute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        currentHour = hourOfDay;
        currentMinute = minute;
    }

    /** The hour shown, 0-23. */
    public int getCurrentHour() {
        return currentHour;
    }

    public int getCurrentMinute() {
        return currentMinute;
    }
}
