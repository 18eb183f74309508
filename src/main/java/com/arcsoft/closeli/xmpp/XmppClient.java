package com.arcsoft.closeli.xmpp;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.esd.CloudServer;

/** Sends commands to cameras through the cloud's relay; replies reach the listener on the main thread. */
public class XmppClient {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void send(final String srcId, final XmppRequest request, final XmppResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final XmppResponse response = new XmppResponse(request,
                        CloudServer.get().relay(srcId, request.command, request.subtype, request.value));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onResponse(srcId, request, response);
                        }
                    }
                });
            }
        }, "XmppSend").start();
    }
}
