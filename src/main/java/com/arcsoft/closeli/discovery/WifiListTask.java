/*
 * Builds a list of Wi-Fi networks and broadcasts it. In mode 2, it reads the phone's own scan
 * results, drops empty SSIDs and those containing the camera SSID, and keeps the strongest entry
 * for each SSID. In every other mode, it asks a device over TCP and reads fixed 228-byte records
 * until a record parses with no BSSID. The list, or null on failure, is put into a bundle on a
 * completion broadcast.
 */
package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.WifiNameUtils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WifiListTask extends BaseAsyncTask<Void, Void, ArrayList<DiscoveryMessage.WifiInfo>> {
    private Context context;
    private String ip;
    private int port;
    /**
     * These two fields are filled only in mode 2. In the socket mode they stay unset.
     */
    private List<ScanResult> scanResults;
    private final String tag = "GetWifiListTask";
    private WifiManager wifiManager;

    @Override
    protected void onPostExecute(ArrayList<DiscoveryMessage.WifiInfo> result) {
        onWifiListFetched(result);
    }

    @Override
    protected ArrayList<DiscoveryMessage.WifiInfo> doInBackground(Void... params) {
        return fetchWifiList(params);
    }

    public WifiListTask(Context context, String ip, int port) {
        this.context = context;
        this.ip = ip;
        this.port = port;
    }

    /**
     * Returns null on any failure: a short or non-zero header, an end of stream, a socket timeout,
     * or any other exception. Records read before the failure are discarded. The finally block
     * closes the socket; in mode 2 it is still null.
     */
    protected ArrayList<DiscoveryMessage.WifiInfo> fetchWifiList(Void... params) {
        Socket socket = null;
        try {
            ArrayList<DiscoveryMessage.WifiInfo> wifiInfos;
            RequestPacket wifiListPacket;
            if (AppConfig.productType.getMode() == 2) {
                this.wifiManager = (WifiManager) this.context.getSystemService("wifi");
                // startScan does not wait for the scan to finish, so getScanResults returns the
                // results the system already holds.
                this.wifiManager.startScan();
                this.scanResults = this.wifiManager.getScanResults();
                HashMap<String, DiscoveryMessage.WifiInfo> wifiInfoMap = new HashMap<>();
                for (ScanResult result : this.scanResults) {
                    try {
                        AppLog.debug("GetWifiListTask", "Wi-Fi: " + result.toString());
                        // Matching is case-insensitive: both strings are upper-cased before
                        // contains is checked. An SSID that is null throws inside this condition;
                        // the per-entry catch logs it and skips that entry.
                        if (!(result.SSID.toUpperCase().contains(WifiNameUtils.getCameraSsid(this.context, AppConfig.productType).toUpperCase()) || TextUtils.isEmpty(result.SSID))) {
                            if (wifiInfoMap.containsKey(result.SSID)) {
                                DiscoveryMessage.WifiInfo oldWifiInfo = wifiInfoMap.get(result.SSID);
                                DiscoveryMessage.WifiInfo newWifiInfo = toWifiInfo(result);
                                if (oldWifiInfo != null) {
                                    // Only a strictly stronger level replaces the stored entry.
                                    // Levels come from calculateSignalLevel with 5 buckets, 0 to
                                    // 4, so two readings in the same bucket keep the entry seen
                                    // first.
                                    if (oldWifiInfo.level < newWifiInfo.level) {
                                        wifiInfoMap.put(result.SSID, newWifiInfo);
                                    }
                                } else {
                                    wifiInfoMap.put(result.SSID, toWifiInfo(result));
                                }
                            } else {
                                wifiInfoMap.put(result.SSID, toWifiInfo(result));
                            }
                        }
                    } catch (Exception e) {
                        AppLog.error("GetWifiListTask", "Get Wi-Fi list occur unexpected error: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                // The list is built from HashMap values, so its order does not follow scan or
                // signal order.
                return new ArrayList<>(wifiInfoMap.values());
            }
            AppLog.error("GetWifiListTask", String.format("GetWifiListTask start, ip=%s", new Object[]{this.ip}));
            wifiListPacket = new RequestPacket(14080, 3);
            socket = new Socket(this.ip, this.port);
            // The read timeout here is 30 seconds, much longer than the 3 seconds used by the
            // configuration tasks.
            socket.setSoTimeout(30000);
            socket.getOutputStream().write(wifiListPacket.toBytes());
            byte[] responseData = new byte[16];
            InputStream is = socket.getInputStream();
            if (DeviceConfigurator.readFully(is, responseData) == responseData.length) {
                WifiListResponse wifiListResponse = new WifiListResponse();
                wifiListResponse.parse(responseData);
                AppLog.error("GetWifiListTask", String.format("GetWifiListTask read responseData, ip=%s, result=%s", new Object[]{this.ip, Integer.valueOf(wifiListResponse.getResult())}));
                if (wifiListResponse.getResult() == 0) {
                    wifiInfos = new ArrayList<>();
                    responseData = new byte[228];
                    DataInputStream dis = new DataInputStream(is);
                    while (true) {
                        AppLog.error("GetWifiListTask", String.format("GetWifiListTask blocked to read data, ip=%s", new Object[]{this.ip}));
                        // readFully waits for all 228 bytes. If the stream ends first, it throws
                        // EOFException, which the catch below reports and turns into null.
                        dis.readFully(responseData);
                        DiscoveryMessage.WifiInfo wifiInfo = new DiscoveryMessage.WifiInfo();
                        wifiInfo.parse(responseData);
                        // A record with a null BSSID marks the end of the list and is not added.
                        // Without it the loop keeps reading until the stream ends or a timeout
                        // throws.
                        if (wifiInfo.bssid == null) {
                            break;
                        }
                        wifiInfos.add(wifiInfo);
                    }
                    AppLog.error("GetWifiListTask", String.format("GetWifiListTask read data ending, ip=%s", new Object[]{this.ip}));
                    return wifiInfos;
                }
            } else {
                AppLog.error("GetWifiListTask", String.format("GetWifiListTask read responseData timeout, ip=%s", new Object[]{this.ip}));
            }
            return null;
        } catch (EOFException e2) {
            AppLog.error("GetWifiListTask", String.format("GetWifiListTask read Wifi info data timeout, ip=%s", new Object[]{this.ip}));
            e2.printStackTrace();
            return null;
        } catch (Exception e3) {
            e3.printStackTrace();
            return null;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
    }

    /**
     * The broadcast is sent even when the result is null. In that case the bundle holds a null
     * list, which receivers must read as failure.
     */
    protected void onWifiListFetched(ArrayList<DiscoveryMessage.WifiInfo> result) {
        AppLog.error("GetWifiListTask", String.format("GetWifiListTask end, ip=%s, result=%s", new Object[]{this.ip, Boolean.valueOf(result != null)}));
        if (this.context != null) {
            Intent intent = new Intent("com.closeli.ipc.stb.gzgd.GetWifiInfoCompleted");
            Bundle mBundle = new Bundle();
            mBundle.putParcelableArrayList("com.closeli.ipc.stb.gzgd.WifiInfoList", result);
            intent.putExtras(mBundle);
            this.context.sendBroadcast(intent);
        }
    }

    /**
     * Converts a scan result's raw signal strength into a 0-4 level so entries can be compared.
     * Returns null only when given null.
     */
    private DiscoveryMessage.WifiInfo toWifiInfo(ScanResult scanResult) {
        DiscoveryMessage.WifiInfo wifiInfo = null;
        if (scanResult != null) {
            wifiInfo = new DiscoveryMessage.WifiInfo();
            wifiInfo.bssid = scanResult.BSSID;
            wifiInfo.capabilities = scanResult.capabilities;
            wifiInfo.level = WifiManager.calculateSignalLevel(scanResult.level, 5);
            wifiInfo.ssid = scanResult.SSID;
        }
        return wifiInfo;
    }
}
