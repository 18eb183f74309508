package com.arcsoft.closeli.widget;

/** The colours of a StepIndicator: the current step and the others. */
public enum StepIndicatorStyle {
    GREY(0xff339bc1, 0xffc0c0c0);

    final int current;
    final int other;

    StepIndicatorStyle(int current, int other) {
        this.current = current;
        this.other = other;
    }
}
