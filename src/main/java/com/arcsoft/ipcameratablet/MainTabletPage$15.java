package com.arcsoft.ipcameratablet;

import android.widget.AbsListView;

/** When a grid page stops scrolling, the thumbnails follow the tiles now shown. */
class MainTabletPage$15 implements AbsListView.OnScrollListener {
    final MainTabletPage page;

    MainTabletPage$15(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            page.updatePreviewTask(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
