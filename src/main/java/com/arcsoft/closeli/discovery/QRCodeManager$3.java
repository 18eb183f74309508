/*
 * Splits device info into two strings and encodes each as a QR code bitmap. The bitmaps are stored
 * in the manager's firstQrCode and secondQrCode fields, and then a runnable is posted to the
 * manager's handler. The posted runnable receives no bitmaps, so those two fields are how the
 * results are passed on.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.data.DeviceInfo2;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.QrCodeUtils;

class QRCodeManager$3 implements Runnable {
    final boolean isFullInfo;
    final DeviceInfo2 deviceInfo;
    final QRCodeManager manager;

    QRCodeManager$3(QRCodeManager manager, boolean isFullInfo, DeviceInfo2 deviceInfo) {
        this.manager = manager;
        this.isFullInfo = isFullInfo;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        try {
            String strQRCodeTwo;
            int qrCodeImageWidth;
            // Uses the same size rule as the single-code builder: 200 pixels when the width is at
            // least 1280 or the height at least 720, otherwise 100.
            if (DeviceUtils.getScreenWidth(this.manager.context) >= 1280 || DeviceUtils.getScreenHeight(this.manager.context) >= 720) {
                qrCodeImageWidth = 200;
            } else {
                qrCodeImageWidth = 100;
            }
            String strQRCodeOne = this.isFullInfo ? this.deviceInfo.getFirstPart() : this.deviceInfo.getFirstCompactPart();
            AppLog.debug("QRCodeManager", "start create first qrcode");
            // The first field is set before the second string is chosen. If the second encoding
            // throws, firstQrCode keeps the new bitmap, secondQrCode keeps its old value, and
            // nothing is posted.
            this.manager.firstQrCode = QrCodeUtils.createQrCode(strQRCodeOne, qrCodeImageWidth);
            AppLog.debug("QRCodeManager", "start create second qrcode");
            if (this.isFullInfo) {
                strQRCodeTwo = this.deviceInfo.getSecondPart();
            } else {
                strQRCodeTwo = this.deviceInfo.getSecondCompactPart();
            }
            AppLog.debug("QRCodeManager", "end create qrcode");
            this.manager.secondQrCode = QrCodeUtils.createQrCode(strQRCodeTwo, qrCodeImageWidth);
            // This is posted only after both fields have been assigned.
            this.manager.handler.post(new QRCodeManager$3$1(this));
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.debug("QRCodeManager", "create two qrcode exception: " + e.getMessage());
        }
    }
}
