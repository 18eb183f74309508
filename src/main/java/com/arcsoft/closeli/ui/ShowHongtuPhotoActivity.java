/*
 * Opens a pager over a URL list from the intent, one inflated page view per URL, with
 * PhotoPagerAdapter pairing views and URLs and the pager starting at the chosen URL.
 */
package com.arcsoft.closeli.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;

/** The photos of a camera's list in a pager, opened at the one picked. */
public class ShowHongtuPhotoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongtu_show_photo);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("com.closeli.ipc.stb.gzgd.HongtuShowPhotoUrls");
        // A missing list becomes empty, so the pager opens with no pages.
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < urls.size(); i++) {
            views.add(LayoutInflater.from(this).inflate(R.layout.activity_hongtu_show_photo_item, null));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.activity_hongtu_show_photo_pager);
        pager.setAdapter(new PhotoPagerAdapter(this, views, urls));
        // The current extra is matched by value; an absent or unknown entry gives -1 from indexOf,
        // which Math.max turns into the first page.
        pager.setCurrentItem(Math.max(0, urls.indexOf(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.HongtuShowPhotoCurrentPosition"))));
    }
}
