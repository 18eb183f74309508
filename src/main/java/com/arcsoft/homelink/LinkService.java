package com.arcsoft.homelink;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The background service of the home link; it keeps running once the app has started it. */
public class LinkService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
