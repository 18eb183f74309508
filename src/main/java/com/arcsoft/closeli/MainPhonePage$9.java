/*
 * Callback of a client version check: only the first result counts, and when its version differs
 * from and ranks above the running version, its version, download URL, checksum and URL type are
 * stored in the general preferences and broadcast.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.session.ClientCheckCallback;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.CheckClientRet;

class MainPhonePage$9 implements ClientCheckCallback {
    final MainPhonePage page;
    final String[] srcIds;
    final String version;

    MainPhonePage$9(MainPhonePage page, String[] srcIds, String version) {
        this.page = page;
        this.srcIds = srcIds;
        this.version = version;
    }

    /** A newer app is kept for the About page and announced to the screens that show it. */
    @Override
    public void onResult(CheckClientRet[] results) {
        // Stops on a null or empty array, a missing version, the same version, or one
        // isVersionNewer does not rank higher; for example current 2.1 and result 2.1 stop at the
        // equals test without reaching isVersionNewer.
        if (results == null || results.length == 0 || results[0].sVersion == null
                || results[0].sVersion.equals(version) || !page.isVersionNewer(version, results[0].sVersion)) {
            return;
        }
        CheckClientRet ret = results[0];
        // The four values are written before the broadcast goes out, and the broadcast carries the
        // same four values as extras.
        PreferenceStore.getInstance(page.activity, "GeneralInfo").put("com.closeli.ipc.stb.gzgd.ClientNewVersion", ret.sVersion)
                .put("com.closeli.ipc.stb.gzgd.ClientUrl", ret.sUrl).put("com.closeli.ipc.stb.gzgd.ClientChecksum", ret.sChecksum)
                .put("com.closeli.ipc.stb.gzgd.ClientUrlType", ret.iUrlType).commit();
        page.activity.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.ClientAvailable")
                .putExtra("com.closeli.ipc.stb.gzgd.ClientNewVersion", ret.sVersion)
                .putExtra("com.closeli.ipc.stb.gzgd.ClientUrl", ret.sUrl)
                .putExtra("com.closeli.ipc.stb.gzgd.ClientUrlType", ret.iUrlType)
                .putExtra("com.closeli.ipc.stb.gzgd.ClientChecksum", ret.sChecksum));
    }
}
