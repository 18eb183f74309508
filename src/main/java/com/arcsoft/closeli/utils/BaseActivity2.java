package com.arcsoft.closeli.utils;

/** Base of the screens that can be asked to load their data again (a pull or a refresh button). */
public class BaseActivity2 extends BaseActivity {
    /** Loads the screen's data again; the screens that hold data override it. */
    public void onRefreshRequested() {
    }
}
