/*
 * A pager adapter whose count is always zero, so a ViewPager using it shows no pages. The
 * constructor takes an activity, controller and camera but stores none of them.
 */
package com.arcsoft.closeli.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.arcsoft.closeli.PlayerBarController;
import com.arcsoft.closeli.data.CameraInfo;

/** The web pages under the player (CloseliAli); this build has none. */
public class PlayerPagerAdapter extends PagerAdapter {
    public PlayerPagerAdapter(Activity activity, PlayerBarController controller, CameraInfo camera) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
