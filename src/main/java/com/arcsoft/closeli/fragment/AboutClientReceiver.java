/*
 * Handles the ClientAvailable broadcast by reading the new version, download URL, URL type,
 * checksum and force flag from the extras and passing them to the owning fragment's
 * showClientUpdate. Broadcasts with any other action are ignored.
 */
package com.arcsoft.closeli.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AboutClientReceiver extends BroadcastReceiver {

    final AboutFragment owner;

    AboutClientReceiver(AboutFragment aboutfragment) {
        owner = aboutfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.closeli.ipc.stb.gzgd.ClientAvailable".equals(intent.getAction())) {
            // Missing flag and type extras default to false and 0. Missing string extras come
            // through as null and are passed on unchanged.
            boolean bForceUpdate = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ForceUpdateApp", false);
            String strClientNewVersion = intent.getStringExtra("com.closeli.ipc.stb.gzgd.ClientNewVersion");
            String strClientUrl = intent.getStringExtra("com.closeli.ipc.stb.gzgd.ClientUrl");
            int urlType = intent.getIntExtra("com.closeli.ipc.stb.gzgd.ClientUrlType", 0);
            String checkSum = intent.getStringExtra("com.closeli.ipc.stb.gzgd.ClientChecksum");
            owner.showClientUpdate(strClientNewVersion, strClientUrl, urlType, checkSum, bForceUpdate);
        }
    }
}
