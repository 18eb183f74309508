package com.arcsoft.closeli.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.arcsoft.homelink.LinkService;

/** The state of the app's background link service. */
public class LinkServiceUtils {
    /** Whether the link service is running, so that leaving the app must not stop it. */
    public static boolean isInUse(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (LinkService.class.getName().equals(info.service.getClassName()) && info.started) {
                return true;
            }
        }
        return false;
    }
}
