/*
 * Closes the camera picker dialog and hands the chosen camera to the fragment's registration step
 * through access$2100.
 */
package com.arcsoft.closeli.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.arcsoft.closeli.data.CameraInfo;

/** A camera chosen in the picker: the picker closes and that camera's registration starts. */
class FaceManagerFragment$12 implements AdapterView.OnItemClickListener {
    final FaceManagerFragment fragment;
    final AlertDialog dialog;
    final ListView listView;

    FaceManagerFragment$12(FaceManagerFragment fragment, AlertDialog dialog, ListView listView) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed first, so the picker is gone before the registration step opens its own
        // screen.
        dialog.dismiss();
        // The item is read from the list's own adapter by position; that adapter must yield
        // CameraInfo items, as the cast requires.
        FaceManagerFragment.access$2100(fragment, (CameraInfo) listView.getAdapter().getItem(position));
    }
}
