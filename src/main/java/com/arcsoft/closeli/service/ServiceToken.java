package com.arcsoft.closeli.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/** A screen's binding to the link service; it hands the connection's events on. */
public class ServiceToken implements ServiceConnection {
    final Context context;
    private final ServiceConnection connection;

    ServiceToken(Context context, ServiceConnection connection) {
        this.context = context;
        this.connection = connection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (connection != null) {
            connection.onServiceConnected(name, service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (connection != null) {
            connection.onServiceDisconnected(name);
        }
    }
}
