/*
 * Pages through a fixed list of prebuilt views and loads each position's image URL into that view
 * with Picasso. views and urls are parallel lists indexed by position. The count comes from views,
 * so urls needs at least as many entries.
 */
package com.arcsoft.closeli.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

    private ArrayList<View> views = null;
    private ArrayList<String> urls = null;
    private Context context;

    public PhotoPagerAdapter(Context context, ArrayList<View> views, ArrayList<String> urls) {
        this.context = context;
        this.views = views;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a plain identity check is
        // enough here.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.activity_hongtu_show_photo_item_image);
        // loaded at screen width with a 16:9 height
        Picasso.with(context).load(urls.get(position)).placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).resize(DeviceUtils.getScreenWidth(context), DeviceUtils.getScreenWidth(context) * 9 / 16).into(imageView);
        // Index 0 puts the page at the front of the container's child list.
        container.addView(views.get(position), 0);
        return views.get(position);
    }
}
