package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

/** A tile tapped on a grid page: the add tile adds a camera, an offline camera gets the troubleshooting tips, another opens its player. */
class MainTabletPage$14 implements AdapterView.OnItemClickListener {
    final MainTabletPage page;
    final int index;

    MainTabletPage$14(MainTabletPage page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CameraItem item = page.pageItems.get(index).get(position);
        if (item.camera.isAddCameraTile()) {
            page.startAddCamera();
        } else if (!item.camera.isOnline()) {
            page.showTroubleshoot(item.camera);
        } else {
            page.openPlayer(item.camera);
        }
    }
}
