package com.arcsoft.closeli.data;

/** Whether a camera, by its title, took the Wi-Fi settings sent to it. */
public class ConnectResult {
    private final String title;
    private final boolean succeeded;

    public ConnectResult(String title, boolean succeeded) {
        this.title = title;
        this.succeeded = succeeded;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
