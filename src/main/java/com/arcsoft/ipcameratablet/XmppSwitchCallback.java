/*
 * Finishes the activation switch when an XMPP reply arrives. The loading indicator is dismissed
 * first. A result of 0 hides the switch, marks the camera active, stores it and redraws the page;
 * any other result shows an error toast and turns the switch back off.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.storage.CameraStore;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

class XmppSwitchCallback implements XmppResponseListener {
    final MainTabletPage page;
    final SettingsSwitch settingsSwitch;
    final CameraInfo cameraInfo;

    XmppSwitchCallback(MainTabletPage mainTabletPage, SettingsSwitch settingsSwitch, CameraInfo cameraInfo) {
        this.page = mainTabletPage;
        this.settingsSwitch = settingsSwitch;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void onResponse(String from, XmppMessage xmsg, XmppResponse xres) {
        this.page.dismissLoading();
        // Only the reply's result code is read; the sender and the original message are ignored.
        if (xres.getResult() == 0) {
            this.settingsSwitch.setVisibility(View.GONE);
            this.cameraInfo.setActive(true);
            CameraStore.save(this.page.activity, this.cameraInfo);
            this.page.scheduleRedraw();
            return;
        }
        // On failure the camera stays as it was, unsaved, and the switch is reset to off.
        DeviceUtils.showToast(this.page.activity, R.string.msg_18);
        this.settingsSwitch.setState(false, false);
    }
}
