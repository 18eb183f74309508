package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.AppLog;

/**
 * Sends a camera the Wi-Fi network to join and the account to bind to, then broadcasts
 * SetWifiAccountCompleted with the camera's answer. The camera answers once it has tried the
 * network, so the read waits up to 30 seconds.
 */
public class ConfigTask implements Runnable {
    private final Context context;
    private final String ip;
    private final int port;
    private final AccountInfo2 info;
    private final String srcId;
    private final String title;

    public ConfigTask(Context context, String ip, int port, AccountInfo2 info, String srcId, String title) {
        this.context = context;
        this.ip = ip;
        this.port = port;
        this.info = info;
        this.srcId = srcId;
        this.title = title;
    }

    @Override
    public void run() {
        boolean result = false;
        try {
            result = DeviceConfigurator.sendSetting(ip, port, 30000, 3, info.toBytes());
        } catch (Exception e) {
            AppLog.error("ConfigTask", "Set Wi-Fi of " + srcId + " failed: " + e);
        }
        Intent intent = new Intent("com.closeli.ipc.stb.gzgd.SetWifiAccountCompleted");
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", srcId);
        intent.putExtra("com.closeli.ipc.stb.gzgd.Title", title);
        intent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", result);
        context.sendBroadcast(intent);
    }
}
