/*
 * Sets one drawer row's views from its text, so a single holder type serves spacers, dividers and
 * titled rows.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one drawer row: a spacer (""), a divider ("line") or a titled row. */
class DrawerItemHolder {
    final DrawerMainActivity activity;
    View rootLayout;
    TextView titleView;
    ImageView tipIcon;
    View divider;
    View betaView;

    DrawerItemHolder(DrawerMainActivity activity) {
        this.activity = activity;
    }

    /**
     * The text must not be null, since equals is called on it; for example, "Help" shows the title
     * and beta view and hides the divider, while "line" shows only the divider.
     */
    void bind(String text) {
        boolean titled = !text.equals("") && !text.equals("line");
        titleView.setText(titled ? text : "");
        titleView.setVisibility(titled ? View.VISIBLE : View.GONE);
        tipIcon.setVisibility(View.GONE);
        divider.setVisibility(text.equals("line") ? View.VISIBLE : View.GONE);
        // betaView may be null, so it is touched only when set.
        if (betaView != null) {
            betaView.setVisibility(titled ? View.VISIBLE : View.GONE);
        }
    }
}
