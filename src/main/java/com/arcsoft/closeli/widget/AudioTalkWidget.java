package com.arcsoft.closeli.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A small popup of the player bar over an anchor (the fisheye modes), and the talk state shown over the bar. */
public class AudioTalkWidget {
    private final PopupWindow popup;
    private final View anchor;
    private final boolean fullscreen;

    public AudioTalkWidget(Activity activity, View anchor, View content, boolean fullscreen) {
        this.anchor = anchor;
        this.fullscreen = fullscreen;
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
    }

    /** Opens the popup above the anchor, or beside it in fullscreen. */
    public void show() {
        if (fullscreen) {
            popup.showAtLocation(anchor, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            popup.showAsDropDown(anchor);
        }
    }

    /** Shows the talking state: the animation runs and the prompt shows over the bar. */
    public void show(View root, AudioTalkForHeMuView talkView, boolean fullscreen, TextView prompt) {
        if (talkView != null) {
            talkView.start();
        }
        if (prompt != null) {
            prompt.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        popup.dismiss();
    }
}
