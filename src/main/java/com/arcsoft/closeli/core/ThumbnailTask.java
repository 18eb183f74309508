package com.arcsoft.closeli.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.arcsoft.esd.CloudServer;

/**
 * Fetches the picture of a recording from the cloud; the request names the camera and the time
 * ("srcId@time", as AccountSession.buildThumbnailRequest makes it). The listener gets the picture,
 * or null when the cloud has none.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
    public interface Listener {
        void onThumbnailLoaded(String id, Bitmap bitmap);
    }

    private final String id;
    private final String request;
    private final Listener listener;

    public ThumbnailTask(Activity activity, String id, String request, Listener listener) {
        this.id = id;
        this.request = request;
        this.listener = listener;
    }

    public void execute() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        int at = request.lastIndexOf('@');
        byte[] data = CloudServer.get().getThumbnail(request.substring(0, at), Long.parseLong(request.substring(at + 1)));
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        listener.onThumbnailLoaded(id, bitmap);
    }
}
