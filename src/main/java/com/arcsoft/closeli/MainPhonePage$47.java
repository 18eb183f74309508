/*
 * Removing a row from the drag list removes that camera from the page by its source id; a position
 * with no item is ignored.
 */
package com.arcsoft.closeli;

import com.mobeta.android.dslv.DragSortListView;

class MainPhonePage$47 implements DragSortListView.RemoveListener {
    final MainPhonePage page;

    MainPhonePage$47(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void remove(int which) {
        CameraListItem item = page.cameraAdapter.getCameraItem(which);
        if (item != null) {
            page.removeCameraBySrcId(item.camera.getSrcId());
        }
    }
}
