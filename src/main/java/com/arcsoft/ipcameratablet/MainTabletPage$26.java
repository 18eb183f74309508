/*
 * Stores a RateInAmazon value far in the future when the rate prompt is cancelled.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.PreferenceStore;

/** "Cancel" of the rate prompt: it is not offered again. */
class MainTabletPage$26 implements DialogInterface.OnClickListener {
    final MainTabletPage page;
    final CameraInfo camera;
    final PreferenceStore store;

    MainTabletPage$26(MainTabletPage page, CameraInfo camera, PreferenceStore store) {
        this.page = page;
        this.camera = camera;
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 604800000 ms is one week (7×24×3600×1000), so the stored value plus one week equals
        // Long.MAX_VALUE and stays in range of a long.
        store.put("RateInAmazon", Long.MAX_VALUE - 604800000L).commit();
    }
}
