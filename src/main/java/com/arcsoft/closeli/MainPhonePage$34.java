package com.arcsoft.closeli;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.PreferenceStore;

class MainPhonePage$34 implements DialogInterface.OnClickListener {
    final MainPhonePage page;
    final CameraInfo camera;
    final PreferenceStore prefs;

    MainPhonePage$34(MainPhonePage page, CameraInfo camera, PreferenceStore prefs) {
        this.page = page;
        this.camera = camera;
        this.prefs = prefs;
    }

    /** Opens the app's page in the app store; rated once, the prompt does not come again. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        prefs.put("RateInAmazon", Long.MAX_VALUE / 2).commit();
        try {
            page.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + page.activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // No app on this device opens the store link.
        }
        page.setGoToBackground(false);
    }
}
