/*
 * Builds one square View per step inside a given ViewGroup and colours each from a
 * StepIndicatorStyle, marking one step as current. setStepCount must run first; before it,
 * setCurrentStep has no dots to mark.
 */
package com.arcsoft.closeli.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A row of dots in a layout, one for each step of a wizard, the current one marked. */
public class StepIndicator {
    private final ViewGroup group;
    private final StepIndicatorStyle style;

    public StepIndicator(ViewGroup group, StepIndicatorStyle style) {
        this.group = group;
        this.style = style;
    }

    public void setStepCount(int count) {
        group.removeAllViews();
        // Dots are 8 dp squares with 4 dp margins on each side; at density 1.5 that gives 12 px
        // dots with 12 px between them. The LinearLayout params mean the group is meant to be a
        // LinearLayout.
        int size = (int) (8 * group.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            View dot = new View(group.getContext());
            group.addView(dot, params);
        }
        // With a count of 0 the row stays empty, and this call marks nothing.
        setCurrentStep(0);
    }

    public void setCurrentStep(int step) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // A step outside 0 to count-1 leaves every dot in the other colour and none selected.
            group.getChildAt(i).setBackgroundColor(i == step ? style.current : style.other);
            group.getChildAt(i).setSelected(i == step);
        }
    }

    public void release() {
        group.removeAllViews();
    }
}
