/*
 * Builds the tiles of one grid page from a list of CameraItem; setItems swaps in another page's
 * list and redraws. An add-camera tile shows only its label. Any other tile shows a state line,
 * wires its events button to page.openEvents and its switch to page.confirmSwitchChange.
 */
package com.arcsoft.ipcameratablet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;

/**
 * The tiles of one grid page: each shows its camera's name, state (or its last alert) and
 * thumbnail, a button to its events and, for a camera that is turned off, a switch that turns it on.
 */
class CameraGridAdapter extends BaseAdapter {
    final MainTabletPage page;
    private ArrayList<CameraItem> items;
    private int pageIndex;

    CameraGridAdapter(MainTabletPage page, ArrayList<CameraItem> items, int pageIndex) {
        this.page = page;
        this.items = items;
        this.pageIndex = pageIndex;
    }

    void setItems(ArrayList<CameraItem> items, int pageIndex) {
        this.items = items;
        this.pageIndex = pageIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCameraItem(position);
    }

    /** The tile at this position, or null past the page's end. */
    CameraItem getCameraItem(int position) {
        // Any position works here: for example, -1 or a position equal to the count returns null
        // instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is never reused.
        View view = LayoutInflater.from(page.activity).inflate(R.layout.tablet_camera_item, parent, false);
        final CameraInfo camera = items.get(position).camera;
        TextView name = (TextView) view.findViewById(R.id.tile_name);
        TextView state = (TextView) view.findViewById(R.id.tile_state);
        View events = view.findViewById(R.id.tile_events);
        final SettingsSwitch turnOn = (SettingsSwitch) view.findViewById(R.id.tile_switch);
        if (camera.isAddCameraTile()) {
            name.setText(R.string.add_camera);
            state.setVisibility(View.GONE);
            events.setVisibility(View.GONE);
            turnOn.setVisibility(View.GONE);
            return view;
        }
        name.setText(camera.getName());
        // The first matching case wins: a motion alert, then an audio alert, then offline, then
        // on, and otherwise turned off. For example, an offline camera with a motion alert shows
        // the motion text.
        state.setText(camera.isMotionNotified() ? R.string.motion_detect : camera.isAudioNotified() ? R.string.audio_detect
                : !camera.isOnline() ? R.string.camera_offline : camera.isTurnedOn() ? R.string.camera_online
                : R.string.camera_turned_off);
        // Without a thumbnail, the layout's own image stays in place.
        if (camera.getThumbnail() != null) {
            ((ImageView) view.findViewById(R.id.tile_thumbnail)).setImageBitmap(camera.getThumbnail());
        }
        events.setOnClickListener(v -> page.openEvents(camera));
        // The switch is shown only for a camera that is online and turned off.
        turnOn.setVisibility(camera.isOnline() && !camera.isTurnedOn() ? View.VISIBLE : View.GONE);
        // The listener receives the switch view itself along with the new checked state.
        turnOn.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> page.confirmSwitchChange(camera, turnOn, checked));
        return view;
    }
}
