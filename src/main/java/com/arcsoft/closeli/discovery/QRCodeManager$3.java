package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.data.DeviceInfo2;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.QrCodeUtils;

/**
 * Splits the device info across two QR codes and builds both before notifying through the handler.
 */
class QRCodeManager$3 implements Runnable {
    final boolean val$isFullInfo;
    final DeviceInfo2 val$deviceInfo;
    final QRCodeManager this$0;

    QRCodeManager$3(QRCodeManager qRCodeManager, boolean z, DeviceInfo2 deviceInfo2) {
        this.this$0 = qRCodeManager;
        this.val$isFullInfo = z;
        this.val$deviceInfo = deviceInfo2;
    }

    @Override
    public void run() {
        try {
            String strQRCodeTwo;
            int qrCodeImageWidth;
            // Same sizing as the single code: 200 pixels when the width reaches 1280 or the height
            // reaches 720, otherwise 100.
            if (DeviceUtils.getScreenWidth(this.this$0.context) >= 1280 || DeviceUtils.getScreenHeight(this.this$0.context) >= 720) {
                qrCodeImageWidth = 200;
            } else {
                qrCodeImageWidth = 100;
            }
            String strQRCodeOne = this.val$isFullInfo ? this.val$deviceInfo.getFirstPart() : this.val$deviceInfo.getFirstCompactPart();
            AppLog.debug("QRCodeManager", "start create first qrcode");
            this.this$0.firstQrCode = QrCodeUtils.createQrCode(strQRCodeOne, qrCodeImageWidth);
            AppLog.debug("QRCodeManager", "start create second qrcode");
            if (this.val$isFullInfo) {
                strQRCodeTwo = this.val$deviceInfo.getSecondPart();
            } else {
                strQRCodeTwo = this.val$deviceInfo.getSecondCompactPart();
            }
            AppLog.debug("QRCodeManager", "end create qrcode");
            this.this$0.secondQrCode = QrCodeUtils.createQrCode(strQRCodeTwo, qrCodeImageWidth);
            // Both fields are set before this post. If the second code fails, firstQrCode stays
            // set but nothing is posted.
            this.this$0.handler.post(new QRCodeManager$3$1(this));
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.debug("QRCodeManager", "create two qrcode exception: " + e.getMessage());
        }
    }
}
