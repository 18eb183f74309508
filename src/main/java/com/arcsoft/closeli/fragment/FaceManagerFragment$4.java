package com.arcsoft.closeli.fragment;

/**
 * Waits until every listed person's image is loaded, or the load time is up, and then has the
 * list drawn again, so that a person whose image never came shows the default face.
 */
class FaceManagerFragment$4 implements Runnable {
    final FaceManagerFragment fragment;

    FaceManagerFragment$4(FaceManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + fragment.LOAD_TIMEOUT_MS;
        try {
            while (!fragment.isDestroyed && !fragment.isAllLoaded() && System.currentTimeMillis() < end) {
                Thread.sleep(200);
            }
        } catch (InterruptedException e) {
            return;
        }
        fragment.handler.sendEmptyMessage(FaceManagerFragment$1.MSG_REFRESH);
    }
}
