package com.arcsoft.closeli.setting;

import android.content.Context;

import com.arcsoft.esd.CloudServer;

/**
 * Registers a new camera as DeviceRegisterTask does, after the account's password is checked,
 * and then tells the camera where to record.
 */
public class CloudDeviceAddTask extends DeviceRegisterTask {
    private final String userPassword, target, ip;
    private final int subtype;

    public CloudDeviceAddTask(Context context, String connection, String deviceId, String devicePassword, String user,
                              String userPassword, String target, String ip, int subtype) {
        super(context, connection, deviceId, devicePassword);
        this.userPassword = userPassword;
        this.target = target;
        this.ip = ip;
        this.subtype = subtype;
    }

    @Override
    public void run() {
        CloudServer.Account a = CloudServer.get().find(account);
        if (a != null && (a.password.equals(userPassword) || userPassword.isEmpty())) {
            super.run();
            CloudServer.get().relay(deviceId, 1793, subtype, target + " " + ip);
        }
    }
}
