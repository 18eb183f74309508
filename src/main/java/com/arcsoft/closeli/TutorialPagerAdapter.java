/*
 * Serves a fixed array of prebuilt page views to a ViewPager. Each position adds its view to the
 * container and returns that same view as its key, which isViewFromObject matches by identity.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The pages of the first-run tutorial. */
class TutorialPagerAdapter extends PagerAdapter {
    private final View[] pages;

    TutorialPagerAdapter(Context context, View[] pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the array, so the same instance is added again if the pager returns to
        // this position.
        container.removeView((View) object);
    }
}
