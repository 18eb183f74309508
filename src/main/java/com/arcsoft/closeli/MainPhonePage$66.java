/*
 * Purchase callback for a camera action: the progress always closes, a zero result marks the
 * camera active and asks the page to refresh, and the action listener hears the outcome.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseCallback;

class MainPhonePage$66 implements PurchaseCallback {
    final MainPhonePage page;
    final CameraActionListener listener;
    final CameraInfo camera;

    MainPhonePage$66(MainPhonePage page, CameraActionListener listener, CameraInfo camera) {
        this.page = page;
        this.listener = listener;
        this.camera = camera;
    }

    @Override
    public void onResult(String srcId, int command, int subtype, Object value, int result) {
        // Only 0 counts as success; any other code, for example 1, leaves the camera untouched and
        // reports false.
        boolean success = result == 0;
        page.dismissProgress();
        if (success) {
            camera.setActive(true);
            page.requestRefresh();
        }
        // Reached on both paths, after the refresh request when the action succeeded.
        listener.onCameraAction(camera, success);
    }
}
