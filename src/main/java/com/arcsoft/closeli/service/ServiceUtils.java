package com.arcsoft.closeli.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.arcsoft.closeli.IPCamApplication;

/** The cloud service that the app talks to, and the phone's current network. */
public class ServiceUtils {
    /** The name of the cloud service in use. */
    public static String getService() {
        return System.getProperty("cloud.service", "esd");
    }

    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) IPCamApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /** Binds the activity to the app's background link service; the token unbinds it. */
    public static ServiceToken bindService(android.app.Activity activity, android.content.ServiceConnection callback) {
        ServiceToken token = new ServiceToken(activity, callback);
        activity.bindService(new android.content.Intent(activity, com.arcsoft.homelink.LinkService.class),
                token, Context.BIND_AUTO_CREATE);
        return token;
    }

    public static void unbindService(ServiceToken token) {
        if (token != null) {
            token.context.unbindService(token);
        }
    }
}
