package com.arcsoft.ipcameratablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** The recordings list: one group a day, its clips as children. */
public class ExpandableListGridView extends ExpandableListView {
    public ExpandableListGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
