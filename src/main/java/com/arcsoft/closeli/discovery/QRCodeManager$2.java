package com.arcsoft.closeli.discovery;

import android.graphics.Bitmap;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.data.DeviceInfo2;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.QrCodeUtils;

/**
 * Builds one QR code for the device info, then hands the bitmap to the handler.
 */
class QRCodeManager$2 implements Runnable {
    final boolean val$isFullInfo;
    final DeviceInfo2 val$deviceInfo;
    final QRCodeManager this$0;

    QRCodeManager$2(QRCodeManager qRCodeManager, boolean z, DeviceInfo2 deviceInfo2) {
        this.this$0 = qRCodeManager;
        this.val$isFullInfo = z;
        this.val$deviceInfo = deviceInfo2;
    }

    @Override
    public void run() {
        try {
            int qrCodeImageWidth;
            // 200 pixels when either screen dimension reaches the threshold, otherwise 100. For
            // example, 1024x768 gets 200 because its height is at least 720.
            if (DeviceUtils.getScreenWidth(this.this$0.context) >= 1280 || DeviceUtils.getScreenHeight(this.this$0.context) >= 720) {
                qrCodeImageWidth = 200;
            } else {
                qrCodeImageWidth = 100;
            }
            String strQRCodeOne = this.val$isFullInfo ? this.val$deviceInfo.toString() : this.val$deviceInfo.toCompactString();
            AppLog.debug("QRCodeManager", "start create one qrcode");
            Bitmap qrCodeOne = QrCodeUtils.createQrCode(strQRCodeOne, qrCodeImageWidth);
            AppLog.debug("QRCodeManager", "end create one qrcode");
            this.this$0.handler.post(new QRCodeManager$2$1(this, qrCodeOne));
        } catch (Exception ex) {
            // Failures are only logged. Nothing is posted, so no bitmap arrives.
            AppLog.debug("QRCodeManager", "create one qrcode exception: " + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
