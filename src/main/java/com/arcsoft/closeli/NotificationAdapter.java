package com.arcsoft.closeli;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraInfo;
import com.closeli.ipc.stb.gzgd.R;

/** The alerts of the main page's drawer: what the camera saw or heard, and the push's message (its camera's name). */
class NotificationAdapter extends BaseAdapter {
    final MainPhonePage page;

    NotificationAdapter(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return page.notificationItems.size();
    }

    @Override
    public Object getItem(int position) {
        return page.notificationItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : page.activity.getLayoutInflater().inflate(R.layout.notification_item, parent, false);
        NotificationItem item = page.notificationItems.get(position);
        ((TextView) row.findViewById(R.id.notification_item_tv_title)).setText(item.title);
        // A push without a message names the alert's camera, as the tablet's bar does.
        CameraInfo camera = item.message == null ? page.getCameraById(item.deviceId) : null;
        ((TextView) row.findViewById(R.id.notification_item_tv_message)).setText(camera != null ? camera.getName() : item.message);
        return row;
    }
}
