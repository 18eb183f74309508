package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

/** An on/off switch of the settings; a tap turns it and tells its listener. */
public class SettingsSwitch extends TextView implements Checkable, View.OnClickListener {
    public interface OnCheckedChangeListener {
        void onCheckChanged(boolean checked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;

    public SettingsSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        refresh();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /** Sets the state; the listener hears it only with notify. */
    public void setChecked(boolean checked, boolean notify) {
        this.checked = checked;
        refresh();
        if (notify && listener != null) {
            listener.onCheckChanged(checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void onClick(View view) {
        toggle();
    }

    private void refresh() {
        setSelected(checked);
        setText(checked ? "ON" : "OFF");
    }
}
