package com.arcsoft.closeli;

/** Hears the app go to the background and come back. */
public interface AppLifecycleListener {
    void onAppSuspended();

    void onAppActivated();
}
