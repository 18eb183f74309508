/*
 * Item clicks on the people list. In the selecting state, a tap leaves the screen through
 * onRefresh. Otherwise, a tap on a face row opens FaceRecognitionActivity for that person with
 * request code 0.
 */
package com.arcsoft.closeli.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.data.FaceItem;
import com.arcsoft.closeli.face.FaceRecognitionActivity;

class FaceManagerFragment$8 implements android.widget.AdapterView.OnItemClickListener {

    final FaceManagerFragment fragment;
    final ListView lvEmail;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.isSelecting)
            fragment.onRefresh();
        else
        if (position >= lvEmail.getHeaderViewsCount() && position < lvEmail.getHeaderViewsCount() + fragment.adapter.getCount()) {
            FaceItem item = null;
            // Outside ChangXing, initViews adds one tips header, so list position 3 maps to
            // adapter item 2. ChangXing has no header and uses the position directly.
            if (AppConfig.productType == ProductType.ChangXing)
                item = fragment.adapter.getFaceItem(position);
            else
                item = fragment.adapter.getFaceItem(position - 1);
            if (null != item) {
                android.content.Intent intent = new Intent(fragment.context, FaceRecognitionActivity.class);
                intent.putExtra("com.closeli.ipc.stb.gzgd.personid", item.data.getPersonId());
                intent.putExtra("com.closeli.ipc.stb.gzgd.src", fragment.cameraSrc);
                fragment.startActivityForResult(intent, 0);
            }
        }
    }

    FaceManagerFragment$8(FaceManagerFragment fragment, ListView listview) {
        this.fragment = fragment;
        lvEmail = listview;
    }
}
