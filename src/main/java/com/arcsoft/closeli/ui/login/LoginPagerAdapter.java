/*
 * Hands the views in the activity's pageViews list to a ViewPager by index, adding each to the
 * container when it is instantiated and removing it when it is destroyed. Each page object is its
 * own view, so isViewFromObject is an identity test.
 */
package com.arcsoft.closeli.ui.login;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The pages of the login screen: sign-up, login and forgotten password, as the activity built them. */
class LoginPagerAdapter extends PagerAdapter {
    private final LoginActivity activity;

    LoginPagerAdapter(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Read live on each call, so a change to pageViews needs notifyDataSetChanged.
        return activity.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = activity.pageViews.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
