package com.arcsoft.closeli;

import android.widget.AbsListView;

class MainPhonePage$53 implements AbsListView.OnScrollListener {
    final MainPhonePage page;

    MainPhonePage$53(MainPhonePage page) {
        this.page = page;
    }

    /** When the list comes to rest, the thumbnails of the rows now shown are fetched. */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            page.updatePreviewTasks(0, 0);
        }
    }

    private int shownFirst = -1, shownCount = -1;

    /** The list also calls this when its rows change: new rows get their thumbnails. */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (page.previewManager != null && (firstVisibleItem != shownFirst || totalItemCount != shownCount)) {
            shownFirst = firstVisibleItem;
            shownCount = totalItemCount;
            page.updatePreviewTasks(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
        }
    }
}
