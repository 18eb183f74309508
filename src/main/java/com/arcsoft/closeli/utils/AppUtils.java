package com.arcsoft.closeli.utils;

import android.content.Context;

import com.arcsoft.closeli.AppConfig;

/** Facts about the app's process. */
public class AppUtils {
    /** Whether leaving the main screen should end the process: only when nothing runs in the background. */
    public static boolean shouldExitProcess(Context context) {
        return !AppConfig.backgroundSyncEnabled && !AppConfig.keepProcessOnExit;
    }
}
