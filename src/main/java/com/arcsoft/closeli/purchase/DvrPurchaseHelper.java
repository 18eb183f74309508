/*
 * Each start() runs one blocking getDvrService query on a new thread and posts the resulting id to
 * the listener on the main thread.
 */
package com.arcsoft.closeli.purchase;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.esd.CloudServer;

/** Asks the cloud's billing which DVR plan a camera has (0: none); the answer comes on the main thread. */
public class DvrPurchaseHelper {
    public interface DvrSubscriptionListener {
        void onResult(int serviceId);
    }

    private final String deviceId;
    private final DvrSubscriptionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * cancel() only stops the delivery; the cloud query still runs to its end.
     */
    private volatile boolean cancelled;

    public DvrPurchaseHelper(String deviceId, DvrSubscriptionListener listener) {
        this.deviceId = deviceId;
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int serviceId = CloudServer.get().getDvrService(deviceId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the result is delivered, so a cancel after the answer was
                        // posted but before it runs still holds it back.
                        if (!cancelled) {
                            listener.onResult(serviceId);
                        }
                    }
                });
            }
        }, "DvrPurchaseHelper").start();
    }

    public void cancel() {
        cancelled = true;
    }
}
