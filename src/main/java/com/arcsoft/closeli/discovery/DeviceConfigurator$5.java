/*
 * Reads a device's time zone over TCP. fetchTimeZone sends a request packet, checks a 16-byte
 * reply for result 0, and then reads a body of TimeZoneInfo.SIZE bytes into a TimeZoneInfo.
 * onTimeZoneFetched converts the parsed value to a name through the configurator. It sends that
 * name and a validity flag in a broadcast and to the optional callback.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class DeviceConfigurator$5 extends BaseAsyncTask<Void, Void, TimeZoneInfo> {
    final String ip;
    final int port;
    final String source;
    final TimeZoneFetchCallback timeZoneFetchCallback;
    final DeviceConfigurator configurator;

    DeviceConfigurator$5(DeviceConfigurator configurator, String ip, int port, String source, TimeZoneFetchCallback timeZoneFetchCallback) {
        this.configurator = configurator;
        this.ip = ip;
        this.port = port;
        this.source = source;
        this.timeZoneFetchCallback = timeZoneFetchCallback;
    }

    @Override
    protected TimeZoneInfo doInBackground(Void... params) {
        return fetchTimeZone(params);
    }

    @Override
    protected void onPostExecute(TimeZoneInfo result) {
        onTimeZoneFetched(result);
    }

    /**
     * Returns null unless a 16-byte response with a zero result is followed by a full body of
     * TimeZoneInfo.SIZE bytes. A 3-second read timeout, a connection error or a non-zero result
     * all end in null.
     */
    protected TimeZoneInfo fetchTimeZone(Void... params) {
        boolean isDataVaild = false;
        TimeZoneInfo timeZoneInfo = new TimeZoneInfo();
        Socket socket = null;
        try {
            // Uses the same 14080 command value as the motion-detect fetch, with a different
            // second argument.
            RequestPacket requestPacket = new RequestPacket(14080, 6);
            socket = new Socket(this.ip, this.port);
            socket.setSoTimeout(3000);
            OutputStream os = socket.getOutputStream();
            os.write(requestPacket.toBytes());
            if (socket != null && !socket.isClosed()) {
                try {
                    boolean isResponseVaild = true;
                    byte[] byteResponse = new byte[16];
                    InputStream is = socket.getInputStream();
                    // The header and body are read in order from one InputStream. The body is read
                    // only when the header is complete and its result is 0.
                    if (DeviceConfigurator.readFully(is, byteResponse) == byteResponse.length) {
                        ResponsePacket response = new ResponsePacket();
                        response.parse(byteResponse);
                        AppLog.error("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", new Object[]{Integer.valueOf(response.getResult()), Integer.valueOf(response.getHeader().command)}));
                        if (response.getResult() == 0) {
                            byteResponse = new byte[TimeZoneInfo.SIZE];
                            if (DeviceConfigurator.readFully(is, byteResponse) == byteResponse.length) {
                                timeZoneInfo.parse(byteResponse);
                            } else {
                                isResponseVaild = false;
                            }
                        } else {
                            isResponseVaild = false;
                        }
                    } else {
                        isResponseVaild = false;
                    }
                    // Skipped when an exception is thrown in the block above. In that case
                    // isDataVaild stays false and the method returns null.
                    isDataVaild = isResponseVaild;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            os.close();
            socket.close();
            AppLog.error("DeviceSettingTask", "Send: ip=" + this.ip + ", port=" + this.port);
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the socket when connecting, writing or closing the stream fails. Any error
            // from this close is ignored.
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (!isDataVaild) {
            timeZoneInfo = null;
        }
        return timeZoneInfo;
    }

    /**
     * A null result gives valid=false and an empty zone string. The zone extra is still added to
     * the broadcast, so receivers see an empty name on failure.
     */
    protected void onTimeZoneFetched(TimeZoneInfo result) {
        boolean isDataVaild;
        String timeZone;
        if (result == null) {
            isDataVaild = false;
        } else {
            isDataVaild = true;
        }
        if (result == null) {
            timeZone = "";
        } else {
            // The numeric timeZone field of the parsed packet is mapped to a name by the
            // configurator. The same string goes to both the broadcast and the callback.
            timeZone = this.configurator.getTimeZoneName(result.timeZone);
        }
        if (this.configurator.context != null) {
            Intent intent = new Intent("com.closeli.ipc.stb.gzgd.GetDeviceTimeZone");
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.source);
            intent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", isDataVaild);
            intent.putExtra("com.closeli.ipc.stb.gzgd.timezone", timeZone);
            this.configurator.context.sendBroadcast(intent);
        }
        if (this.timeZoneFetchCallback != null) {
            this.timeZoneFetchCallback.onResult(isDataVaild, timeZone);
        }
    }
}
