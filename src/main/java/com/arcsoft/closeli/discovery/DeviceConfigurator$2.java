/*
 * Turns motion detection on or off on a device over TCP. sendMotionDetect sends a request packet
 * and waits for a 16-byte reply with result 0. It then sends a MotionDetectPacket and waits for a
 * second zero-result reply. onMotionDetectSet broadcasts the outcome together with the requested
 * on/off state when a context exists, then calls the optional callback.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.io.OutputStream;
import java.net.Socket;

class DeviceConfigurator$2 extends BaseAsyncTask<Void, Void, Boolean> {
    final String ip;
    final boolean isMotionDetectOpen;
    final MotionDetectCallback callback;
    final int port;
    final String source;
    final DeviceConfigurator configurator;

    DeviceConfigurator$2(DeviceConfigurator configurator, String ip, int port, boolean isMotionDetectOpen, String source, MotionDetectCallback callback) {
        this.configurator = configurator;
        this.ip = ip;
        this.port = port;
        this.isMotionDetectOpen = isMotionDetectOpen;
        this.source = source;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return sendMotionDetect(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onMotionDetectSet(result);
    }

    /**
     * Every branch of the loop breaks, so the exchange is tried once. It succeeds only when both
     * 16-byte replies arrive complete with result 0. Any exception inside the exchange is printed
     * and leads to the failure assignment after the try.
     */
    protected Boolean sendMotionDetect(Void... params) {
        boolean isSendingSuccess = true;
        Socket socket = null;
        OutputStream os;
        try {
            RequestPacket motionDetecetPacket = new RequestPacket(14081, 2);
            socket = new Socket(this.ip, this.port);
            // Reads give up after 3 seconds. The resulting exception is caught by the inner
            // handler and reported as false.
            socket.setSoTimeout(3000);
            os = socket.getOutputStream();
            os.write(motionDetecetPacket.toBytes());
            // Wait for the device to accept the request, then send the setting and wait for its confirmation
            while (true) {
                if (socket != null && !socket.isClosed()) {
                    try {
                        byte[] responseData = new byte[16];
                        // A reply shorter than 16 bytes means the peer stopped sending. The method
                        // fails without parsing.
                        if (DeviceConfigurator.readFully(socket.getInputStream(), responseData) < responseData.length) {
                            // The device closed the connection
                            isSendingSuccess = false;
                            break;
                        }
                        ResponsePacket response = new ResponsePacket();
                        response.parse(responseData);
                        AppLog.error("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", new Object[]{Integer.valueOf(response.getResult()), Integer.valueOf(response.getHeader().command)}));
                        if (response.getResult() == 0) {
                            // The flag is encoded as an int: true sends 1 and false sends 0. It is
                            // written only after the device accepts the request with result 0.
                            os.write(new MotionDetectPacket(this.isMotionDetectOpen ? 1 : 0).toBytes());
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
            // Errors from connecting or from the first write return false directly. The socket is
            // closed here because the close block below is skipped.
            return Boolean.valueOf(false);
        }
        try {
            // A close failure is printed and does not alter isSendingSuccess.
            os.close();
            socket.close();
            AppLog.error("DeviceSettingTask", "Send: ip=" + this.ip + ", port=" + this.port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.valueOf(isSendingSuccess);
    }

    /**
     * The callback and the broadcast report the state that was requested, not a state read back
     * from the device. On failure they still carry the requested flag next to a false result.
     */
    protected void onMotionDetectSet(Boolean result) {
        boolean isSendingSuccess = result.booleanValue();
        if (this.configurator.context != null) {
            Intent intent = new Intent("com.closeli.ipc.stb.gzgd.SetMotionDetect");
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.source);
            intent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", isSendingSuccess);
            intent.putExtra("com.closeli.ipc.stb.gzgd.MotionDetectStatus", this.isMotionDetectOpen);
            this.configurator.context.sendBroadcast(intent);
        }
        if (this.callback != null) {
            this.callback.onResult(isSendingSuccess, this.isMotionDetectOpen);
        }
    }
}
