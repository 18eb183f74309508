package com.arcsoft.closeli.discovery;

import android.widget.ArrayAdapter;

import com.closeli.ipc.stb.gzgd.R;

/** The kinds of security a hidden network can have, to choose from. */
class SecurityChoiceAdapter extends ArrayAdapter<String> {
    SecurityChoiceAdapter(SetUpHorizontalPage owner) {
        super(owner.activity, android.R.layout.simple_list_item_single_choice,
                owner.activity.getResources().getStringArray(R.array.wifi_security_types));
    }

    String getSecurityName(int position) {
        return getItem(position);
    }
}
