/*
 * Draws rows straight from fragment.faces and holds no copy of its own. After that list or an
 * item's image changes, the fragment must call notifyDataSetChanged, as its handler does, before
 * the rows update. Each row shows the loaded bitmap or the fragment's default bitmap, the name,
 * and a select mark that follows the fragment's isSelecting flag.
 */
package com.arcsoft.closeli.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.data.FaceItem;
import com.closeli.ipc.stb.gzgd.R;

/** The rows of the face page: each person's face (the default until it loads) and name, marked while selecting. */
class FaceListAdapter extends BaseAdapter {
    final FaceManagerFragment fragment;

    FaceListAdapter(FaceManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.faces.size();
    }

    FaceItem getFaceItem(int position) {
        // With 5 faces, position 5 or -1 returns null instead of throwing.
        return position < 0 || position >= getCount() ? null : fragment.faces.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getFaceItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.face_list_item, parent, false);
        }
        // The list only asks for positions below getCount, so the item here is not null.
        FaceItem item = getFaceItem(position);
        ((ImageView) convertView.findViewById(R.id.face_item_iv_face))
                .setImageBitmap(item.image != null ? item.image : fragment.defaultBitmap);
        ((TextView) convertView.findViewById(R.id.face_item_tv_name)).setText(item.data.getName());
        // The mark follows one fragment-wide flag, so every row shows or hides it together on the
        // next redraw.
        convertView.findViewById(R.id.face_item_iv_select)
                .setVisibility(fragment.isSelecting ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
