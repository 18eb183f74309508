package com.arcsoft.closeli.download;

import android.content.Context;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.esd.CloudServer;
import java.io.FileOutputStream;
import java.io.IOException;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/** Where recordings are downloaded to: one file per download address, named by its item. */
public class DownloadService {
    /** The download folder on the device's storage, made when the storage is there. */
    public static File getDownloadDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "IPCam/Download");
        dir.mkdirs();
        return dir;
    }

    /** The file that a download of this address is saved as. */
    public static File getFile(String url) {
        return new File(getDownloadDir(), Uri.parse(url).getLastPathSegment());
    }

    public boolean isDownloaded(String url) {
        return url != null && getFile(url).isFile();
    }


    /**
     * Fetches the recording that the url names (https://server/record/ID.mp4?token=T) from the
     * cloud's record service into savedFile, on a thread of its own.
     */
    public static void startDownload(Context context, final int type, String name, final String url,
                                     final String savedFile, final String macId, final long timestamp) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri source = Uri.parse(url);
                byte[] data = CloudServer.get().getRecord(source.getQueryParameter("token"),
                        Long.parseLong(source.getLastPathSegment().replace(".mp4", "")));
                if (data == null) {
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(savedFile)) {
                    out.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                    new File(savedFile).delete();
                }
            }
        }, "Download").start();
    }
}
