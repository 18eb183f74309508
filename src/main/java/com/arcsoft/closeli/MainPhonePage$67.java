/*
 * Listener for the messaging reply to a camera action: the progress closes, a zero result marks
 * the camera active and requests a refresh, and the captured listener always gets the outcome.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponseListener;

class MainPhonePage$67 implements XmppResponseListener {
    final MainPhonePage page;
    final CameraActionListener listener;
    final CameraInfo camera;

    MainPhonePage$67(MainPhonePage page, CameraActionListener listener, CameraInfo camera) {
        this.page = page;
        this.listener = listener;
        this.camera = camera;
    }

    @Override
    public void onResponse(String srcId, XmppMessage request, XmppResponse response) {
        // The response must not be null; its result code 0 means success and any other value means
        // failure.
        boolean success = response.getResult() == 0;
        page.dismissProgress();
        if (success) {
            camera.setActive(true);
            page.requestRefresh();
        }
        listener.onCameraAction(camera, success);
    }
}
