package com.arcsoft.closeli.discovery;

/** The OK button of a dialog of the setup wizard. */
public interface PositiveButtonListener {
    void onPositiveClick();
}
