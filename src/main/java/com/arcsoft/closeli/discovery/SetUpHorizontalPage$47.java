/*
 * After step six is laid out, sets the width of its content to the step-two image width so the
 * pages line up. The listener removes itself first, so this runs once, on the first layout pass.
 */
package com.arcsoft.closeli.discovery;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.closeli.ipc.stb.gzgd.R;

class SetUpHorizontalPage$47 implements ViewTreeObserver.OnGlobalLayoutListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$47(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onGlobalLayout() {
        this.owner.stepSixView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ViewGroup.LayoutParams ll = this.owner.stepSixView.findViewById(R.id.setup_step6).getLayoutParams();
        ll.width = this.owner.stepTwoView.findViewById(R.id.setup_img2).getWidth();
        this.owner.stepSixView.findViewById(R.id.setup_step6).setLayoutParams(ll);
    }
}
