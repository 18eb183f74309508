package com.arcsoft.closeli.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

/**
 * The platform's time picker dialog that also tells the time shown in it while it is open. A
 * listener given to setButton hears its button, also where the platform routes the positive
 * button to the dialog's own onClick.
 */
public class TimePickerDialog extends android.app.TimePickerDialog {
    private int currentHour;
    private int currentMinute;
    private OnClickListener positiveListener;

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

    @Override
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        super.setButton(whichButton, text, listener);
        if (whichButton == BUTTON_POSITIVE) {
            positiveListener = listener == this ? null : listener;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        if (which == BUTTON_POSITIVE && positiveListener != null) {
            positiveListener.onClick(dialog, which);
        }
    }
}
