/*
 * Backs the alert bar's list with the page's notifications list. It reads that list live on every
 * call and keeps no copy, and it lays the rows out in the reverse order of the list.
 */
package com.arcsoft.ipcameratablet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraInfo;
import com.closeli.ipc.stb.gzgd.R;

/** The rows of the alert bar, newest first: the alert's title and its camera's name. */
class NotificationAdapter extends BaseAdapter {
    final MainTabletPage page;

    NotificationAdapter(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return page.notifications.size();
    }

    @Override
    public Object getItem(int position) {
        // This reverses the order: with 3 alerts, row 0 gets index 2, the last in the list, and
        // row 2 gets index 0.
        return page.notifications.get(getCount() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position and is not tied to the alert, so ids shift when an alert is
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(page.activity).inflate(R.layout.tablet_notification_item, parent, false);
        NotificationItem item = (NotificationItem) getItem(position);
        // The camera may no longer be in the grid; then the row shows the raw device id in place
        // of a name.
        CameraInfo camera = page.findCameraById(item.deviceId);
        ((TextView) view.findViewById(R.id.notification_tv_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.notification_tv_camera)).setText(camera == null ? item.deviceId : camera.getName());
        return view;
    }
}
