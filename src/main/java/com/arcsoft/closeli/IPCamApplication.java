package com.arcsoft.closeli;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.arcsoft.closeli.analytics.EventTracker;

import java.util.ArrayList;
import java.util.List;

/** The application: its context for the whole app, its set-up and tear-down, and which screens are up. */
public class IPCamApplication extends Application {
    private static IPCamApplication instance;
    private static boolean initialized;

    final List<Activity> startedActivities = new ArrayList<Activity>();
    final List<Activity> foregroundActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static IPCamApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /** Sets the app up once; later calls do nothing until shutdown(). */
    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        AppLog.info("IPCamApplication", "initialized");
    }

    public static void shutdown() {
        initialized = false;
        instance.startedActivities.clear();
        instance.foregroundActivities.clear();
    }

    public void addLifecycleListener(Activity activity) {
        startedActivities.add(activity);
    }

    public void removeLifecycleListener(Activity activity) {
        startedActivities.remove(activity);
    }

    public void addForegroundListener(Activity activity) {
        foregroundActivities.add(activity);
    }

    public void removeForegroundListener(Activity activity) {
        foregroundActivities.remove(activity);
    }

    public void logEvent(String event) {
        EventTracker.logEvent(event);
    }

    /** Lets go of what the app holds for its screens, as on exit. */
    public static void releaseResources() {
        com.arcsoft.closeli.camera.CameraManager.release();
        com.arcsoft.closeli.tcp.TcpBufferManager.clear();
    }
}
