/*
 * Reorders the camera list after a drag and drop and saves the new order of every camera.
 */
package com.arcsoft.closeli;

import com.mobeta.android.dslv.DragSortListView;

class MainPhonePage$46 implements DragSortListView.DropListener {
    final MainPhonePage page;

    MainPhonePage$46(MainPhonePage page) {
        this.page = page;
    }

    /** The dragged camera takes its new place; every camera keeps its place in the database. */
    @Override
    public void drop(int from, int to) {
        CameraListItem item = page.cameraItems.remove(from);
        page.cameraItems.add(to, item);
        // Every item gets the same timestamp and its list index as its sort order. For example,
        // dragging A from 0 to 2 in A,B,C gives B=0, C=1, A=2.
        long now = System.currentTimeMillis();
        for (int i = 0; i < page.cameraItems.size(); i++) {
            page.cameraItems.get(i).camera.setSortOrder(i);
            page.cameraItems.get(i).camera.setSortTime(now);
            page.cameraDatabase.save(page.cameraItems.get(i).camera);
        }
        page.requestRefresh();
    }
}
