/*
 * Carries one view and four bounds fixed at construction, so that View.layout can be applied later
 * by whatever queue runs this Runnable.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$65 implements Runnable {
    final MainPhonePage page;
    final View view;
    final int left;
    final int top;
    final int right;
    final int bottom;

    MainPhonePage$65(MainPhonePage page, View view, int left, int top, int right, int bottom) {
        this.page = page;
        this.view = view;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        // The four values are edges in the parent's coordinates, as View.layout takes them: right
        // and bottom are not a width and height.
        view.layout(left, top, right, bottom);
    }
}
