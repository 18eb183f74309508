package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.io.OutputStream;
import java.net.Socket;

/**
 * Background task that sends a new device name over a fresh TCP connection, then reports success
 * by broadcast and callback.
 */
class DeviceConfigurator$1 extends BaseAsyncTask<Void, Void, Boolean> {
    final String val$deviceName;
    final String val$ip;
    final DeviceNameCallback val$mCallback;
    final int val$port;
    final String val$source;
    final DeviceConfigurator this$0;

    DeviceConfigurator$1(DeviceConfigurator deviceConfigurator, String str, int i, String str2, String str3, DeviceNameCallback deviceNameCallback) {
        this.this$0 = deviceConfigurator;
        this.val$ip = str;
        this.val$port = i;
        this.val$deviceName = str2;
        this.val$source = str3;
        this.val$mCallback = deviceNameCallback;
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
     * Two-step exchange: a request packet, then the name itself. Returns true only when both the
     * request and the name get a zero result. A failure while opening or writing the socket
     * returns false straight away.
     */
    protected Boolean sendDeviceName(Void... params) {
        boolean isSendingSuccess = true;
        Socket socket = null;
        OutputStream os;
        try {
            RequestPacket deviceNamePacket = new RequestPacket(14081, 1);
            socket = new Socket(this.val$ip, this.val$port);
            // Each read blocks for at most 3 seconds before throwing.
            socket.setSoTimeout(3000);
            os = socket.getOutputStream();
            os.write(deviceNamePacket.toBytes());
            // Wait for the device to accept the request, then send the name and wait for its confirmation
            while (true) {
                if (socket != null && !socket.isClosed()) {
                    try {
                        byte[] responseData = new byte[16];
                        if (DeviceConfigurator.readFully(socket.getInputStream(), responseData) < responseData.length) {
                            // The device closed the connection
                            isSendingSuccess = false;
                            break;
                        }
                        ResponsePacket response = new ResponsePacket();
                        response.parse(responseData);
                        AppLog.error("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", new Object[]{Integer.valueOf(response.getResult()), Integer.valueOf(response.getHeader().command)}));
                        // A non-zero result here drops to the failure path below. So does a
                        // missing or non-zero second reply.
                        if (response.getResult() == 0) {
                            os.write(new DeviceNamePacket(this.val$deviceName).toBytes());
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
                // Reached for any outcome other than two zero results, and also when the socket is
                // already closed.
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
            return Boolean.valueOf(false);
        }
        try {
            os.close();
            socket.close();
            AppLog.error("DeviceSettingTask", "Send: ip=" + this.val$ip + ", port=" + this.val$port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.valueOf(isSendingSuccess);
    }

    protected void onDeviceNameSet(Boolean result) {
        boolean isSendingSuccess = result.booleanValue();
        // Without a context the broadcast is skipped, but the callback below still runs.
        if (this.this$0.context != null) {
            Intent intent = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceName");
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.val$source);
            intent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", isSendingSuccess);
            intent.putExtra("com.closeli.ipc.stb.gzgd.devicename", this.val$deviceName);
            this.this$0.context.sendBroadcast(intent);
        }
        if (this.val$mCallback != null) {
            this.val$mCallback.onResult(isSendingSuccess);
        }
    }
}
