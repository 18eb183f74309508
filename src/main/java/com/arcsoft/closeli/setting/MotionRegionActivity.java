/*
 * Lets the user edit the motion regions passed in the MotionRegionList extra, then returns them.
 * The regions list is the shared state: the add and long-press handlers change it in place, and
 * each change is followed by refresh() so that row positions keep matching list indices. On Back
 * key-up, the list goes back as RESULT_OK under the ResultActionMotionRegion action.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.xmpp.MotionRegionInfo;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;

/**
 * The regions of the picture in which the camera looks for motion. Add puts in a region over the
 * whole picture, a long press removes one; Back hands the list to the screen that opened it.
 */
public class MotionRegionActivity extends BaseActivity {
    /**
     * Row i in the list view is always regions.get(i), because refresh() adds one row per region
     * in list order.
     */
    ArrayList<MotionRegionInfo> regions;
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motion_region);
        regions = getIntent().getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.MotionRegionList");
        // A missing extra gives null, so an empty list stands in to let add, remove and refresh
        // work without null checks.
        if (regions == null) {
            regions = new ArrayList<MotionRegionInfo>();
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.motion_region_lv_list);
        list.setAdapter(adapter);
        list.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Removes by index, which is correct only because rows and list entries share
                // positions.
                regions.remove(position);
                refresh();
                return true;
            }
        });
        findViewById(R.id.motion_region_btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new id is one above the largest id present, and at least 1: ids 1 and 4 give
                // 5, and an empty list gives 1.
                int id = 1;
                for (MotionRegionInfo region : regions) {
                    id = Math.max(id, region.toSettingRegion().ID + 1);
                }
                regions.add(new MotionRegionInfo(id, 0, 0, 100, 100, 50, (byte) 1));
                refresh();
            }
        });
        refresh();
    }

    /**
     * Rebuilds every row from scratch and names rows by position rather than id, so removing the
     * second of three regions relabels the rows as 1 and 2.
     */
    final void refresh() {
        adapter.clear();
        for (int i = 0; i < regions.size(); i++) {
            adapter.add(getString(R.string.motion_region_name, i + 1));
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The result always carries the current list, even when nothing was changed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, new Intent("com.closeli.ipc.stb.gzgd.ResultActionMotionRegion")
                    .putParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.MotionRegionList", regions));
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
