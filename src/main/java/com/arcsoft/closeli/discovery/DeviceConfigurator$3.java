/*
 * Reads the device's motion-detection state over TCP. fetchMotionDetect sends a request packet and
 * reads a 16-byte reply. If the reply's result is 0, it reads a 4-byte body into a
 * MotionDetectPacket. It returns null when any step fails. onMotionDetectFetched turns the packet
 * into two booleans, valid and open, and sends them in a broadcast and to the optional callback.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class DeviceConfigurator$3 extends BaseAsyncTask<Void, Void, MotionDetectPacket> {
    final String ip;
    final MotionDetectFetchCallback callback;
    final int port;
    final String source;
    final DeviceConfigurator configurator;

    DeviceConfigurator$3(DeviceConfigurator configurator, String ip, int port, String source, MotionDetectFetchCallback callback) {
        this.configurator = configurator;
        this.ip = ip;
        this.port = port;
        this.source = source;
        this.callback = callback;
    }

    @Override
    protected MotionDetectPacket doInBackground(Void... params) {
        return fetchMotionDetect(params);
    }

    @Override
    protected void onPostExecute(MotionDetectPacket result) {
        onMotionDetectFetched(result);
    }

    /**
     * isDataValid becomes true only at the final assignment after a complete parse. Any exception
     * thrown earlier leaves it false, so the method returns null rather than a half-filled packet.
     */
    protected MotionDetectPacket fetchMotionDetect(Void... params) {
        boolean isDataValid = false;
        MotionDetectPacket motionDetectPacket = new MotionDetectPacket();
        try {
            RequestPacket requestPacket = new RequestPacket(14080, 2);
            Socket socket = new Socket(this.ip, this.port);
            socket.setSoTimeout(3000);
            OutputStream os = socket.getOutputStream();
            // If the request cannot be written, the socket is closed and the exception is rethrown
            // to the outer catch, which only prints it.
            try {
                os.write(requestPacket.toBytes());
            } catch (Exception writeEx) {
                socket.close();
                throw writeEx;
            }
            if (socket != null && !socket.isClosed()) {
                try {
                    boolean isResponseValid = true;
                    byte[] byteResponse = new byte[16];
                    InputStream is = socket.getInputStream();
                    // Two reads happen in sequence on one stream: a 16-byte reply header, then,
                    // only if its result is 0, a 4-byte body. A short read at either step marks
                    // the response invalid.
                    if (DeviceConfigurator.readFully(is, byteResponse) == byteResponse.length) {
                        ResponsePacket response = new ResponsePacket();
                        response.parse(byteResponse);
                        AppLog.error("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", new Object[]{Integer.valueOf(response.getResult()), Integer.valueOf(response.getHeader().command)}));
                        if (response.getResult() == 0) {
                            byteResponse = new byte[4];
                            if (DeviceConfigurator.readFully(is, byteResponse) == byteResponse.length) {
                                motionDetectPacket.parse(byteResponse);
                            } else {
                                isResponseValid = false;
                            }
                        } else {
                            isResponseValid = false;
                        }
                    } else {
                        isResponseValid = false;
                    }
                    // Reached only when no exception was thrown above. An exception skips this
                    // line, so the flag stays false.
                    isDataValid = isResponseValid;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            os.close();
            socket.close();
            AppLog.error("DeviceSettingTask", "Send: ip=" + this.ip + ", port=" + this.port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isDataValid) {
            motionDetectPacket = null;
        }
        return motionDetectPacket;
    }

    /**
     * Only a packet whose status equals 1 counts as open. A null result reports valid=false and
     * open=false, so receivers must check the result flag before trusting the state.
     */
    protected void onMotionDetectFetched(MotionDetectPacket result) {
        boolean isDataValid;
        boolean isMotionDetectOpen = true;
        if (result == null) {
            isDataValid = false;
        } else {
            isDataValid = true;
        }
        if (result == null) {
            isMotionDetectOpen = false;
        } else if (result.getStatus() != 1) {
            isMotionDetectOpen = false;
        }
        if (this.configurator.context != null) {
            Intent intent = new Intent("com.closeli.ipc.stb.gzgd.GetMotionDetect");
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.source);
            intent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", isDataValid);
            intent.putExtra("com.closeli.ipc.stb.gzgd.MotionDetectStatus", isMotionDetectOpen);
            this.configurator.context.sendBroadcast(intent);
        }
        if (this.callback != null) {
            this.callback.onResult(isDataValid, isMotionDetectOpen);
        }
    }
}
