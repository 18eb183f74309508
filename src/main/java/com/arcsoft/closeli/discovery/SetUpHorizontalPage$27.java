/*
 * Keeps the owner's animating flag true for the length of an animation. When the animation ends,
 * it hides the Wi-Fi name list and hint and shows the edit-text divider.
 */
package com.arcsoft.closeli.discovery;

import android.view.animation.Animation;

import com.closeli.ipc.stb.gzgd.R;

class SetUpHorizontalPage$27 implements Animation.AnimationListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$27(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.owner.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 8 is View.GONE and 0 is View.VISIBLE; animating is cleared only after the views are
        // settled.
        this.owner.wifiNameList.setVisibility(8);
        this.owner.wifiNameHint.setVisibility(8);
        this.owner.stepFiveView.findViewById(R.id.edittext_divider).setVisibility(0);
        this.owner.animating = false;
    }
}
