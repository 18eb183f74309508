package com.arcsoft.camera;

import android.graphics.Bitmap;

import com.arcsoft.esd.CloudServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for an IP camera on the LAN. It listens on the loopback address, at the port that its
 * starter gives, for the setup protocol over TCP (16-byte headers of command, subtype, result and
 * length; fixed-size, zero-padded UTF-8 fields) and for discovery datagrams on the same port. It
 * knows the Wi-Fi networks around it; given a network's right password and an account it joins the
 * cloud stand-in and binds itself to that account. It also reads a setup QR code shown to it.
 * Storage servers (NAS) on its LAN answer the discovery beside it. The image and detection
 * settings that a player sends over the camera's stream session are kept by their names.
 */
public class LanCamera implements CloudServer.Device {
    static final int GET = 0x3700, SET = 0x3701;
    /** The command of a setting sent over the stream session (PlaybackStatus sends it). */
    static final int STREAM_SETTING = 0x3702;
    static final Charset UTF8 = Charset.forName("UTF-8");

    /** A Wi-Fi network within the camera's reach. */
    public static class Network {
        final String ssid, password, capabilities;
        final int level;

        Network(String ssid, String password, String capabilities, int level) {
            this.ssid = ssid;
            this.password = password;
            this.capabilities = capabilities;
            this.level = level;
        }
    }

    public final String srcId;
    public volatile String name, timeZone = "Asia/Shanghai", wifi, storageTarget = "";
    public volatile boolean motionDetect;
    /** The settings sent over the stream session, such as "night-vision", by name. */
    public final Map<String, String> sessionSettings = new java.util.concurrent.ConcurrentHashMap<String, String>();
    final String devicePassword;
    private final List<Network> networks = new ArrayList<Network>();
    private final Map<String, String> storageServers = new HashMap<String, String>();
    private ServerSocket server;
    private DatagramSocket discovery;

    public LanCamera(String srcId, String name, String devicePassword) {
        this.srcId = srcId;
        this.name = name;
        this.devicePassword = devicePassword;
    }

    public LanCamera addNetwork(String ssid, String password, int level) {
        networks.add(new Network(ssid, password, password.isEmpty() ? "" : "[WPA2-PSK-CCMP]", level));
        return this;
    }

    /** A storage server (NAS) on the camera's LAN, by its id and name; it answers the discovery too. */
    public LanCamera addStorageServer(String id, String name) {
        storageServers.put(id, name);
        return this;
    }

