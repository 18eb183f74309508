package com.arcsoft.ipcameratablet;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.PreferenceStore;

/** "Rate now" of the rate prompt: the store page of the app opens, and the prompt is not offered again. */
class MainTabletPage$28 implements DialogInterface.OnClickListener {
    final MainTabletPage page;
    final CameraInfo camera;
    final PreferenceStore store;

    MainTabletPage$28(MainTabletPage page, CameraInfo camera, PreferenceStore store) {
        this.page = page;
        this.camera = camera;
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        store.put("RateInAmazon", Long.MAX_VALUE - 604800000L).commit();
        try {
            page.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + page.activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // No app on this device opens the store link.
        }
    }
}
