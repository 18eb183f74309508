/*
 * Builds a single QR code bitmap from device info, then posts a runnable that holds that bitmap to
 * the manager's handler. The manager supplies the context used for screen size and the handler
 * used for the result.
 */
package com.arcsoft.closeli.discovery;

import android.graphics.Bitmap;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.data.DeviceInfo2;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.QrCodeUtils;

class QRCodeManager$2 implements Runnable {
    final boolean isFullInfo;
    final DeviceInfo2 deviceInfo;
    final QRCodeManager manager;

    QRCodeManager$2(QRCodeManager manager, boolean isFullInfo, DeviceInfo2 deviceInfo) {
        this.manager = manager;
        this.isFullInfo = isFullInfo;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        try {
            int qrCodeImageWidth;
            // A QR code is 200 pixels wide if either the screen width reaches 1280 or the height
            // reaches 720; otherwise it is 100. For example, a 1024x768 screen gets 200 because
            // its height qualifies, while 800x480 gets 100.
            if (DeviceUtils.getScreenWidth(this.manager.context) >= 1280 || DeviceUtils.getScreenHeight(this.manager.context) >= 720) {
                qrCodeImageWidth = 200;
            } else {
                qrCodeImageWidth = 100;
            }
            // The full flag picks toString; otherwise the compact string is used. This choice
            // decides how much data the single code holds.
            String strQRCodeOne = this.isFullInfo ? this.deviceInfo.toString() : this.deviceInfo.toCompactString();
            AppLog.debug("QRCodeManager", "start create one qrcode");
            Bitmap qrCodeOne = QrCodeUtils.createQrCode(strQRCodeOne, qrCodeImageWidth);
            AppLog.debug("QRCodeManager", "end create one qrcode");
            // The bitmap is handed over through the handler, not returned. If encoding throws,
            // nothing is posted and the error is only logged.
            this.manager.handler.post(new QRCodeManager$2$1(this, qrCodeOne));
        } catch (Exception ex) {
            AppLog.debug("QRCodeManager", "create one qrcode exception: " + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
