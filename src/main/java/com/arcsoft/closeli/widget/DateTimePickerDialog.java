/*
 * Wraps a DatePicker in an AlertDialog. The OK button reads the picker's date at the moment of the
 * tap and hands it to the listener. The month uses DatePicker's zero-based numbering both when
 * passed in and when reported back. setButton2 adds the negative button.
 */
package com.arcsoft.closeli.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.closeli.ipc.stb.gzgd.R;

/** A dialog with a date picker; OK hands the picked date to the listener. */
public class DateTimePickerDialog extends AlertDialog {
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker picker;

    public DateTimePickerDialog(Context context, final OnDateSetListener listener, int year, int month, int day) {
        super(context);
        picker = new DatePicker(context);
        // No change listener is given, so nothing is reported until OK; the month is zero-based,
        // so 0 is January.
        picker.init(year, month, day, null);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(R.string.btn_ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            }
        });
    }

    public DatePicker getDatePicker() {
        return picker;
    }

    public void setButton2(CharSequence text, OnClickListener listener) {
        // Puts the given text and listener on the dialog's negative button.
        setButton(BUTTON_NEGATIVE, text, listener);
    }
}
