/*
 * Serves the wizard's page views, which are already built and held in owner.pageViews, to the
 * pager. instantiateItem attaches a page and returns the view itself as its key, so
 * isViewFromObject compares identity. destroyItem only detaches the view, so the same view can be
 * attached again later.
 */
package com.arcsoft.closeli.discovery;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The pages of the setup wizard. */
class SetupPagerAdapter extends PagerAdapter {
    final SetUpHorizontalPage owner;

    SetupPagerAdapter(SetUpHorizontalPage owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = owner.pageViews.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
