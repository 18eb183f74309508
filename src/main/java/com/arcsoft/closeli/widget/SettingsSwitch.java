package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/** The on/off switch of a settings row; it can also be set quietly, without telling its listener. */
public class SettingsSwitch extends Switch {
    /** Hears the new state alone (the player's power switch). */
    public interface OnCheckedChangeListener {
        void onCheckChanged(boolean checked);
    }

    private CompoundButton.OnCheckedChangeListener listener;

    public SettingsSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                listener.onCheckChanged(checked);
            }
        });
    }

    /** Sets the state; with notify false the listener does not hear of it. */
    public void setState(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
        } else {
            super.setOnCheckedChangeListener(null);
            setChecked(checked);
            super.setOnCheckedChangeListener(listener);
        }
    }
}
