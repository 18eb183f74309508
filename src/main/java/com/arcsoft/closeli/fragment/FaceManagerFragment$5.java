package com.arcsoft.closeli.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.arcsoft.closeli.data.FaceImage;
import com.arcsoft.closeli.data.FaceItem;

/**
 * Decodes a person's face picture once its record has arrived; without a record the load waits
 * for it (state 0 again), and a record without a picture shows the default face.
 */
class FaceManagerFragment$5 implements Runnable {
    final FaceManagerFragment fragment;
    final FaceItem item;

    FaceManagerFragment$5(FaceManagerFragment fragment, FaceItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        FaceImage faceImage = item.data.getFaceImage();
        if (faceImage == null) {
            item.loadState = 0;
            return;
        }
        Bitmap bitmap = faceImage.data == null ? null
                : BitmapFactory.decodeByteArray(faceImage.data, 0, faceImage.data.length);
        item.image = bitmap != null ? bitmap : fragment.defaultBitmap;
        fragment.handler.obtainMessage(FaceManagerFragment$1.MSG_IMAGE_LOADED, item.data.getPersonId()).sendToTarget();
    }
}
