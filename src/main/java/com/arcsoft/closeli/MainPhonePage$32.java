/*
 * Handles a decline of the rating prompt by closing it and storing a very large value under the
 * rating key, so the prompt does not return.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.PreferenceStore;

class MainPhonePage$32 implements DialogInterface.OnClickListener {
    final MainPhonePage page;
    final CameraInfo camera;
    final PreferenceStore prefs;

    MainPhonePage$32(MainPhonePage page, CameraInfo camera, PreferenceStore prefs) {
        this.page = page;
        this.camera = camera;
        this.prefs = prefs;
    }

    /** No rating: the prompt does not come again. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The same value is written when the user rates, so both answers end the prompt in the
        // same way.
        prefs.put("RateInAmazon", Long.MAX_VALUE / 2).commit();
    }
}
