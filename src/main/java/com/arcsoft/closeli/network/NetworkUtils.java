/*
 * Reports whether the phone is on line from the active network that ConnectivityManager gives, and
 * keeps one static, unsynchronized listener list; nothing here watches the network, so callers
 * add, remove and notify listeners themselves.
 */
package com.arcsoft.closeli.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.arcsoft.closeli.IPCamApplication;

import java.util.ArrayList;
import java.util.List;

/** Whether the phone is on line, and who wants to hear when that changes. */
public class NetworkUtils {
    private static final List<NetworkListener> listeners = new ArrayList<NetworkListener>();

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) IPCamApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A connected mobile network gives false: it takes both a connection and the Wi-Fi type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void addListener(NetworkListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    public static void notifyListeners(boolean connected) {
        // Walks a copy, so a listener may remove itself during onNetworkChanged without breaking
        // the loop.
        for (NetworkListener listener : new ArrayList<NetworkListener>(listeners)) {
            listener.onNetworkChanged(connected);
        }
    }
}
