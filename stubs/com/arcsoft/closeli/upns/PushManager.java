package com.arcsoft.closeli.upns;

import android.content.Context;

/**
 * Stand-in for the push service: it takes the calls that register and stop this phone's pushes,
 * and keeps each camera's alert e-mails (on/off and recipients) and phone notification in the
 * cloud stand-in. Answers reach the callback on the main thread.
 */
public class PushManager {
    public static boolean registered = true;

    public static void unregister(Context context) {
        registered = false;
    }

    public static void stop() {
        registered = false;
    }

    private static final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    private static void answer(final UpnsCallback callback, final int code, final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, data);
            }
        });
    }

    /** Whether the camera's alerts go out by e-mail (Boolean). */
    public static void getEmailAlert(String srcId, UpnsCallback callback) {
        answer(callback, 0, com.arcsoft.esd.CloudServer.get().isEmailAlertOn(srcId));
    }

    public static void setEmailNotification(String srcId, boolean enabled, UpnsCallback callback) {
        answer(callback, com.arcsoft.esd.CloudServer.get().setEmailAlert(srcId, enabled), null);
    }

    /** The addresses that the camera's alert e-mails go to (ArrayList of String). */
    public static void queryEmailNotification(String srcId, UpnsCallback callback) {
        java.util.ArrayList<String> emails = com.arcsoft.esd.CloudServer.get().getAlertEmails(srcId);
        answer(callback, emails == null ? com.arcsoft.esd.CloudServer.NO_SUCH_CAMERA : 0, emails);
    }

    public static void setEmailAddresses(String srcId, java.util.List<String> emails, UpnsCallback callback) {
        answer(callback, com.arcsoft.esd.CloudServer.get().setAlertEmails(srcId, emails), null);
    }

    /** Whether the camera's alerts reach this phone (Boolean): the camera's setting -4095, on until set. */
    public static void queryPhoneNotification(String srcId, UpnsCallback callback) {
        java.util.Map<Integer, Object> settings = com.arcsoft.esd.CloudServer.get().getSettings(srcId);
        if (settings == null) {
            answer(callback, com.arcsoft.esd.CloudServer.NO_SUCH_CAMERA, null);
        } else {
            answer(callback, 0, !Boolean.FALSE.equals(settings.get(-4095)));
        }
    }
}
