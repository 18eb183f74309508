/*
 * Loads the face list for the fragment's cameraSrc through FaceManager off the main thread. Back
 * on the main thread it either rebuilds the list on success or, for a load that showed a spinner,
 * dismisses the spinner and reports the failure.
 */
package com.arcsoft.closeli.fragment;

import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.closeli.ipc.stb.gzgd.R;

class FaceManagerFragment$3 extends BaseAsyncTask {
    final FaceManagerFragment fragment;

    final boolean showLoading;

    protected Boolean loadFaces(Void... avoid) {
        return FaceManager.getInstance().loadFaceList(fragment.context, fragment.cameraSrc);
    }

    protected void onLoadResult(Boolean isLoadSucc) {
        // Returns before touching views if onDestroy has already run; onDestroy dismisses the
        // spinner itself.
        if (fragment.isDestroyed) {
            return;
        }

        if (showLoading) {
            fragment.dismissProgress();
        }

        if (isLoadSucc) {
            // reloadFaces(false) clears pendingReload through resetLoadState when faces remain, so
            // this refresh does not chain another fetch.
            FaceManagerFragment.access$3100(fragment, false);
        } else {
            // A failed quiet load (showLoading false) shows nothing.
            if (showLoading) {
                FaceManagerFragment.access$3000(fragment, fragment.getString(R.string.hmm),
                        fragment.getString(R.string.setting_face_loading_face_list_failed));
            }
        }
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return loadFaces((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onLoadResult((Boolean)obj);
    }

    FaceManagerFragment$3(FaceManagerFragment fragment, boolean showLoading) {
        this.fragment = fragment;
        this.showLoading = showLoading;
    }
}
