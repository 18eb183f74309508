/*
 * Makes a button toggle two-way talk. Each click on an enabled button flips its selected state and
 * its label. Starting sends message 21 at once. Ending cancels 21, queues message 22 after 500 ms,
 * re-enables orientation tracking in portrait and hides the talking indicator.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.closeli.ipc.stb.gzgd.R;

class PlayerBarController$TalkButtonClickListener implements View.OnClickListener {
    final PlayerBarController controller;
    final ImageView button;
    final TextView label;

    PlayerBarController$TalkButtonClickListener(PlayerBarController controller, ImageView button, TextView label) {
        this.controller = controller;
        this.button = button;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        // Clicks on a disabled button change nothing, not even the label.
        if (button.isEnabled()) {
            if (!button.isSelected()) {
                button.setSelected(true);
                label.setText(R.string.ipc_end_duplex_talk);
            } else {
                button.setSelected(false);
                label.setText(R.string.ipc_duplex_talk);
            }
            if (button.isSelected()) {
                // Removing first keeps only one message 21 queued; it is sent with no delay.
                controller.uiHandler.removeMessages(21);
                controller.uiHandler.sendEmptyMessage(21);
            } else {
                controller.uiHandler.removeMessages(21);
                controller.uiHandler.removeMessages(22);
                controller.uiHandler.sendEmptyMessageDelayed(22, 500);
                if (controller.isPortrait) {
                    controller.orientationListener.enable();
                }
                controller.hideTalking();
            }
        }
    }
}
