/*
 * Handles the Connect button of the Wi-Fi dialog. Empty input or an unconfirmed password shows a
 * toast and reopens the dialog for the same network. Otherwise it clears earlier per-camera
 * results, unmarks the previously connected network and records the new selection. It then shows
 * the sending status and starts one ConfigTask thread per camera in the activity's device list.
 * StatusReceiver's SetWifiAccountCompleted branch counts replies in connectResults against the
 * device count.
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.data.WifiNetwork;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

import java.util.Iterator;

class ConnectConfirmListener implements DialogInterface.OnClickListener
{
	final SearchDeviceActivity2 outer;
    final View dialogView;
    final WifiConnectDialogHelper helper;
    final WifiNetwork network;
    
    ConnectConfirmListener(SearchDeviceActivity2 a,View view,WifiConnectDialogHelper c,WifiNetwork n)
    {
        outer=a;
        dialogView=view;
        helper=c;
        network=n;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog is closed and the field cleared before any branch runs, so both retry paths
        // build a fresh dialog through showConnectDialog.
        DeviceUtils.hideKeyboard(outer, dialogView);

        dialog.dismiss();
        outer.dialog = null;

        if (helper.isEmpty())
        {
            DeviceUtils.showToast(outer, outer.getString(R.string.network_empty));
            outer.showConnectDialog(network);
        }
        else if (!helper.isPasswordConfirmed())
        {
            DeviceUtils.showToast(outer, outer.getString(R.string.confirm_password_failed));
            outer.showConnectDialog(network);
        }
        else
        {
            // StatusReceiver compares connectResults.size() with the device count. Leftover
            // entries from an earlier attempt would make that count complete too early.
            outer.connectResults.clear();

            // With an earlier selection, the first network whose SSID matches it ignoring case is
            // unmarked and the list is redrawn with message 7. Without one, the first network
            // flagged connected is unmarked, and no redraw is posted here.
            if (outer.selectedSsid != null)
            {
                Iterator<WifiNetwork> wifiIter = outer.wifiNetworks.iterator();
                while (wifiIter.hasNext())
                {
                    WifiNetwork wifiNetwork = wifiIter.next();
                    if (wifiNetwork.ssid.equalsIgnoreCase(outer.selectedSsid))
                    {
                        wifiNetwork.setConnected(false);

                        outer.uiHandler.sendEmptyMessage(7);
                        break;
                    }
                }
            }
            else
            {
                Iterator<WifiNetwork> wifiIter = outer.wifiNetworks.iterator();
                while (wifiIter.hasNext())
                {
                    WifiNetwork wifiNetwork = wifiIter.next();
                    if (wifiNetwork.connected)
                    {
                        wifiNetwork.setConnected(false);
                        break;
                    }
                }
            }

            outer.selectedNetwork = network;
            outer.selectedSsid = network.ssid;
            outer.postStatusUpdate(network.getName());

            Iterator<DeviceItem> iter = outer.devices.iterator();
            while (iter.hasNext())
            {
                DeviceItem device = iter.next();
                // In mode 2 without cloud mode, each camera is first sent the cloud target, then
                // its config task.
                if (AppConfig.productType.getMode() == 2 && !AppConfig.cloudMode)
                {
                    ConfigTarget target = new ConfigTarget();
                    target.address = "0.0.0.0";
                    target.destination = "ArcSoftCloud";

                    outer.wifiSearcher.sendRequest(device.srcId, device.ipAddress, AppConfig.cameraPort, target);
                }

                // Reset before each task starts; NetworkStateReceiver sets it again if the network
                // drops while the list state is active.
                outer.networkDown = false;
                AccountInfo2 info = new AccountInfo2(helper.getSsidInput(), helper.getPasswordInput(), outer.username, outer.password, helper.getSecurity());

                // One ConfigTask thread per camera, all on port AppConfig.cameraPort, each carrying the same SSID,
                // security and password.
                ConfigTask task = new ConfigTask(outer, device.ipAddress, AppConfig.cameraPort, info, device.srcId, device.getName());
                new Thread(task).start();
            }
        }
    }
}
