package com.arcsoft.closeli.download;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/** Where recordings are downloaded to: one file per download address, named by its item. */
public class DownloadService {
    public static File getDownloadDir() {
        return new File(Environment.getExternalStorageDirectory(), "IPCam/Download");
    }

    /** The file that a download of this address is saved as. */
    public static File getFile(String url) {
        return new File(getDownloadDir(), Uri.parse(url).getLastPathSegment());
    }

    public boolean isDownloaded(String url) {
        return url != null && getFile(url).isFile();
    }
}
