/*
 * Handles XMPP command responses for the controller's camera and ignores any response whose source
 * id does not match it, compared ignoring case. Responses other than subtype 68 or a silent
 * request reset the stream first. For command 1793 it finishes two settings: subtype 30, a video
 * format choice held in contentHeight, and subtype 68, which ends the pending command. On success
 * the chosen format is stored on the camera and in the database; on failure the toggles and label
 * are restored from the camera's stored state. Non-silent failures also show an error toast.
 */
package com.arcsoft.closeli;

import android.widget.TextView;

import com.arcsoft.closeli.database.DatabaseManager;
import com.arcsoft.closeli.utils.CameraUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

class PlayerBarController$ResponseListener implements XmppResponseListener {
    final PlayerBarController controller;

    PlayerBarController$ResponseListener(PlayerBarController playerbarcontroller) {
        this.controller = playerbarcontroller;
    }

    @Override
    public void onResponse(String s, XmppMessage xmppmessage, XmppResponse xmppresponse) {
        if (this.controller.cameraInfo.getSrcId().equalsIgnoreCase(s)) {
            // Subtype 68 is left out because its own success and failure branches decide when to
            // reset the stream.
            if (xmppresponse.getSubtype() != 68 && !CameraUtils.isSilentRequest(xmppresponse.getSubtype())) {
                this.controller.resetStream();
            }
            if (xmppresponse.getResult() == 0) {
                if (xmppresponse.getCommand() == 1793) {
                    if (xmppresponse.getSubtype() == 30) {
                        // contentHeight maps 1 to On, 0 to Off and 2 to Auto; any other value
                        // leaves the format string empty.
                        s = "";
                        if (this.controller.contentHeight == 1) {
                            s = "On";
                        } else if (this.controller.contentHeight == 0) {
                            s = "Off";
                        } else if (this.controller.contentHeight == 2) {
                            s = "Auto";
                        }
                        this.controller.cameraInfo.setVideoFormat(s);
                        // The camera record is persisted right after the format is set, so the
                        // stored copy holds the accepted choice.
                        DatabaseManager.getInstance().updateCamera(this.controller.cameraInfo);
                        // The bitrate toggle is on only when contentHeight is 1, the On choice.
                        this.controller.setBiterateOn(this.controller.contentHeight == 1);
                    } else if (xmppresponse.getSubtype() == 68) {
                        // The camera has moved or zoomed: the progress closes. The stream is reset
                        // here only when biterateReady was already set, and then both flags are
                        // cleared. Otherwise isMuted stays true.
                        this.controller.endCommand();
                        this.controller.isMuted = true;
                        if (this.controller.biterateReady && this.controller.isMuted) {
                            this.controller.biterateReady = false;
                            this.controller.isMuted = false;
                            this.controller.resetStream();
                        }
                    }
                }
            } else {
                // Silent requests fail without a toast, just as they skip the stream reset above.
                if (!CameraUtils.isSilentRequest(xmppresponse.getSubtype())) {
                    DeviceUtils.showToast(this.controller.activity, this.controller.activity.getString(R.string.msg_18));
                }
                if (xmppresponse.getCommand() == 1793) {
                    if (xmppresponse.getSubtype() == 30) {
                        // The toggle is set opposite to the rejected choice. A rejected On (1)
                        // turns it off; a rejected Off, Auto or other value turns it on.
                        if (this.controller.contentHeight == 1) {
                            this.controller.setBiterateOn(false);
                        } else {
                            this.controller.setBiterateOn(true);
                        }
                        // The label is restored from the camera's stored format, which only the
                        // success branch updates. A format other than On, Off or Auto leaves the
                        // label unchanged.
                        if ("On".equalsIgnoreCase(this.controller.cameraInfo.getVideoFormat())) {
                            ((TextView) this.controller.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_hd);
                        } else if ("Off".equalsIgnoreCase(this.controller.cameraInfo.getVideoFormat())) {
                            ((TextView) this.controller.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_sd);
                        } else if ("Auto".equalsIgnoreCase(this.controller.cameraInfo.getVideoFormat())) {
                            ((TextView) this.controller.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_auto);
                        }
                    } else if (xmppresponse.getSubtype() == 68) {
                        // The magic zoom switch is restored from the camera's stored state,
                        // checked only when that state is 1, before the stream resets.
                        this.controller.magicZoomToggle.setChecked(this.controller.cameraInfo.getMagicZoomState() == 1);
                        this.controller.resetStream();
                    }
                }
            }
        }
    }
}
