/*
 * Once step two has been measured, sizes four QR-code panels to the step-two image width plus 40
 * dp. It also stores that width in qrcodeWidth, which is later passed to the update screen.
 */
package com.arcsoft.closeli.discovery;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class SetUpHorizontalPage$34 implements ViewTreeObserver.OnGlobalLayoutListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$34(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the resize runs on the first layout pass only and
        // not on every later one.
        this.owner.stepTwoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The 40 dp is converted to pixels by density: an image 300 px wide at density 2.0 gives
        // 300 + 80 = 380 px.
        int width = this.owner.stepTwoView.findViewById(R.id.setup_img2).getWidth() + ((int) (40.0f * DeviceUtils.getDensity(this.owner.activity)));
        this.owner.qrcodeWidth = width;
        // Each changed LayoutParams is set back with setLayoutParams so the new width is applied.
        ViewGroup.LayoutParams ll = this.owner.findViewById(R.id.scan_qrcode_prepare).getLayoutParams();
        ll.width = width;
        this.owner.findViewById(R.id.scan_qrcode_prepare).setLayoutParams(ll);
        ll = this.owner.findViewById(R.id.scanfailed_qrcode_tip).getLayoutParams();
        ll.width = width;
        this.owner.findViewById(R.id.scanfailed_qrcode_tip).setLayoutParams(ll);
        ll = this.owner.findViewById(R.id.scan_qrcode_tip).getLayoutParams();
        ll.width = width;
        this.owner.findViewById(R.id.scan_qrcode_tip).setLayoutParams(ll);
        ll = this.owner.findViewById(R.id.scan_qrcode_timeout).getLayoutParams();
        ll.width = width;
        this.owner.findViewById(R.id.scan_qrcode_timeout).setLayoutParams(ll);
    }
}
