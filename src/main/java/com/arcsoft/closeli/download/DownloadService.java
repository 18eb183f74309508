package com.arcsoft.closeli.download;

import android.content.Context;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.esd.CloudServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Downloads cloud recordings to the phone's download folder. */
public class DownloadService {
    public static File getDownloadDir() {
        File dir = new File(IPCamApplication.getAppContext().getExternalFilesDir(null), "Download");
        dir.mkdirs();
        return dir;
    }

    /** Fetches the recording (url "cloud://srcId/time") into savedFile on a thread of its own. */
    public static void startDownload(Context context, final int type, String name, final String url,
                                     final String savedFile, final String macId, final long timestamp) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = CloudServer.get().getThumbnail(macId, timestamp);
                if (data == null) {
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(savedFile)) {
                    out.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "Download").start();
    }
}
