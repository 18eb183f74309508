/*
 * Positive button of the plan-upgrade dialog. It closes the dialog and opens the purchase screen
 * for the camera, passing its source and device ids. Request code 0 sends the result back to the
 * fragment's onActivityResult.
 */
package com.arcsoft.closeli.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;

class FaceManagerFragment$15 implements android.content.DialogInterface.OnClickListener {

    final FaceManagerFragment fragment;
    final CameraInfo info;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        android.content.Intent intent = new Intent(fragment.context, DVRPlanActivity.class);
        // DVRPlanActivity is the default. Closeli uses CloseliServiceActivity; otherwise
        // useHemuDvrPurchase selects HemuDVRPlanPurchaseActivity.
        if (AppConfig.productType == ProductType.Closeli)
            intent.setClass(fragment.context, CloseliServiceActivity.class);
        else
        if (AppConfig.useHemuDvrPurchase)
            intent.setClass(fragment.context, HemuDVRPlanPurchaseActivity.class);
        // info was captured when the dialog was built, so these ids belong to the camera that
        // asked for the face service, not to any later choice.
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", info.getSrcId());
        intent.putExtra("com.closeli.ipc.stb.gzgd.did", info.getDeviceId());
        fragment.startActivityForResult(intent, 0);
    }

    FaceManagerFragment$15(FaceManagerFragment fragment, CameraInfo info) {
        this.fragment = fragment;
        this.info = info;
    }
}
