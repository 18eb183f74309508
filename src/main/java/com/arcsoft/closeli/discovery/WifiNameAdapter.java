package com.arcsoft.closeli.discovery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/** The Wi-Fi names used before that match what is typed; a tap fills the name in. */
class WifiNameAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
    final SetUpHorizontalPage owner;

    WifiNameAdapter(SetUpHorizontalPage owner) {
        super(owner.activity, android.R.layout.simple_list_item_1);
        this.owner = owner;
    }

    /** Takes the names that the filter kept. */
    void refresh() {
        setNotifyOnChange(false);
        clear();
        addAll(owner.filteredWifiNames);
    }

    /** Closes the suggestions. */
    void dismiss() {
        owner.wifiNameList.setVisibility(View.GONE);
        owner.wifiNameListShadowView.setVisibility(View.GONE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (owner.wifiNameList.getOnItemClickListener() == null) {
            owner.wifiNameList.setOnItemClickListener(this);
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.wifiNameEdit.setText(getItem(position));
        owner.wifiPasswordEdit.requestFocus();
        dismiss();
    }
}
