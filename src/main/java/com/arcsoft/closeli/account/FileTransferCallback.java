package com.arcsoft.closeli.account;

/** The end of a file transfer with the cloud, on the main thread: 0 is success. */
public interface FileTransferCallback {
    void onComplete(int code);
}
