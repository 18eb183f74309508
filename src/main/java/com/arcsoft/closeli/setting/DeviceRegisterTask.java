package com.arcsoft.closeli.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.esd.CloudServer;

/**
 * Gives a camera that has no password yet the one the user chose, and adds it to the account of
 * the connection (the account's JID); broadcasts SetDeviceInfo with the result.
 */
public class DeviceRegisterTask extends Thread {
    final Context context;
    final String account, deviceId, devicePassword;

    public DeviceRegisterTask(Context context, String connection, String deviceId, String devicePassword) {
        this.context = context;
        this.account = connection == null ? null : connection.substring(0, connection.lastIndexOf('@'));
        this.deviceId = deviceId;
        this.devicePassword = devicePassword;
    }

    @Override
    public void run() {
        CloudServer cloud = CloudServer.get();
        int code = cloud.setDevicePassword(deviceId, devicePassword);
        if (code == CloudServer.OK) {
            code = cloud.addCamera(account, deviceId, devicePassword);
        }
        Intent intent = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceInfo");
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", deviceId);
        intent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", code == CloudServer.OK);
        context.sendBroadcast(intent);
    }
}
