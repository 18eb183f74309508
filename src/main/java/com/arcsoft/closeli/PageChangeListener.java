/*
 * Pager listener shared by two recording screens: each selection is written into that screen's
 * currentPage, and the screen's calendar panel is hidden if it shows; an activity of any other
 * type is left untouched.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.arcsoft.closeli.ui.CalendarPanel;

/** Keeps the recordings screen's current page in step with the pager; a page change ends edit mode. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final Activity activity;

    public PageChangeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        CalendarPanel panel = null;
        // The activity's runtime type chooses the fields: RecordedVideosWithModeActivity gives its
        // editManager and FavoritesActivity its videoHelper; for any other type panel stays null.
        if (activity instanceof RecordedVideosWithModeActivity) {
            ((RecordedVideosWithModeActivity) activity).currentPage = position;
            panel = ((RecordedVideosWithModeActivity) activity).editManager;
        } else if (activity instanceof FavoritesActivity) {
            ((FavoritesActivity) activity).currentPage = position;
            panel = ((FavoritesActivity) activity).videoHelper;
        }
        // A panel that is null or already closed is not touched.
        if (panel != null && panel.isShowing()) {
            panel.hide();
        }
    }

    /**
     * Scroll progress is not tracked; only the final selection matters here.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
