/*
 * Sets a device's name over one TCP exchange. sendDeviceName sends a request packet and waits for
 * a 16-byte reply with result 0. It then sends a DeviceNamePacket and waits for a second
 * zero-result reply. The boolean outcome goes to onDeviceNameSet, which broadcasts an intent with
 * the source tag, the outcome and the requested name when the configurator has a context, and then
 * notifies the optional callback.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.io.OutputStream;
import java.net.Socket;

class DeviceConfigurator$1 extends BaseAsyncTask<Void, Void, Boolean> {
    final String deviceName;
    final String ip;
    final DeviceNameCallback callback;
    final int port;
    final String source;
    final DeviceConfigurator configurator;

    DeviceConfigurator$1(DeviceConfigurator configurator, String ip, int port, String deviceName, String source, DeviceNameCallback callback) {
        this.configurator = configurator;
        this.ip = ip;
        this.port = port;
        this.deviceName = deviceName;
        this.source = source;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return sendDeviceName(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onDeviceNameSet(result);
    }

    /**
     * The loop body runs at most once because every path ends in break, so nothing is retried.
     * Success needs two full 16-byte replies, both with result 0. A short read, a non-zero result
     * at either step, or an exception inside the exchange all end at the assignment that sets
     * false.
     */
    protected Boolean sendDeviceName(Void... params) {
        boolean isSendingSuccess = true;
        Socket socket = null;
        OutputStream os;
        try {
            RequestPacket deviceNamePacket = new RequestPacket(14081, 1);
            socket = new Socket(this.ip, this.port);
            // Each blocking read waits at most 3 seconds. A timeout throws inside the inner try,
            // is printed, and counts as failure.
            socket.setSoTimeout(3000);
            os = socket.getOutputStream();
            os.write(deviceNamePacket.toBytes());
            // Wait for the device to accept the request, then send the name and wait for its confirmation
            while (true) {
                if (socket != null && !socket.isClosed()) {
                    try {
                        byte[] responseData = new byte[16];
                        // If readFully returns fewer than 16 bytes, the exchange ends as a failure
                        // before anything is parsed.
                        if (DeviceConfigurator.readFully(socket.getInputStream(), responseData) < responseData.length) {
                            // The device closed the connection
                            isSendingSuccess = false;
                            break;
                        }
                        ResponsePacket response = new ResponsePacket();
                        response.parse(responseData);
                        AppLog.error("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", new Object[]{Integer.valueOf(response.getResult()), Integer.valueOf(response.getHeader().command)}));
                        if (response.getResult() == 0) {
                            // The name is sent only after the device accepts the request with
                            // result 0. If the second reply is shorter than 16 bytes, the code
                            // falls through to the failure assignment below.
                            os.write(new DeviceNamePacket(this.deviceName).toBytes());
                            responseData = new byte[16];
                            if (DeviceConfigurator.readFully(socket.getInputStream(), responseData) == responseData.length) {
                                response = new ResponsePacket();
                                response.parse(responseData);
                                if (response.getResult() == 0) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                isSendingSuccess = false;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception closeEx) {
                    closeEx.printStackTrace();
                }
            }
            // A failure while connecting or writing the first request returns false at once. It
            // skips the close-and-log block below, so the socket is closed here instead.
            return Boolean.valueOf(false);
        }
        try {
            // Errors while closing are only printed. They never change the outcome already decided
            // by the loop.
            os.close();
            socket.close();
            AppLog.error("DeviceSettingTask", "Send: ip=" + this.ip + ", port=" + this.port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.valueOf(isSendingSuccess);
    }

    /**
     * The broadcast and the callback get the same boolean. Without a context, only the callback
     * runs, and a null callback is skipped.
     */
    protected void onDeviceNameSet(Boolean result) {
        boolean isSendingSuccess = result.booleanValue();
        if (this.configurator.context != null) {
            Intent intent = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceName");
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.source);
            intent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", isSendingSuccess);
            intent.putExtra("com.closeli.ipc.stb.gzgd.devicename", this.deviceName);
            this.configurator.context.sendBroadcast(intent);
        }
        if (this.callback != null) {
            this.callback.onResult(isSendingSuccess);
        }
    }
}
