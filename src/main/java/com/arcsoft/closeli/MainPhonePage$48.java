package com.arcsoft.closeli;

import com.mobeta.android.dslv.DragSortListView;

class MainPhonePage$48 implements DragSortListView.DragScrollProfile {
    final MainPhonePage page;

    MainPhonePage$48(MainPhonePage page) {
        this.page = page;
    }

    /** Slow near the inner side of the edge zone, fast at the edge itself. */
    @Override
    public float getSpeed(float w, long t) {
        return w > 0.8f ? 2.0f : w;
    }
}
