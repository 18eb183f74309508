/*
 * Checks and requests Android runtime permissions, and treats every permission as granted below
 * API 23. checkAndRequest asks for the whole array when any one permission is missing and returns
 * false, so the caller learns the outcome later in its permission-result callback, where
 * isAllGranted reads the grant results. hasPermission only checks and never asks, while
 * requestPermissions only asks and never checks.
 */
package com.arcsoft.closeli.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.closeli.ipc.stb.gzgd.R;

/** Runtime permissions. */
public class PermissionUtils {
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Whether all are granted; if not, asks for them with the request code and returns false. */
    public static boolean checkAndRequest(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 permissions are granted at install time, so nothing is checked or
        // requested.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                // Asks for the whole array at the first missing permission, not just for that one,
                // and stops looping there.
                activity.requestPermissions(permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    public static boolean isAllGranted(int[] grantResults) {
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty array gives false even though the loop found no denial; for example {} gives
        // false while {PERMISSION_GRANTED} gives true.
        return grantResults.length > 0;
    }

    public static void showDeniedTip(Activity activity, String[] permissions, int requestCode) {
        DeviceUtils.showToast(activity, R.string.permission_denied);
    }

    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean hasPermission(android.content.Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
