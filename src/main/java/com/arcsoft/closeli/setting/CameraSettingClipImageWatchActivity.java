/*
 * Reads the snapshot times for the camera named in the extra from CloudServer and shows each one
 * as locale-formatted date and time text in a plain list, with an empty-state view when there are
 * none.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;

/** The timed snapshots that a camera (extra src) keeps in the cloud, newest first, by time. */
public class CameraSettingClipImageWatchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_image_watch);
        findViewById(R.id.clip_image_watch_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<String> times = new ArrayList<String>();
        for (long time : CloudServer.get().getSnapshots(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"))) {
            // Each time is inserted at the front, so the list shows the times in the reverse of
            // the order getSnapshots returns them.
            times.add(0, DateFormat.getDateFormat(this).format(time) + " " + DateFormat.getTimeFormat(this).format(time));
        }
        ListView list = (ListView) findViewById(R.id.clip_image_watch_lv_snapshots);
        // When no snapshots come back, the list shows the empty-text view instead of its rows.
        list.setEmptyView(findViewById(R.id.clip_image_watch_tv_empty));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, times));
    }
}
