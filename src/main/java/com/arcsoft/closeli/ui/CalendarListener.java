package com.arcsoft.closeli.ui;

/** What a recordings page asks of its screen: the DVR plan offer and the progress dialog. */
public interface CalendarListener {
    void openDvrPlan();

    void onProgressChanged(boolean show, int messageId);
}
