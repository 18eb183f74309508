package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.account.FileTransferCallback;

import java.io.File;

/** The end of the upload of the rewritten device list: the temporary file goes, the screen closes. */
class ConfigUploadCallback implements FileTransferCallback {
    final ConfigFileCallback callback;
    final File file;

    ConfigUploadCallback(ConfigFileCallback callback, File file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void onComplete(int code) {
        callback.outer.dismissProgress();
        if (code != 0) {
            callback.outer.runOnUiThread(new UploadFailedRunnable(this));
        }
        if (file.exists()) {
            file.delete();
        }
        callback.outer.finishAndNavigate(false);
    }
}
