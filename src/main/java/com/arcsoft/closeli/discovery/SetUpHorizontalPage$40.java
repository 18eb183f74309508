/*
 * After the Wi-Fi step is laid out, sets the width of its content to the step-two image width so
 * the two pages line up. The listener removes itself first, so this runs on the first layout pass
 * only.
 */
package com.arcsoft.closeli.discovery;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.closeli.ipc.stb.gzgd.R;

class SetUpHorizontalPage$40 implements ViewTreeObserver.OnGlobalLayoutListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$40(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onGlobalLayout() {
        this.owner.stepFiveView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ViewGroup.LayoutParams ll = this.owner.stepFiveView.findViewById(R.id.setup_step5).getLayoutParams();
        ll.width = this.owner.stepTwoView.findViewById(R.id.setup_img2).getWidth();
        this.owner.stepFiveView.findViewById(R.id.setup_step5).setLayoutParams(ll);
    }
}
