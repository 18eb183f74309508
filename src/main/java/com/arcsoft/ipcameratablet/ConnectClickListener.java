/*
 * Positive-button handler of the Wi-Fi connect dialog. It checks the form and reopens the dialog
 * with a toast when the network is empty or the password confirmation fails. Otherwise it clears
 * the previous per-camera results and unmarks the network shown as connected. It then records the
 * chosen SSID, shows progress and starts one ConfigTask thread per discovered camera.
 * DeviceEventReceiver later fills wifiResults from SetWifiAccountCompleted broadcasts and compares
 * its size with devices.size().
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.data.WifiNetwork;
import com.arcsoft.closeli.discovery.AccountInfo2;
import com.arcsoft.closeli.discovery.ConfigTarget;
import com.arcsoft.closeli.discovery.ConfigTask;
import com.arcsoft.closeli.discovery.WifiConnectDialogHelper;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.discovery.DeviceItem;
import com.closeli.ipc.stb.gzgd.R;

import java.util.Iterator;

class ConnectClickListener implements DialogInterface.OnClickListener {
    final SearchDeviceTabletActivity activity;

    final View dialogView;

    final WifiConnectDialogHelper wifiConnectHelper;

    final WifiNetwork selectedWifi;

    ConnectClickListener(SearchDeviceTabletActivity outerActivity, View view, WifiConnectDialogHelper helper, WifiNetwork network) {
        activity = outerActivity;
        dialogView = view;
        wifiConnectHelper = helper;
        selectedWifi = network;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceUtils.hideKeyboard(activity, dialogView);
        if (wifiConnectHelper.isEmpty()) {
            DeviceUtils.showToast(activity, activity.getString(R.string.network_empty));
            // The positive button closes the current dialog, so showWifiConnectDialog builds a
            // fresh one for the same network.
            activity.showWifiConnectDialog(selectedWifi);
        } else if (!wifiConnectHelper.isPasswordConfirmed()) {
            DeviceUtils.showToast(activity, activity.getString(R.string.confirm_password_failed));
            activity.showWifiConnectDialog(selectedWifi);
        } else {
            // Emptied before the new attempt so the receiver's count of results against
            // devices.size() starts from zero.
            activity.wifiResults.clear();
            // If an earlier attempt set connectingSsid, that network is unmarked and the list
            // redrawn (message 7 notifies the adapter). Otherwise the first entry marked connected
            // is unmarked, without a redraw.
            if (activity.connectingSsid != null) {
                for (Iterator<WifiNetwork> iter = activity.wifiList.iterator(); iter.hasNext(); ) {
                    WifiNetwork wifiNetwork = iter.next();
                    if (wifiNetwork.ssid.equalsIgnoreCase(activity.connectingSsid)) {
                        wifiNetwork.setConnected(false);
                        activity.uiHandler.sendEmptyMessage(7);

                        break;
                    }
                }
            } else {
                for (Iterator<WifiNetwork> iter = activity.wifiList.iterator(); iter.hasNext(); ) {
                    WifiNetwork wifiNetwork = iter.next();
                    if (wifiNetwork.connected) {
                        wifiNetwork.setConnected(false);
                        break;
                    }
                }
            }

            // Set before the threads start so the receiver can find this network in wifiList once
            // every camera has answered.
            activity.connectingSsid = selectedWifi.ssid;

            String msg = String.format(activity.getString(R.string.connecting_to), wifiConnectHelper.getSsidInput());
            activity.showProgress(null, msg);

            for (Iterator<DeviceItem> iter = activity.devices.iterator(); iter.hasNext(); ) {
                DeviceItem device = iter.next();

                // With productType mode 2 and cloudMode off, each camera is first sent a
                // ConfigTarget with the fixed address and the cloud destination string.
                if(AppConfig.productType.getMode() == 2 && !AppConfig.cloudMode){
                    ConfigTarget cameraTarget = new ConfigTarget();
                    cameraTarget.address = "0.0.0.0";
                    cameraTarget.destination = "ArcSoftCloud";
                    activity.discoveryManager.sendRequest(device.srcId, device.ipAddress, AppConfig.cameraPort, cameraTarget);
                }

                // Reset for each attempt; NetworkStateReceiver sets it again if the network drops
                // while MODE_CLOUD is shown.
                activity.networkLost = false;

                // Each camera gets its own AccountInfo2 holding the typed SSID, password and
                // security plus the app account's username and password.
                AccountInfo2 account = new AccountInfo2(wifiConnectHelper.getSsidInput(), wifiConnectHelper.getPasswordInput(), activity.username, activity.password, wifiConnectHelper.getSecurity());
                ConfigTask configTask = new ConfigTask(activity, device.ipAddress, AppConfig.cameraPort, account, device.srcId, device.getName());
                // One plain thread per camera; nothing here joins or cancels them.
                Thread thread = new Thread(configTask);
                thread.start();
            }
        }
    }
}
