/*
 * Fetches a camera's DVR plans from the cloud on a new thread each time load is called, using the
 * session's cloud token. The list reaches the listener through a handler on the main looper.
 */
package com.arcsoft.ipcameratablet.videos;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.esd.CloudServer;
import com.arcsoft.esd.ServicePurInfo;

import java.util.List;

/** Loads the DVR plans on sale for a camera; they come to the listener on the main thread. */
public class PlanLoader {
    public interface Listener {
        void onPlansLoaded(List<ServicePurInfo> plans);
    }

    private final String macId;
    private final Listener listener;

    public PlanLoader(String macId, String deviceId, Listener listener) {
        this.macId = macId;
        this.listener = listener;
    }

    public void load() {
        // The token is read on the calling thread before the worker starts, so the request uses
        // the session as it was at the call.
        final String token = AccountSession.getCloudToken();
        // The handler is bound to the main looper rather than the caller's, so load can be called
        // from any thread and the listener still runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Whatever getServicePlans returns is passed on unchanged; this class makes no
                // checks on it.
                final List<ServicePurInfo> plans = CloudServer.get().getServicePlans(token, macId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPlansLoaded(plans);
                    }
                });
            }
        }, "PlanLoader").start();
    }
}
