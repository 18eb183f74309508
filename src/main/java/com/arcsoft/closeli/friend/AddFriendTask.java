package com.arcsoft.closeli.friend;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.esd.CloudServer;

/**
 * Adds a camera to the account of the connection (its JID) by the camera's id and password, and
 * broadcasts AddFriend: the result, the camera's name, whether the camera still needs a password,
 * and that the account needs no further check when the cloud bound the camera itself.
 */
public class AddFriendTask extends Thread {
    private final Context context;
    private final String account, deviceId, devicePassword;

    public AddFriendTask(Context context, String connection, String deviceId, String devicePassword) {
        this.context = context;
        this.account = connection == null ? null : connection.substring(0, connection.lastIndexOf('@'));
        this.deviceId = deviceId;
        this.devicePassword = devicePassword;
    }

    @Override
    public void run() {
        CloudServer cloud = CloudServer.get();
        int code = cloud.addCamera(account, deviceId, devicePassword);
        CloudServer.Camera camera = cloud.findCamera(deviceId);
        Intent intent = new Intent("com.closeli.ipc.stb.gzgd.AddFriend");
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera == null ? deviceId : camera.srcId);
        intent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", code == CloudServer.OK);
        intent.putExtra("com.closeli.ipc.stb.gzgd.NeedSetPassword", code == CloudServer.NEED_DEVICE_PASSWORD);
        intent.putExtra("com.closeli.ipc.stb.gzgd.NeedCheckAccount", code != CloudServer.OK);
        if (camera != null) {
            intent.putExtra("com.closeli.ipc.stb.gzgd.devicename", camera.name);
        }
        context.sendBroadcast(intent);
    }
}
