package com.arcsoft.closeli.discovery;

/**
 * After the camera took the settings in ad-hoc mode, waits for it to leave its network (the
 * phone loses its connection); then Next shows.
 */
class WifiDisconnectWaiter implements Runnable {
    final StatusReceiver receiver;

    WifiDisconnectWaiter(StatusReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        while (!receiver.activity.networkDown) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                receiver.activity.uiHandler.post(new WifiErrorRunnable(this));
                return;
            }
        }
        receiver.activity.postButtonState(true);
    }
}
