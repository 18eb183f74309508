/*
 * Handles the setup broadcasts registered in onCreate. A rename updates the matching camera's
 * name. A network list reply replaces wifiNetworks and adds a trailing placeholder. Wi-Fi send
 * replies are collected per camera until every camera in devices has answered; then either the
 * Next button appears or a dialog lists the cameras that connected and failed. Storage replies
 * update storageResults and, once none is pending, save the destination or report failure. In mode
 * 2 each Wi-Fi reply is handled alone.
 */
package com.arcsoft.closeli.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.data.ConnectResult;
import com.arcsoft.closeli.data.WifiNetwork;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.Iterator;

class StatusReceiver extends BroadcastReceiver
{

    final SearchDeviceActivity2 activity;

    StatusReceiver(SearchDeviceActivity2 a)
    {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // The first three actions are compared ignoring case and the last two exactly.
        if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetDeviceName"))
        {
            String srcId = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
            boolean result = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);
            String newName = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.devicename");

            // Only a successful rename that carries a source id changes anything. The first camera
            // whose id matches, ignoring case, is renamed and the list is redrawn.
            if (result && srcId != null)
            {
                for (DeviceItem item : activity.devices)
                {
                    if (srcId.equalsIgnoreCase(item.getSrcId()))
                    {
                        item.setName(newName);
                        activity.refreshAdapter();
                        break;
                    }
                }
            }
        }
        else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.GetWifiInfoCompleted"))
        {
            // The pull animation and progress end before the extras are read, so a reply without a
            // list still clears the spinner.
            activity.refreshDone();

            activity.dismissProgress();

            Bundle bundle = intent.getExtras();
            ArrayList<DiscoveryMessage.WifiInfo> wifi = bundle.getParcelableArrayList("com.closeli.ipc.stb.gzgd.WifiInfoList");
            if (wifi != null)
            {
                // The list is rebuilt from scratch, which drops the placeholder added by
                // startWifiSearch. A new placeholder is appended last, and the success check below
                // relies on that position to leave it unmarked.
                activity.wifiNetworks.clear();
                for (DiscoveryMessage.WifiInfo w : wifi)
                {
                    WifiNetwork network = new WifiNetwork(activity, w);
                    activity.wifiNetworks.add(network);
                }

                // add others
                activity.wifiNetworks.add(WifiNetwork.createPlaceholder(activity, ""));

                activity.uiHandler.sendEmptyMessage(7);
            }
            else
            {
                DeviceUtils.showToast(activity, activity.getString(R.string.get_wifi_failed));
            }
        }
        else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetWifiAccountCompleted"))
        {
            // Every read and write of connectResults in this branch happens while holding its
            // lock.
            synchronized (activity.connectResults)
            {
                String srcId = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                String title = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.Title");
                boolean result = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);
                // In mode 2 the reply is not counted. A failure hides the tips and shows an error.
                // A success starts a WifiDisconnectWaiter on a thread named WaitWifiDisconnect, so
                // that work runs off the receiver's thread.
                if (AppConfig.productType.getMode() == 2)
                {
                    if (!result)
                    {
                        activity.postButtonState(false);
                        activity.showErrorDialog(activity.getString(R.string.set_wifi_failed));
                    }
                    else
                    {
                        Thread thread = new Thread(new WifiDisconnectWaiter(this));
                        thread.setName("WaitWifiDisconnect");
                        thread.start();
                    }
                }
                else
                {

                    // Replies are keyed by source id, so a repeated reply from one camera
                    // overwrites its entry without advancing the count. With 3 cameras, the
                    // summary runs on the third distinct id.
                    activity.connectResults.put(srcId, new ConnectResult(title, result));
                    // Until every camera has a reply, nothing else happens here and the progress
                    // dialog stays open.
                    if (activity.connectResults.size() == activity.devices.size())
                    {
                        activity.dismissProgress();

                        StringBuilder connectSucceed = new StringBuilder();
                        StringBuilder connectFail = new StringBuilder();

                        Iterator<String> iter = activity.connectResults.keySet().iterator();
                        while (iter.hasNext())
                        {
                            String key = iter.next();
                            if (activity.connectResults.get(key).isSucceeded())
                            {
                                // Each title is added after a newline and a tab, so two successes
                                // give "\n\tCam A\n\tCam B".
                                connectSucceed.append("\n\t" + activity.connectResults.get(key).getTitle());
                            }
                            else
                            {
                                connectFail.append("\n\t" + activity.connectResults.get(key).getTitle());
                            }
                        }

                        // When every camera succeeded, the matching SSID is marked connected,
                        // unless it is the trailing "others" placeholder, and Next shows.
                        if (connectFail.length() == 0)
                        {
                            activity.postButtonState(true);
                            Iterator<WifiNetwork> wifiIter = activity.wifiNetworks.iterator();
                            while (wifiIter.hasNext())
                            {
                                WifiNetwork wifiNetwork = wifiIter.next();
                                if (wifiNetwork.getSsid().equalsIgnoreCase(activity.selectedSsid))
                                {
                                    // indexOf finds this entry's position and compares it with
                                    // size()-1. Only the first SSID match is considered, after
                                    // which message 7 redraws the list.
                                    wifiNetwork.setConnected(activity.wifiNetworks.indexOf(wifiNetwork) == activity.wifiNetworks.size() - 1 ? false : true);
                                    activity.uiHandler.sendEmptyMessage(7);
                                    break;
                                }
                            }
                        }
                        else
                        {
                            // On any failure each section gets its label and a colon in front of
                            // its titles, and the sections are joined by a blank line. Results are
                            // then cleared so a retry counts from zero; the success path leaves
                            // them for ConnectConfirmListener to clear.
                            connectSucceed.insert(0, activity.getString(R.string.connected) + ":");
                            connectFail.insert(0, activity.getString(R.string.disconnected) + ":");

                            String message = connectSucceed.toString() + "\n\n" + connectFail.toString();
                            activity.showErrorDialog(message);
                            activity.connectResults.clear();
                        }
                    }
                }
            }
        }
        else if (action.equals("com.closeli.ipc.stb.gzgd.logincompleted"))
        {
            // nothing to do
        }
        else if (action.equals("com.closeli.ipc.stb.gzgd.SetRecordDevice"))
        {
            String srcId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
            // Replies for cameras missing from storageResults are ignored, including every reply
            // that arrives before StorageToggleClickListener has created the map.
            if (activity.storageResults == null || !activity.storageResults.containsKey(srcId))
            {
                return;
            }

            boolean result = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);
            if (result)
            {
                // 1 marks success and -1 failure; 0, set when a task is sent, means the reply is
                // still pending.
                activity.storageResults.put(srcId, 1);
            }
            else
            {
                activity.storageResults.put(srcId, -1);
            }

            boolean finished = true;
            boolean succeeded = true;

            // The scan stops at the first pending entry, so a failure is only acted on once
            // nothing is pending. With {a:1, b:-1, c:0} the result is unfinished whatever the map
            // order, and nothing is reported.
            Iterator<String> iter = activity.storageResults.keySet().iterator();
            while (iter.hasNext())
            {
                String key = iter.next();
                if (activity.storageResults.get(key) == 0)
                {
                    finished = false;
                    break;
                }

                if (activity.storageResults.get(key) == -1)
                {
                    succeeded = false;
                }
            }

            if (finished)
            {
                if (succeeded)
                {
                    // The destination comes from this last reply's extra. When it is absent, the
                    // preference and radio image are left alone, but the results are still
                    // cleared.
                    String destination = intent.getStringExtra("com.closeli.ipc.stb.gzgd.StorageDestination");
                    if (destination != null)
                    {
                        PreferenceStore store = PreferenceStore.getInstance(activity.getApplicationContext(), "GeneralInfo");
                        store.put("com.closeli.ipc.stb.gzgd.StorageDestination", destination).commit();

                        if (activity.chooseCloudButton != null)
                        {
                            if (destination.equals("ArcSoftCloud"))
                            {
                                activity.chooseCloudButton.setImageResource(R.drawable.setup_3_radio_c);
                            }
                            else
                            {
                                activity.chooseCloudButton.setImageResource(R.drawable.setup_3_radio_n);
                            }
                        }
                    }

                    // Cleared only on full success. After a failure the entries stay, so the next
                    // storage click resends only to cameras not marked 1.
                    activity.storageResults.clear();
                }
                else
                {
                    DeviceUtils.showToast(activity, activity.getString(R.string.set_storage_failed));
                }

                // Progress closes once every reply is in, whether or not they all succeeded.
                activity.dismissProgress();
            }
        }
    }

}
