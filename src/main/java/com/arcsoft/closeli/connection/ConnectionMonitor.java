package com.arcsoft.closeli.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.utils.PreferenceStore;

import java.util.UUID;

/** Watches the phone's network for the app, and names this phone to the cloud. */
public class ConnectionMonitor {
    private static Context watched;

    /** Starts watching the network once; each change reaches the NetworkUtils listeners. */
    public static synchronized void init(Context context) {
        if (watched == context.getApplicationContext()) {
            return;
        }
        watched = context.getApplicationContext();
        watched.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                NetworkUtils.notifyListeners(NetworkUtils.isNetworkAvailable());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** This phone's id, made once and kept. */
    public static String getClientId(Context context) {
        PreferenceStore ps = PreferenceStore.getInstance(context, "GeneralInfo");
        String id = ps.getString("ClientId", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            ps.put("ClientId", id).commit();
        }
        return id;
    }
}
