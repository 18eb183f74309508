/*
 * Receives camera-check results and, unless scanning was cancelled, passes a single result to the
 * owner. It then reports success through message 1 when the success QR view is not yet visible.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.camera.CameraCheckListener;
import com.arcsoft.esd.CheckCameraRet;
import com.closeli.ipc.stb.gzgd.R;

import java.util.List;

class SetUpHorizontalPage$53 implements CameraCheckListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$53(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onCheckCameraResult(List<String> srcIds, CheckCameraRet[] ret, boolean hasTimeout, boolean isFinished) {
        if (!this.owner.scanCancelled) {
            // Results are used only when both arrays exist and their lengths match; the loop
            // condition limits this to a list of exactly one id.
            if (!(srcIds == null || ret == null || srcIds.size() != ret.length)) {
                for (int i = 0; i < srcIds.size() && srcIds.size() == 1; i++) {
                    this.owner.onCameraChecked(ret[i]);
                }
            }
            // 0 is View.VISIBLE; removing pending message 4 keeps a timeout from overriding the
            // success.
            if (this.owner.findView(R.id.scan_qrcode_suc).getVisibility() != 0) {
                this.owner.handler.removeMessages(4);
                this.owner.handler.sendEmptyMessage(1);
            }
        }
    }
}