    /** Puts the camera on the LAN, reachable at 127.0.0.1:port (0 picks a free port), and online. */
    public int start(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server = new ServerSocket(port, 8, loopback);
        discovery = new DatagramSocket(server.getLocalPort(), loopback);
        thread("camera-tcp", new Runnable() {
            public void run() {
                serveTcp();
            }
        });
        thread("camera-discovery", new Runnable() {
            public void run() {
                serveDiscovery();
            }
        });
        CloudServer.get().connect(srcId, name, devicePassword, this);
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
            discovery.close();
        } catch (Exception e) {
            // already closed
        }
        CloudServer.get().connect(srcId, name, devicePassword, null);
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void serveDiscovery() {
        byte[] buf = new byte[16];
        while (!discovery.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                discovery.receive(in);
                announce(in, 0, srcId, name, snapshot());
                for (Map.Entry<String, String> nas : storageServers.entrySet()) {
                    announce(in, 1, nas.getKey(), nas.getValue(), new byte[0]);
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Answers a discovery datagram for a device: kind 0 is a camera, which adds a snapshot of its
     * view (PNG), 1 a storage server.
     */
    private void announce(DatagramPacket request, int kind, String id, String deviceName, byte[] image) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        header(out, GET, kind, 0, 128 + image.length);
        text(out, id, 64);
        text(out, deviceName, 64);
        out.write(image);
        discovery.send(new DatagramPacket(bytes.toByteArray(), bytes.size(), request.getSocketAddress()));
    }

    /** What the camera sees: a plain grey picture. */
    private static byte[] snapshot() {
        Bitmap view = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        view.eraseColor(0xff808080);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        view.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private void serveTcp() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                thread("camera-request", new Runnable() {
                    public void run() {
                        try {
                            handle(new DataInputStream(s.getInputStream()),
                                    new DataOutputStream(new java.io.BufferedOutputStream(s.getOutputStream())));
                        } catch (IOException e) {
                            // the app hung up
                        } finally {
                            try {
                                s.close();
                            } catch (IOException e) {
                                // nothing left to do
                            }
                        }
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    void handle(DataInputStream in, DataOutputStream out) throws IOException {
        int command = in.readInt(), subtype = in.readInt();
        in.readInt();
        in.readInt();
        if (command == GET && subtype == 2) {
            header(out, command, subtype, 0, 4);
            out.writeInt(motionDetect ? 1 : 0);
        } else if (command == GET && subtype == 3) {
            header(out, command, subtype, 0, 228);
            for (Network n : networks) {
                wifiRecord(out, n.ssid, "00:11:22:33:44:" + String.format("%02x", networks.indexOf(n)), n.capabilities,
                        n.level, n.ssid.equals(wifi) ? 1 : 0);
            }
            wifiRecord(out, "", "", "", 0, 0);
        } else if (command == GET && subtype == 6) {
            header(out, command, subtype, 0, 64);
            text(out, timeZone, 64);
        } else if (command == SET && subtype >= 1 && subtype <= 6) {
            header(out, command, subtype, 0, 0);
            out.flush();
            header(out, command, subtype, set(subtype, in), 0);
        } else {
            header(out, command, subtype, 1, 0);
        }
        out.flush();
    }

    /** Carries out a setting sent over the LAN; 0 is success. */
    private int set(int subtype, DataInputStream in) throws IOException {
        switch (subtype) {
            case 1:
                name = text(in, 256);
                return 0;
            case 2:
                motionDetect = in.readInt() == 1;
                return 0;
            case 3:
                String ssid = text(in, 64), key = text(in, 64);
                text(in, 32);
                String user = text(in, 64), password = text(in, 64);
                return join(ssid, key) && bind(user, password) ? 0 : 1;
            case 4:
                String account = text(in, 64);
                return bind(account, text(in, 64)) ? 0 : 1;
            case 5:
                text(in, 64);
                storageTarget = text(in, 64);
                return 0;
            default:
                timeZone = text(in, 64);
                return 0;
        }
    }

    private boolean join(String ssid, String key) {
        for (Network n : networks) {
            if (n.ssid.equals(ssid) && n.password.equals(key)) {
                wifi = ssid;
                return true;
            }
        }
        return false;
    }

    private boolean bind(String account, String secret) {
        CloudServer.get().connect(srcId, name, devicePassword, this);
        return CloudServer.get().bindCamera(account, secret, srcId) == CloudServer.OK;
    }

    /**
     * The camera reads a setup QR code from the phone's screen: "key:value" lines. With an account
     * it joins the network and binds itself to the account; without one it only moves to the new
     * network, going offline and online again. A code it can't read, or a network it can't join,
     * leaves it as it was.
     */
    public boolean scan(Bitmap code) {
        int w = code.getWidth(), h = code.getHeight();
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<String, String> fields = new HashMap<String, String>();
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
            for (String line : text.split("\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    fields.put(line.substring(0, colon), line.substring(colon + 1));
                }
            }
        } catch (Exception e) {
            return false;
        }
        String ssid = fields.get("S"), key = fields.get("K") == null ? "" : fields.get("K");
        if (ssid == null || !join(ssid, key)) {
            return false;
        }
        if (fields.containsKey("A")) {
            return bind(fields.get("A"), fields.get("P"));
        }
        CloudServer.get().connect(srcId, name, devicePassword, null);
        CloudServer.get().connect(srcId, name, devicePassword, this);
        return true;
    }

    /**
     * Commands relayed by the cloud: 1824/1 sets the time zone ("<zone id> [<GMT offset> offset
     * <s>]"), 1793/1 renames the camera, which the cloud's record then shows, 1793/10 tells it
     * where to record ("<target> <address>"). Over the stream session, STREAM_SETTING sets
     * "<name> <value>".
     */
    @Override
    public int onCommand(int command, int subtype, Object value) {
        if (command == STREAM_SETTING && value != null) {
            String[] setting = String.valueOf(value).split(" ", 2);
            sessionSettings.put(setting[0], setting.length > 1 ? setting[1] : "");
            return 0;
        }
        if (command == 1824 && subtype == 1 && value != null) {
            timeZone = String.valueOf(value).split(" ")[0];
            return 0;
        }
        if (command == 1793 && subtype == 1 && value != null) {
            name = String.valueOf(value);
            CloudServer.get().findCamera(srcId).name = name;
            return 0;
        }
        if (command == 1793 && subtype == 10 && value != null) {
            storageTarget = String.valueOf(value).split(" ")[0];
            return 0;
        }
        return CloudServer.store(CloudServer.get().findCamera(srcId), command, subtype, value);
    }

    private static void header(DataOutputStream out, int command, int subtype, int result, int length) throws IOException {
        out.writeInt(command);
        out.writeInt(subtype);
        out.writeInt(result);
        out.writeInt(length);
    }

    private static void wifiRecord(DataOutputStream out, String ssid, String bssid, String caps, int level, int state)
            throws IOException {
        text(out, ssid, 64);
        text(out, bssid, 32);
        text(out, caps, 120);
        out.writeInt(level);
        out.writeInt(state);
        out.writeInt(0);
    }

    private static void text(DataOutputStream out, String value, int size) throws IOException {
        byte[] field = new byte[size];
        byte[] bytes = value == null ? new byte[0] : value.getBytes(UTF8);
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, size));
        out.write(field);
    }

    private static String text(DataInputStream in, int size) throws IOException {
        byte[] field = new byte[size];
        in.readFully(field);
        int end = 0;
        while (end < size && field[end] != 0) {
            end++;
        }
        return new String(field, 0, end, UTF8);
    }
}
