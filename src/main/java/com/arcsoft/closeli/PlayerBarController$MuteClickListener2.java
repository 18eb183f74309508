/*
 * Toggles mute and mirrors the result on the controller's mute switch and the given icon. It reads
 * LivePreviewMute (default false) and checks the switch to the opposite value. It then shows the
 * mute or volume icon from the switch's checked state.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.ImageView;

import com.arcsoft.closeli.utils.PreferenceStore;
import com.closeli.ipc.stb.gzgd.R;

class PlayerBarController$MuteClickListener2 implements View.OnClickListener {
    final PlayerBarController controller;
    final PreferenceStore prefs;
    final ImageView muteIcon;

    PlayerBarController$MuteClickListener2(PlayerBarController controller, PreferenceStore prefs, ImageView muteIcon) {
        this.controller = controller;
        this.prefs = prefs;
        this.muteIcon = muteIcon;
    }

    @Override
    public void onClick(View view) {
        boolean flag = prefs.getBoolean("LivePreviewMute", false);
        controller.muteToggle.setChecked(!flag);
        if (controller.muteToggle.isChecked()) {
            muteIcon.setImageResource(R.drawable.hemu_mute_style);
            // Muting logs a live or timeline event depending on isPlaybackPaused2; unmuting logs
            // nothing.
            if (controller.isPlaybackPaused2()) {
                IPCamApplication.getInstance().logEvent("1_Video_MuteLive");
            } else {
                IPCamApplication.getInstance().logEvent("1_Video_MuteTimeline");
            }
        } else {
            muteIcon.setImageResource(R.drawable.hemu_volume_style);
        }
    }
}
