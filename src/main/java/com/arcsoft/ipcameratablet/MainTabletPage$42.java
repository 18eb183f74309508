/*
 * Handles a tap on an alert row: the alert leaves the page's list, the page is told its data
 * changed, and the alert's camera opens if the page still has it.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;
import com.arcsoft.closeli.data.CameraInfo;

/** An alert tapped: it leaves the bar and its camera's player opens. */
class MainTabletPage$42 implements AdapterView.OnItemClickListener {
    final MainTabletPage page;

    MainTabletPage$42(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter shows rows newest first, so getItem maps the row back to the right list
        // entry.
        NotificationItem item = (NotificationItem) page.notificationAdapter.getItem(position);
        page.notifications.remove(item);
        page.onDataChanged();
        CameraInfo camera = page.findCameraById(item.deviceId);
        if (camera != null) {
            page.openPlayer(camera);
        }
    }
}
