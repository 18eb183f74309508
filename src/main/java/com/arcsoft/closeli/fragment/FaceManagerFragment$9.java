package com.arcsoft.closeli.fragment;

import android.view.View;
import android.widget.AdapterView;

/** A long press on a face starts selecting: the faces show a mark, and the next click leaves the page. */
class FaceManagerFragment$9 implements AdapterView.OnItemLongClickListener {
    final FaceManagerFragment fragment;

    FaceManagerFragment$9(FaceManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.isSelecting = true;
        fragment.adapter.notifyDataSetChanged();
        return true;
    }
}
