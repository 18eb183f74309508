/*
 * Supplies a ViewPager with the views of a private copy of recorded-video pages, each page giving
 * its own view and mode. instantiateItem attaches a page's view and returns that view as the item
 * key, which isViewFromObject compares by identity. Tab titles come from a string array indexed by
 * the page's mode. refresh and release both end with notifyDataSetChanged so the pager asks for
 * its count and items again.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.closeli.ui.RecordedVideoPage;
import com.closeli.ipc.stb.gzgd.R;

import java.util.List;

/** The pages of a recordings screen, one a mode; the tab titles say the mode. */
public class VideoPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<RecordedVideoPage> pages;

    public VideoPagerAdapter(Context context, List<RecordedVideoPage> pages) {
        this.context = context;
        // Copying means later changes to the caller's list don't change the pager's count, and
        // release clears only this copy.
        this.pages = new java.util.ArrayList<RecordedVideoPage>(pages);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).getView();
        // A view that still has a parent is not added again, since adding a view that already has
        // a parent throws IllegalStateException.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String[] titles = context.getResources().getStringArray(R.array.recorded_video_modes);
        // The mode is shifted by one: a page of mode 0 takes titles[1], so titles[0] is reached
        // only by mode -1.
        return titles[pages.get(position).getMode() + 1];
    }

    /** Reads every page's list again. */
    public void refresh() {
        for (RecordedVideoPage page : pages) {
            // Each page's refreshing flag is cleared before the pager is told that its data
            // changed.
            page.setRefreshing(false);
        }
        notifyDataSetChanged();
    }

    /** Lets the pages go; the screen's own list stays as it is. */
    public void release() {
        pages.clear();
        notifyDataSetChanged();
    }
}
