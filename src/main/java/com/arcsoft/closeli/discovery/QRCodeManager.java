package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.arcsoft.closeli.data.DeviceInfo2;

/**
 * Shows the setup data as QR codes in an image view, drawn in the background. A special camera
 * type reads the data split in two codes, shown in turn; the others read one.
 */
public class QRCodeManager {
    final Activity context;
    final ImageView imageView;
    final Handler handler = new Handler();
    Bitmap firstQrCode;
    Bitmap secondQrCode;

    public QRCodeManager(Activity context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    /** Full data for a new camera, compact data (the network only) for a camera that changes its Wi-Fi. */
    public void generate(DeviceInfo2 info, boolean full) {
        handler.removeCallbacksAndMessages(null);
        Runnable task = info.isSpecialType() ? new QRCodeManager$3(this, full, info) : new QRCodeManager$2(this, full, info);
        new Thread(task, "QRCodeManager").start();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        firstQrCode = null;
        secondQrCode = null;
    }
}
