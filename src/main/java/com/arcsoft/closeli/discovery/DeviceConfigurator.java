package com.arcsoft.closeli.discovery;

import android.content.Context;

import com.arcsoft.closeli.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Reads and changes a camera's settings over the LAN. Each call runs its exchange in the
 * background and reports by broadcast and, if given, by callback.
 */
public class DeviceConfigurator {
    final Context context;

    public DeviceConfigurator(Context context) {
        this.context = context;
    }

    public void setDeviceName(String src, String ip, int port, String name) {
        setDeviceName(src, ip, port, name, null);
    }

    public void setDeviceName(String src, String ip, int port, String name, DeviceNameCallback callback) {
        new DeviceConfigurator$1(this, ip, port, name, src, callback).execute();
    }

    public void setMotionDetect(String src, String ip, int port, boolean on, MotionDetectCallback callback) {
        new DeviceConfigurator$2(this, ip, port, on, src, callback).execute();
    }

    public void getMotionDetect(String src, String ip, int port) {
        new DeviceConfigurator$3(this, ip, port, src, null).execute();
    }

    public void setTimeZone(String src, String ip, int port, String timeZone, TimeZoneCallback callback) {
        new DeviceConfigurator$4(this, src, ip, port, timeZone, callback).execute();
    }

    public void getTimeZone(String src, String ip, int port) {
        new DeviceConfigurator$5(this, ip, port, src, null).execute();
    }

    /** Sets the camera's time zone over the LAN and waits for its answer: 0x3701/6, then the zone. */
    boolean setTimeZone(String src, String ip, int port, String timeZone) {
        TimeZoneInfo info = new TimeZoneInfo();
        info.timeZone = timeZone;
        try {
            return sendSetting(ip, port, 3000, 6, info.toBytes());
        } catch (Exception e) {
            AppLog.error("DeviceConfigurator", "Set time zone of " + src + " failed: " + e);
            return false;
        }
    }

    /**
     * One setting over the LAN: the request 0x3701 with its subtype, then, once the camera
     * accepts it, the setting itself; true when the camera takes the setting.
     */
    static boolean sendSetting(String ip, int port, int timeout, int subtype, byte[] body) throws Exception {
        Socket socket = new Socket(ip, port);
        try {
            socket.setSoTimeout(timeout);
            OutputStream os = socket.getOutputStream();
            InputStream is = socket.getInputStream();
            os.write(new RequestPacket(14081, subtype).toBytes());
            byte[] header = new byte[16];
            ResponsePacket response = new ResponsePacket();
            if (readFully(is, header) < header.length) {
                return false;
            }
            response.parse(header);
            if (response.getResult() != 0) {
                return false;
            }
            os.write(body);
            if (readFully(is, header) < header.length) {
                return false;
            }
            response.parse(header);
            return response.getResult() == 0;
        } finally {
            socket.close();
        }
    }

    /** The zone id that a camera reports is the name the app keeps. */
    String getTimeZoneName(String timeZone) {
        return timeZone;
    }

    /** Reads until the buffer is full or the stream ends; returns the count read. */
    static int readFully(InputStream is, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int n = is.read(buffer, total, buffer.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }
}
