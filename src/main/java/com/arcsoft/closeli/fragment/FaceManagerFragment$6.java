/*
 * Fetches one person's picture record on a worker thread. On success it stores the record on the
 * item and posts MSG_DETAILS_LOADED with the person id, and the handler then starts the decode.
 */
package com.arcsoft.closeli.fragment;

import com.arcsoft.closeli.data.FaceImage;
import com.arcsoft.closeli.data.FaceItem;
import com.arcsoft.closeli.face.FaceManager;

/** Fetches a person's face picture record from the face service, for the account of the unified id. */
class FaceManagerFragment$6 implements Runnable {
    final FaceManagerFragment fragment;
    final String unifiedId;
    final FaceItem item;

    FaceManagerFragment$6(FaceManagerFragment fragment, String unifiedId, FaceItem item) {
        this.fragment = fragment;
        this.unifiedId = unifiedId;
        this.item = item;
    }

    @Override
    public void run() {
        FaceImage faceImage = FaceManager.getInstance().loadFaceImage(unifiedId, item.data.getPersonId());
        // A null record posts nothing, so the item keeps waiting for a record until the load time
        // runs out.
        if (faceImage != null) {
            item.data.setFaceImage(faceImage);
            fragment.handler.obtainMessage(FaceManagerFragment$1.MSG_DETAILS_LOADED, item.data.getPersonId()).sendToTarget();
        }
    }
}
