package com.arcsoft.closeli;

import android.view.View;
import android.view.animation.Animation;

/** The end of a fade: a view faded out (alpha 0) is gone, one faded in stays shown. */
class FadeListener implements Animation.AnimationListener {
    final PlayerBarController controller;
    final int to;
    final View view;

    FadeListener(PlayerBarController controller, int to, View view) {
        this.controller = controller;
        this.to = to;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(to == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
