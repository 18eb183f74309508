/*
 * Keeps a wheel's unit label in step with its value. On each change it picks the singular string
 * when the new value is 1 and the plural string otherwise, looked up through the dialog's context.
 */
package com.arcsoft.closeli.widget;

import com.arcsoft.common.widget.OnWheelChangedListener;
import com.arcsoft.common.widget.WheelView;
import com.closeli.ipc.stb.gzgd.R;

/**
 *  This works as OnWheelChangedListener for the WheelView.
 *
 */
class WheelLabelListener implements OnWheelChangedListener {
    
    final DurationPickerDialog dialog;
    final String label;
    
    WheelLabelListener( DurationPickerDialog dialog, String label ){
        this.dialog = dialog;
        this.label = label;
    }
    
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // singular label for a value of 1, plural otherwise
        if(this.label.equals("min")) {
            if (newValue == 1) {
                wheel.setLabel(dialog.getContext().getString(R.string.minute));
            } else {
                wheel.setLabel(dialog.getContext().getString(R.string.minutes));
            }
        } else if(this.label.equals("second")) {
            if (newValue == 1) {
                wheel.setLabel(dialog.getContext().getString(R.string.second));
            } else {
                wheel.setLabel(dialog.getContext().getString(R.string.seconds));
            }
        }
    }

}
