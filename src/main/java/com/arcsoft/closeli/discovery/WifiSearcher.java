package com.arcsoft.closeli.discovery;

import android.content.Context;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Searches the LAN: it asks the camera at an address for the Wi-Fi networks it sees (the answer
 * comes as the GetWifiInfoCompleted broadcast), and sends a discovery datagram to the address that
 * AppConfig.cameraHost names; each camera that answers within two seconds reaches the listener,
 * and the snapshot that a camera sends with its answer is kept as its thumbnail. It also sends a
 * camera its cloud account or its recording target.
 */
public class WifiSearcher {
    private static final String TAG = "WifiSearcher";
    private final DeviceSearchListener listener;
    private volatile DatagramSocket socket;
    private File thumbnails;

    public WifiSearcher(DeviceSearchListener listener) {
        this.listener = listener;
    }

    /** Searches the LAN, and with the address of a camera also asks it for its Wi-Fi networks. */
    public void start(Context context, String ip) {
        thumbnails = context.getCacheDir();
        if (ip != null) {
            new WifiListTask(context, ip, AppConfig.cameraPort).execute();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                discover();
            }
        }, "CameraDiscovery").start();
    }

    public void stop() {
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    void discover() {
        Map<String, String> found = new LinkedHashMap<String, String>();
        DatagramSocket s = null;
        try {
            s = new DatagramSocket();
            socket = s;
            s.setBroadcast(true);
            s.setSoTimeout(2000);
            byte[] request = new RequestPacket(14080, 0).toBytes();
            s.send(new DatagramPacket(request, request.length, InetAddress.getByName(AppConfig.cameraHost), AppConfig.cameraPort));
            byte[] buf = new byte[16 + 128 + 16384];
            while (true) {
                DatagramPacket reply = new DatagramPacket(buf, buf.length);
                s.receive(reply);
                ByteBuffer data = ByteBuffer.wrap(buf);
                data.getInt();
                int kind = data.getInt();
                data.position(16);
                DeviceFoundEvent event = new DeviceFoundEvent(RequestPacket.getText(data, 64),
                        RequestPacket.getText(data, 64), reply.getAddress().getHostAddress());
                if (reply.getLength() > 16 + 128) {
                    File file = new File(thumbnails, new File(event.srcId).getName() + ".png");
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(buf, 16 + 128, reply.getLength() - 16 - 128);
                    } finally {
                        out.close();
                    }
                    event.path = file.getAbsolutePath();
                    found.put(event.srcId, event.path);
                }
                if (kind == 1) {
                    listener.onStorageServerFound(event);
                } else {
                    listener.onDeviceFound(event);
                }
            }
        } catch (SocketTimeoutException e) {
            finish(found);
        } catch (Exception e) {
            AppLog.error(TAG, "discovery ended: " + e);
            if (s == null || !s.isClosed()) {
                finish(found);
            }
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    private void finish(Map<String, String> found) {
        for (Map.Entry<String, String> camera : found.entrySet()) {
            listener.onDeviceImageLoaded(camera.getKey(), camera.getValue());
        }
        listener.onSearchComplete();
    }

    /** Sends a camera its account (AccountInfo) or recording target (ConfigTarget), on a thread of its own. */
    public void sendRequest(final String srcId, final String ip, final int port, final Object payload) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean account = payload instanceof AccountInfo;
                byte[] body = account ? ((AccountInfo) payload).toBytes() : ((ConfigTarget) payload).toBytes();
                try {
                    boolean taken = DeviceConfigurator.sendSetting(ip, port, 3000, account ? 4 : 5, body);
                    AppLog.info(TAG, "Sent config to " + srcId + ", taken=" + taken);
                } catch (Exception e) {
                    AppLog.error(TAG, "Send config to " + srcId + " failed: " + e);
                }
            }
        }, "SendConfig").start();
    }
}
