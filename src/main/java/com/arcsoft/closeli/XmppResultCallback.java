package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

/**
 * The camera's answer to the turn-on/off request of the footer: the footer closes when the
 * camera took it; else the switch goes back and the failure shows.
 */
class XmppResultCallback implements XmppResponseListener {
    final PlayerBarController controller;

    XmppResultCallback(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(String srcId, XmppMessage request, XmppResponse response) {
        controller.resetStream();
        if (response.getResult() == 0) {
            controller.hideFooter();
        } else {
            controller.settingsSwitch.setState(!controller.settingsSwitch.isChecked(), false);
            DeviceUtils.showToast(controller.activity, R.string.setting_failed);
        }
    }
}
