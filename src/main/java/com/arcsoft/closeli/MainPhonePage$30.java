/*
 * Plays the experience video by starting the video screen with the video's URL and title from
 * string resources. It then marks this departure as not going to the background.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.closeli.ipc.stb.gzgd.R;

class MainPhonePage$30 implements View.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$30(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(page.activity, VideoViewActivity.class);
        intent.putExtra("com.closeli.ipc.stb.gzgd.VideoUrl", page.getString(R.string.experience_video_url));
        intent.putExtra("com.closeli.ipc.stb.gzgd.Title", page.getString(R.string.experience_video));
        page.activity.startActivity(intent);
        page.setGoToBackground(false);
    }
}
