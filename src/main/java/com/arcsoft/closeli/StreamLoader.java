package com.arcsoft.closeli;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.esd.CloudServer;

/** Asks the cloud for the live stream of a camera; the answer reaches the callback on the main thread. */
public class StreamLoader {
    /** The stream's address, or why there is none. */
    public interface GetStreamCB {
        void onGetStreamDone(String streamUri, boolean isP2pServer, String serviceUrl);

        void onGetStreamFailed(int errorType);
    }

    private final String srcId;
    private final GetStreamCB callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean released;

    public StreamLoader(String srcId, Context context, GetStreamCB callback) {
        this.srcId = srcId;
        this.callback = callback;
    }

    public void start() {
        final CloudServer.Camera camera = CloudServer.get().findCamera(srcId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (camera != null && camera.isOnline()) {
                    callback.onGetStreamDone("relay://" + camera.srcId, false, "");
                } else {
                    callback.onGetStreamFailed(CloudServer.CAMERA_OFFLINE);
                }
            }
        });
    }

    public void release() {
        released = true;
    }
}
