package com.arcsoft.ipcameratablet.config;

import android.content.Context;

/** The camera grid's state that other tablet screens read: its page count and the page shown. */
public class TabletSettings {
    public static int pageCount = 0;
    public static int pageIndex = 0;

    public static void init(Context context) {
        pageCount = 0;
        pageIndex = 0;
    }
}
