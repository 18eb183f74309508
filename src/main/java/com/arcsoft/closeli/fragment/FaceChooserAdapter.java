/*
 * Lists the cameras that CameraManager held when the adapter was built, one name per row. Each row
 * uses the platform's one-line item layout. FaceManagerFragment$12 reads the chosen CameraInfo
 * back through getItem, so the rows and getItem must keep the same order.
 */
package com.arcsoft.closeli.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;

import java.util.ArrayList;

/** The camera picker of the face page: the account's cameras by name. */
class FaceChooserAdapter extends BaseAdapter {
    final FaceManagerFragment fragment;
    private final ArrayList<CameraInfo> cameras = CameraManager.getInstance().getCameras();

    FaceChooserAdapter(FaceManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return cameras.size();
    }

    @Override
    public Object getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; rows have no stable id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; this layout's root is a TextView, which is why the view itself
        // is cast to set the name.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(cameras.get(position).getName());
        return convertView;
    }
}
