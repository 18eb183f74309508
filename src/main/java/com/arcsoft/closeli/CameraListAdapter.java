/*
 * Builds each camera row from the main page's cameraItems list, reusing a recycled row when the
 * list hands one back. A row's name, state, thumbnail, update label and alert mark follow its
 * camera. A running firmware update task of that camera gets the row's update label, and the
 * settings button opens that camera's settings screen.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraInfo;
import com.closeli.ipc.stb.gzgd.R;

/**
 * The rows of the main page's camera list: each camera's thumbnail, name and state, its firmware
 * update and alerts, and the entry to its settings.
 */
class CameraListAdapter extends BaseAdapter {
    final MainPhonePage page;

    CameraListAdapter(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return page.cameraItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getCameraItem(position);
    }

    /** The row at a position, or null past the cameras (the footer). */
    CameraListItem getCameraItem(int position) {
        // A position outside 0..size-1, such as a footer's, gives null instead of throwing.
        return position >= 0 && position < page.cameraItems.size() ? page.cameraItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a recycled row. Every view used below is set again, so nothing from the
        // camera it last showed stays.
        View row = convertView != null ? convertView
                : page.activity.getLayoutInflater().inflate(R.layout.camera_list_item, parent, false);
        final CameraInfo camera = page.cameraItems.get(position).camera;
        ((TextView) row.findViewById(R.id.camera_item_tv_name)).setText(camera.getName());
        // Offline is checked first, so an offline camera reads offline even if turned on. An
        // online one reads online or turned off.
        int state = !camera.isOnline() ? R.string.camera_offline
                : camera.isTurnedOn() ? R.string.camera_online : R.string.camera_turned_off;
        ((TextView) row.findViewById(R.id.camera_item_tv_status)).setText(state);
        ImageView thumbnail = (ImageView) row.findViewById(R.id.camera_item_iv_thumbnail);
        // An offline camera shows the default image even when it has a thumbnail.
        if (camera.getThumbnail() != null && camera.isOnline()) {
            thumbnail.setImageBitmap(camera.getThumbnail());
        } else {
            thumbnail.setImageResource(R.drawable.camera_thumbnail_default);
        }
        TextView update = (TextView) row.findViewById(R.id.camera_item_tv_update);
        update.setVisibility(camera.hasUpdate() ? View.VISIBLE : View.GONE);
        update.setText(R.string.update_camera);
        // A running update task of this camera gets this row's update label as its progress view,
        // so the progress it posts goes to the row now on screen.
        CameraUpdateTask task = page.cameraTasks.get(camera.getSrcId());
        if (task != null) {
            task.progressViews = new Object[]{update};
        }
        row.findViewById(R.id.camera_item_tv_alert)
                .setVisibility(camera.isMotionNotified() || camera.isAudioNotified() ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.camera_item_btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IPCamApplication.getInstance().logEvent("1_Video_CameraSettings");
                Intent intent = new Intent();
                intent.setClass(page.activity, com.arcsoft.closeli.setting.CameraSettingActivity.class);
                intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
                page.activity.startActivity(intent);
                page.setGoToBackground(false);
            }
        });
        return row;
    }
}
