package com.arcsoft.closeli;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.closeli.ipc.stb.gzgd.R;

class PlayerBarController$TalkButtonClickListener implements View.OnClickListener {
    final PlayerBarController controller;
    final ImageView val$button;
    final TextView val$label;

    PlayerBarController$TalkButtonClickListener(PlayerBarController playerbarcontroller, ImageView imageview, TextView textview) {
        controller = playerbarcontroller;
        val$button = imageview;
        val$label = textview;
    }

    @Override
    public void onClick(View view) {
        // Clicks on a disabled button do nothing. Each click flips the selected state and the
        // label together.
        if (val$button.isEnabled()) {
            if (!val$button.isSelected()) {
                val$button.setSelected(true);
                val$label.setText(R.string.ipc_end_duplex_talk);
            } else {
                val$button.setSelected(false);
                val$label.setText(R.string.ipc_duplex_talk);
            }
            // Starting sends 21 at once, with no press delay. Ending cancels 21, restarts the 500
            // ms delay for 22, restores the orientation listener in portrait and hides the talking
            // UI.
            if (val$button.isSelected()) {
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
