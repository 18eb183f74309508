/*
 * Serves as the ServiceConnection that ServiceUtils.bindService passes to bindService, forwarding
 * connect and disconnect events to the caller's own connection. It also remembers the context that
 * did the binding, so that unbindService can later unbind through that same context.
 */
package com.arcsoft.closeli.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/** A binding of a screen to the link service, handed back to unbind it. */
public class ServiceToken implements ServiceConnection {
    /**
     * Package-visible so that ServiceUtils.unbindService can call unbindService on the same
     * context that bound this token.
     */
    final Context context;
    private final ServiceConnection callback;

    ServiceToken(Context context, ServiceConnection callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A token may be made with no callback, and in that case both events are ignored.
        if (callback != null) {
            callback.onServiceConnected(name, service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (callback != null) {
            callback.onServiceDisconnected(name);
        }
    }
}
