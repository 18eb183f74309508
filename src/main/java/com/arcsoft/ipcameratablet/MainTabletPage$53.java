/*
 * Keeps a view and the four edges given at construction, and lays the view out at those edges when
 * run, so the layout can be posted to run later.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

/** Lays a view out at the place given. */
class MainTabletPage$53 implements Runnable {
    final MainTabletPage page;
    final View view;
    final int l;
    final int t;
    final int r;
    final int b;

    MainTabletPage$53(MainTabletPage page, View view, int l, int t, int r, int b) {
        this.page = page;
        this.view = view;
        this.l = l;
        this.t = t;
        this.r = r;
        this.b = b;
    }

    @Override
    public void run() {
        view.layout(l, t, r, b);
    }
}
