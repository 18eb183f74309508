/*
 * Routes a tap on a camera row and the result of turning that camera on. An offline camera shows
 * troubleshooting, and an online camera that is turned off is connected with this object as the
 * callback. onCameraAction then opens live view on success or shows a failure toast.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class MainPhonePage$52 implements AdapterView.OnItemClickListener, CameraActionListener {
    final MainPhonePage page;

    MainPhonePage$52(MainPhonePage page) {
        this.page = page;
    }

    /**
     * A tapped camera opens its live view; an offline one shows how to bring it back, and a
     * turned-off one is turned on first.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CameraListItem item = page.cameraAdapter.getCameraItem(position);
        // Positions for which the adapter has no camera item are ignored.
        if (item == null) {
            return;
        }
        if (!item.camera.isOnline()) {
            page.showTroubleShoot(item.camera);
        } else if (!item.camera.isTurnedOn()) {
            page.connectCameraIfAllowed(item.camera, this, true);
        } else {
            page.openCameraPreview(item.camera);
        }
    }

    @Override
    public void onCameraAction(CameraInfo camera, boolean success) {
        if (success) {
            page.openCameraPreview(camera);
        } else {
            DeviceUtils.showToast(page.activity, page.getString(R.string.turn_on_camera_failed));
        }
    }
}
