package com.arcsoft.ipcameratablet.widget;

import android.content.Context;
import android.widget.GridView;

/** A page of the camera grid: two columns of tiles. */
public class CellLayout extends GridView {
    public CellLayout(Context context) {
        super(context);
        setNumColumns(2);
    }
}
