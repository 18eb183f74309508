package com.arcsoft.closeli.discovery;

/** Shows the two QR codes in turn, two seconds each, until the manager is released. */
class QRCodeManager$3$1 implements Runnable {
    final QRCodeManager$3 task;
    private boolean second;

    QRCodeManager$3$1(QRCodeManager$3 task) {
        this.task = task;
    }

    @Override
    public void run() {
        QRCodeManager manager = task.manager;
        if (manager.firstQrCode == null || manager.secondQrCode == null) {
            return;
        }
        manager.imageView.setImageBitmap(second ? manager.secondQrCode : manager.firstQrCode);
        second = !second;
        manager.handler.postDelayed(this, 2000);
    }
}
