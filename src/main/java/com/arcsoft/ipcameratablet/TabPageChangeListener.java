package com.arcsoft.ipcameratablet;

import android.support.v4.view.ViewPager;

/** Keeps the screen's current page in step with the pager; a page change closes the panel. */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final RecordedVideosWithModeActivityEx owner;

    TabPageChangeListener(RecordedVideosWithModeActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        owner.currentIndex = position;
        if (owner.sideMenu != null && owner.sideMenu.isShowing()) {
            owner.sideMenu.hide();
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
