/*
 * Handles the add-face footer. It refuses when the face limit is reached, otherwise picks a camera
 * and passes it to the fragment's startRegistration checks.
 */
package com.arcsoft.closeli.fragment;

import android.text.TextUtils;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;

class FaceManagerFragment$11 implements android.view.View.OnClickListener {

    final FaceManagerFragment fragment;

    @Override
    public void onClick(View v) {
        ArrayList dataList = FaceManager.getInstance().getFaceList();
        // The limit is 10 faces and ChangXing is exempt. A null list skips the check. For example,
        // 10 loaded faces on another product show the max-number dialog and nothing more.
        if (AppConfig.productType != ProductType.ChangXing && dataList != null && dataList.size() >= 10) {
            FaceManagerFragment.access$3700(fragment, fragment.getString(R.string.face_registration_reach_max_num));
            return;
        }
        // Without a source, the camera count decides: more than one opens the picker, exactly one
        // registers directly, and none shows a toast.
        if (TextUtils.isEmpty(fragment.cameraSrc)) {
            ArrayList cameras = CameraManager.getInstance().getCameras();
            if (cameras.size() > 1)
                fragment.showCameraPicker();
            else
            if (1 == cameras.size())
                FaceManagerFragment.access$2100(fragment, (CameraInfo)cameras.get(0));
            else
                DeviceUtils.showToast(fragment.getActivity(), R.string.face_registration_no_camera);
        } else {
            CameraInfo info = CameraManager.getInstance().getCamera(fragment.cameraSrc);
            // On HemuPro, a source not found among regular cameras is looked up as a HemuPro
            // camera. If it is still null, the click does nothing.
            if (info == null && AppConfig.productType == ProductType.HemuPro)
                info = CameraManager.getInstance().getHemuProCamera(fragment.cameraSrc);
            if (info != null)
                FaceManagerFragment.access$2100(fragment, info);
        }
    }

    FaceManagerFragment$11(FaceManagerFragment fragment) {
        this.fragment = fragment;
    }
}
