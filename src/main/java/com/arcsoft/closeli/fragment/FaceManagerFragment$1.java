package com.arcsoft.closeli.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The face page's messages from its loaders and from the camera events: a person's picture
 * record arrived (so its image loads), a person's image is done, the list is due for a refresh,
 * or the account's faces changed in the cloud.
 */
class FaceManagerFragment$1 extends Handler {
    static final int MSG_DETAILS_LOADED = 1;
    static final int MSG_IMAGE_LOADED = 2;
    static final int MSG_REFRESH = 3;
    static final int MSG_FACES_CHANGED = 4;

    final FaceManagerFragment fragment;

    FaceManagerFragment$1(FaceManagerFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.isDestroyed) {
            return;
        }
        switch (msg.what) {
            case MSG_DETAILS_LOADED:
                FaceManagerFragment.access$3600(fragment, (String) msg.obj);
                break;
            case MSG_IMAGE_LOADED:
                fragment.adapter.notifyDataSetChanged();
                fragment.markLoaded((String) msg.obj);
                break;
            case MSG_REFRESH:
                fragment.adapter.notifyDataSetChanged();
                break;
            case MSG_FACES_CHANGED:
                new FaceManagerFragment$3(fragment, false).execute(new Void[0]);
                break;
            default:
                break;
        }
    }
}
