package com.arcsoft.closeli.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Facts about this device and small UI helpers. */
public class DeviceUtils {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** A phone has a small or normal screen; large and xlarge screens get the tablet UI. */
    public static boolean isPhone(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The shorter side of the display, in pixels. */
    public static int getScreenShortSide(Context context) {
        return Math.min(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getCountryName(Context context) {
        return Locale.getDefault().getDisplayCountry();
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("\\+?\\d{6,15}");
    }

    /** Hides the keyboard of the focused view; with no focused view (null) there is none. */
    public static void hideKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The pixel format of the video surfaces. */
    public static int getPixelFormat() {
        return android.graphics.PixelFormat.RGBX_8888;
    }

    /** The title of the tips about the phone's Wi-Fi. */
    public static String getWifiTipTitle(Context context) {
        return context.getString(R.string.wifi_tip_title);
    }

    /** The phone's format of times of day, such as "19:00" or "7:00 PM". */
    public static java.text.DateFormat getDateFormat(Context context) {
        return android.text.format.DateFormat.getTimeFormat(context);
    }

    /** The name of the cloud service plan that the app sells. */
    public static String getServiceName(Context context) {
        return context.getString(R.string.service_name);
    }

    /** The brand the app's services go by. */
    public static String getBrandName(Context context) {
        return context.getString(R.string.brand_name);
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The name of the network the phone is on, for messages. */
    public static String getNetworkName(Context context) {
        android.net.NetworkInfo info = com.arcsoft.closeli.service.ServiceUtils.getNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static void showMessage(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The app's folder on the external storage: its name without spaces. */
    public static String getAppFolderName(Context context) {
        return getAppName(context).replace(" ", "");
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The class names of the activities on top of the app's tasks. */
    public static List<String> getTopActivities(Context context) {
        List<String> names = new ArrayList<String>();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(10)) {
            if (task.topActivity != null) {
                names.add(task.topActivity.getClassName());
            }
        }
        return names;
    }

    public static boolean is24HourFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    /** Whether the user lets the screen rotate with the device. */
    public static boolean isAutoRotateEnabled(Context context) {
        return android.provider.Settings.System.getInt(context.getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
