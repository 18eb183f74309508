package com.arcsoft.ipcameratablet;

import android.support.v4.view.ViewPager;

/** Keeps the screen's current page in step with the pager; a page change closes the panel. */
class TabChangeListener implements ViewPager.OnPageChangeListener {
    final FavoritesActivityEx owner;

    TabChangeListener(FavoritesActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        owner.currentPage = position;
        if (owner.calendarPanel != null && owner.calendarPanel.isShowing()) {
            owner.calendarPanel.hide();
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
