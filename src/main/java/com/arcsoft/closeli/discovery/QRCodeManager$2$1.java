package com.arcsoft.closeli.discovery;

import android.graphics.Bitmap;

/** Puts the one QR code into the image view. */
class QRCodeManager$2$1 implements Runnable {
    final QRCodeManager$2 task;
    final Bitmap code;

    QRCodeManager$2$1(QRCodeManager$2 task, Bitmap code) {
        this.task = task;
        this.code = code;
    }

    @Override
    public void run() {
        task.manager.firstQrCode = code;
        task.manager.imageView.setImageBitmap(code);
    }
}
