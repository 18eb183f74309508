package com.arcsoft.closeli.widget;

/**
 * Callback for view state changes; the single flag is passed unchanged.
 */
public interface StateChangeListener {
    /**
     * listener for view status change
     */
    void onStateChanged(boolean showLubber);
}
