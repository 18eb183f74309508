package com.arcsoft.closeli;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The rows of the feedback type picker: one type's name each. */
class FeedbackTypeAdapter extends ArrayAdapter<String> {
    FeedbackTypeAdapter(Context context, List<String> types) {
        super(context, android.R.layout.simple_list_item_1, types);
    }
}
