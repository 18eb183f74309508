/*
 * Follows camera events while the page is listening and not finished, to spot the camera being
 * added. A peer connection is checked against the expected deviceId, or against the scanned
 * cameras when no id is known yet. A new match that already has a device name cancels the timeout
 * and starts the camera check. When no new camera is awaited, a connection from the current device
 * reports a Wi-Fi change through message 5. Add-camera events and errors fill in deviceId while it
 * is still empty.
 */
package com.arcsoft.closeli.discovery;

import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.connection.CameraEventType;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.closeli.ipc.stb.gzgd.R;

import java.util.Iterator;

import org.json.JSONObject;

class SetUpHorizontalPage$43 implements CameraEventListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$43(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onPeerConnected(String srcId) {
        AppLog.info("SetUpHorizontalPage", "onPeerConnected srcId: " + srcId);
        // matches() needs the whole id to fit: four word characters, then "S_", then anything, so
        // "abc1S_x" passes and "abcS_x" does not.
        if (!this.owner.finished && this.owner.listening && srcId.matches("\\w{4}+S_.*")) {
            Message msg;
            if (this.owner.waitingNewCamera) {
                boolean isDeviceOnlineMatched = false;
                // With a known id, only a case-insensitive match with it counts, and scanCameras
                // is not consulted.
                if (!TextUtils.isEmpty(this.owner.deviceId)) {
                    if (this.owner.deviceId.equalsIgnoreCase(srcId)) {
                        isDeviceOnlineMatched = true;
                        AppLog.debug("SetUpHorizontalPage", String.format("Find new camera online message, id=[%s]", this.owner.deviceId));
                    }
                } else if (this.owner.scanCameras != null) {
                    // the camera is new only if it was not among the cameras already found
                    isDeviceOnlineMatched = true;
                    Iterator<CameraInfo> it = this.owner.scanCameras.iterator();
                    while (it.hasNext()) {
                        if (it.next().getSrcId().equalsIgnoreCase(srcId)) {
                            isDeviceOnlineMatched = false;
                            break;
                        }
                    }
                    // The first id not seen in the scan is adopted as deviceId, and the timeout is
                    // cancelled.
                    if (isDeviceOnlineMatched) {
                        this.owner.handler.removeMessages(4);
                        this.owner.deviceId = srcId;
                        AppLog.debug("SetUpHorizontalPage", String.format("Received new camera online message, id=[%s]", this.owner.deviceId));
                    } else {
                        return;
                    }
                }
                // Without a device name nothing starts yet, though an adopted deviceId is kept.
                if (isDeviceOnlineMatched && !TextUtils.isEmpty(this.owner.deviceName)) {
                    this.owner.handler.removeMessages(4);
                    this.owner.requestCameraCheck();
                    return;
                }
                return;
            }
            // True only when srcId is non-empty and equals deviceId, ignoring case.
            if (!(TextUtils.isEmpty(srcId) || !srcId.equalsIgnoreCase(this.owner.deviceId))) {
                AppLog.debug("SetUpHorizontalPage", "onPeerConnected change wifi");
                msg = new Message();
                msg.what = 5;
                msg.arg2 = 0;
                // arg1 carries a string id, but case 5 in the handler shows its own fixed text.
                msg.arg1 = R.string.set_wifi_success;
                this.owner.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onPeerDisconnected(String srcId) {
    }

    @Override
    public void onPeerEvent(String srcId, int event, Object param) {
    }

    @Override
    public void onCameraEvent(CameraEventType eventType, Object param) {
        if (!this.owner.finished && this.owner.listening) {
            if (eventType == CameraEventType.AddNewCamera) {
                // The first AddNewCamera event wins; later events are only logged while an id is
                // held.
                if (TextUtils.isEmpty(this.owner.deviceId)) {
                    this.owner.deviceId = String.valueOf(param);
                    AppLog.debug("SetUpHorizontalPage", String.format("Received new camera xmpp message, id=[%s]", this.owner.deviceId));
                    return;
                }
                AppLog.debug("SetUpHorizontalPage", String.format("Still in procss of add %s, skip to process %s", this.owner.deviceId, param));
            } else if (eventType == CameraEventType.AddNewCameraError) {
                if (TextUtils.isEmpty(this.owner.deviceId)) {
                    AppLog.error("SetUpHorizontalPage", "AddNewCameraError");
                    // Error code 1112 adopts the error's deviceid, so the flow goes on with that
                    // camera; any other code sends message 2, the already-registered dialog.
                    if (Integer.valueOf(((JSONObject) param).optString("errorcode")).intValue() == 1112) {
                        this.owner.deviceId = ((JSONObject) param).optString("deviceid");
                        AppLog.debug("SetUpHorizontalPage", String.format("Received new camera error xmpp message, id=[%s]", this.owner.deviceId));
                        return;
                    }
                    this.owner.handler.sendEmptyMessage(2);
                    return;
                }
                AppLog.debug("SetUpHorizontalPage", String.format("Still in procss of add %s, skip to process error %s", this.owner.deviceId, param));
            } else if (eventType == CameraEventType.CameraMessage && (param instanceof XmppMessage) && ((XmppMessage) param).getCommand() == 1820) {
                XmppRequest xmppResponse = (XmppRequest) param;
                if (xmppResponse != null) {
                    AppLog.error("SetUpHorizontalPage", "AddNewCameraError: value=" + Integer.parseInt(String.valueOf(xmppResponse.getValue())));
                }
            }
        }
    }
}
