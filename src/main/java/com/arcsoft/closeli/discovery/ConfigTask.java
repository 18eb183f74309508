package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.AppLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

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
            Socket socket = new Socket(ip, port);
            socket.setSoTimeout(30000);
            OutputStream os = socket.getOutputStream();
            InputStream is = socket.getInputStream();
            os.write(new RequestPacket(14081, 3).toBytes());
            byte[] header = new byte[16];
            ResponsePacket response = new ResponsePacket();
            if (is.read(header) > 0) {
                response.parse(header);
                if (response.getResult() == 0) {
                    os.write(info.toBytes());
                    if (is.read(header) > 0) {
                        response.parse(header);
                        result = response.getResult() == 0;
                    }
                }
            }
            socket.close();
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
