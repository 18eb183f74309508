package com.arcsoft.base.page;

import android.app.Activity;
import android.view.View;

/** A page of an activity, built on a view of its layout and driven by the activity. */
public abstract class SetupPresenter {
    public final Activity activity;
    protected final View rootView;

    protected SetupPresenter(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void start() {
    }

    /** Returns whether the page took the Back key. */
    public boolean handleBackPressed() {
        return false;
    }

    public void destroy() {
    }
}
