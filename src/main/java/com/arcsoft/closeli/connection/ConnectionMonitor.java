package com.arcsoft.closeli.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.CloudServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the phone's network for the app, and names this phone to the cloud. Once logged in to
 * the cloud's presence service it keeps the account's online cameras and tells the listeners, on
 * the main thread, of their presence and of cameras added to the account.
 */
public class ConnectionMonitor {
    private static Context watched;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<CameraEventListener> listeners = new CopyOnWriteArrayList<CameraEventListener>();
    /** The online cameras: their id (lower case) to their JID. */
    public static final ConcurrentHashMap<String, String> cameras = new ConcurrentHashMap<String, String>();
    private static String account;
    private static final CloudServer.Listener presence = new CloudServer.Listener() {
        @Override
        public void onPresence(final String srcId, final boolean online) {
            if (online) {
                cameras.put(srcId.toLowerCase(), formatDeviceId(srcId) + "@" + getDomain());
            } else {
                cameras.remove(srcId.toLowerCase());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (CameraEventListener l : listeners) {
                        if (online) {
                            l.onPeerConnected(srcId);
                            l.initialPresenceComming(formatDeviceId(srcId) + "@" + getDomain());
                        } else {
                            l.onPeerDisconnected(srcId);
                        }
                        l.onCameraChanged(srcId);
                        l.onStatusChanged(srcId, online);
                    }
                }
            });
        }

        @Override
        public void onCameraAdded(String owner, final String srcId, final int error) {
            if (account == null || !account.equalsIgnoreCase(owner)) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (CameraEventListener l : listeners) {
                        if (error == CloudServer.OK) {
                            l.onCameraEvent(CameraEventType.AddNewCamera, srcId);
                        } else {
                            l.onCameraEvent(CameraEventType.AddNewCameraError, errorOf(srcId, error));
                        }
                    }
                }
            });
        }

        @Override
        public void onFacesChanged(String owner, final String srcId) {
            if (account == null || !account.equalsIgnoreCase(owner)) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (CameraEventListener l : listeners) {
                        l.onCameraEvent(CameraEventType.FaceChanged, srcId);
                    }
                }
            });
        }
    };

    static JSONObject errorOf(String srcId, int error) {
        try {
            return new JSONObject().put("errorcode", String.valueOf(error)).put("deviceid", srcId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in to the cloud's presence service as the account; its online cameras become known.
     * The result goes to the screens as the logincompleted broadcast.
     */
    public static void login(Context context, String service, String cloudToken, String user, String password,
                             String unifiedId) {
        CloudServer cloud = CloudServer.get();
        int code = cloud.login(user, password, cloudToken);
        // a session's token and password both refused: the password was changed since (-20)
        boolean changed = code == CloudServer.WRONG_PASSWORD && cloudToken != null && !cloudToken.isEmpty();
        context.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.logincompleted")
                .putExtra("com.closeli.ipc.stb.gzgd.resultcode", changed ? -20 : loginResult(code)));
        if (code != CloudServer.OK) {
            for (final CameraEventListener l : listeners) {
                l.onEvent(0, code);
            }
            return;
        }
        account = cloud.find(user).username;
        cloud.removeListener(presence);
        cloud.addListener(presence);
        for (CloudServer.Camera c : cloud.getCameras(account)) {
            if (c.isOnline()) {
                cameras.put(c.srcId.toLowerCase(), formatDeviceId(c.srcId) + "@" + getDomain());
            }
        }
    }

    /** A login's result as the screens read it: 0 success, -5 wrong password, -6 not activated, -8 no such user. */
    static int loginResult(int code) {
        switch (code) {
            case CloudServer.OK:
                return 0;
            case CloudServer.WRONG_PASSWORD:
                return -5;
            case CloudServer.NOT_ACTIVATED:
                return -6;
            case CloudServer.NO_SUCH_USER:
                return -8;
            default:
                return code;
        }
    }

    public static void logout(Context context, String service) {
        CloudServer.get().removeListener(presence);
        account = null;
        cameras.clear();
    }

    public static boolean isConnected() {
        return account != null;
    }

    /** The session of the logged-in account: its JID. */
    public static String getSession() {
        return account == null ? null : account + "@" + getDomain();
    }

    /** The connection that the camera tasks talk through: the account's JID. */
    public static String getConnection() {
        return getSession();
    }

    public static String getDomain() {
        return "ipc.cloud";
    }

    /** A camera id as its JID names it. */
    public static String formatDeviceId(String deviceId) {
        return deviceId == null ? "" : deviceId.trim().toLowerCase();
    }

    public static boolean isOnline(String srcId) {
        return srcId != null && cameras.containsKey(srcId.toLowerCase());
    }

    public static void addListener(CameraEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(CameraEventListener listener) {
        listeners.remove(listener);
    }

    /** Opens the phone's network settings, the Wi-Fi page when the phone is not on Wi-Fi. */
    public static void showNetworkSettings(Context context, NetworkInfo info) {
        boolean wifi = info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        context.startActivity(new Intent(wifi ? Settings.ACTION_SETTINGS : Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Starts watching the network once; each change reaches the NetworkUtils listeners and the
     * screens, as the NetworkStateChanged broadcast.
     */
    public static synchronized void init(Context context) {
        if (watched == context.getApplicationContext()) {
            return;
        }
        watched = context.getApplicationContext();
        watched.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                NetworkUtils.notifyListeners(NetworkUtils.isNetworkAvailable());
                ctx.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.NetworkStateChanged")
                        .putExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", NetworkUtils.isNetworkAvailable()));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** This phone's id, made once and kept. */
    public static String getClientId(Context context) {
        PreferenceStore ps = PreferenceStore.getInstance(context, "GeneralInfo");
        String id = ps.getString("ClientId", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            ps.put("ClientId", id).commit();
        }
        return id;
    }

    /** This phone's name in the cloud: the account it is logged in with. */
    public static String getClientName(Context context) {
        return account == null ? "" : account;
    }

    /** The phone's network came or went; without it the presence session is gone. */
    public static void setNetworkState(boolean connected) {
        if (!connected) {
            account = null;
            cameras.clear();
        }
    }

    /** The phone's network came or went, as the screens saw it change. */
    public static void setNetworkAvailable(boolean available) {
        setNetworkState(available);
    }

    /** Drops the account's presence session, so the next login starts a fresh one. */
    public static void resetSession(Context context, String service) {
        logout(context, service);
    }

    /** Whether the app reaches the camera on the LAN instead of through the cloud: never here, all go through the relay. */
    public static boolean isDirectConnection(String srcId) {
        return false;
    }
}
