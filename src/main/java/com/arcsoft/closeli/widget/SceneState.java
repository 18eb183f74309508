package com.arcsoft.closeli.widget;

/** Receives the duration picked in a DurationPickerDialog. */
public interface SceneState {
    void onDurationSet(int minutes, int seconds);
}
