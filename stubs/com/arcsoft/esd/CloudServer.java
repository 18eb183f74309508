package com.arcsoft.esd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the vendor cloud. It keeps the accounts in memory, loaded from cloud-seed.json,
 * and does the server's work on them: logins check the stored password or token, registering
 * adds an account, check codes and activation mails go to an outbox that stands for the user's
 * phone and mailbox. Each account has its cameras: a camera that a user's setup data reaches binds
 * itself here, shows up in that account's camera list, and while it is connected the cloud relays
 * commands to it and tells the app of its presence.
 */
public final class CloudServer {
    public static final int OK = 0;
    public static final int USERNAME_BLANK = 10002;
    public static final int WRONG_PASSWORD = 10005;
    public static final int NOT_ACTIVATED = 10011;
    public static final int NO_SUCH_USER = 11205;
    public static final int ALREADY_ACTIVATED = 11226;
    public static final int WRONG_CODE = 11600;
    public static final int CODE_EXPIRED = 11602;
    public static final int ALREADY_REGISTERED = 11603;
    public static final int ACCOUNT_NOT_EXIST = 11604;
    public static final int SENT_TOO_OFTEN = 11606;
    public static final int AUTH_NO_ACCOUNT = 30003;
    public static final int DEVICE_NOT_AUTHORIZED = 30005;
    public static final int AUTH_TRY_LATER = 30011;
    public static final int AUTH_ALREADY = 30017;
    public static final int CAMERA_OFFLINE = 20001;
    public static final int NO_SUCH_CAMERA = 20002;
    public static final int WRONG_DEVICE_PASSWORD = 20003;
    public static final int NEED_DEVICE_PASSWORD = 20004;
    public static final int ALREADY_BOUND = 20005;

    static final long CODE_LIFETIME = 10 * 60 * 1000;
    static final long RESEND_INTERVAL = 60 * 1000;

    /** An account as the cloud stores it. */
    public static class Account {
        public String username, phone, password, unifiedId, cloudToken, shortToken;
        public boolean activated = true, smb;
        public int newsletter;
        /** The phones allowed to log in to a business account; null allows any. */
        public Set<String> authorizedClients;
        public final java.util.List<String> cameras = new java.util.ArrayList<String>();
        /** Files the app keeps in the cloud, such as devices.xml. */
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    }

    /** A camera as the cloud stores it. */
    public static class Camera {
        public String srcId, name, owner, devicePassword, timeZone = "", firmware = "1.0";
        public String did = "", comment = "", serviceName = "";
        public int serviceId, status;
        public Device device;
        /** The camera's stored settings: by index for command 1793, by command number for the others. */
        public final Map<Integer, Object> settings = new HashMap<Integer, Object>();

        public boolean isOnline() {
            return device != null;
        }

        public String model = "";
        /** The camera's emergency contacts: {type, name, number}. */
        public final java.util.List<String[]> contacts = new java.util.ArrayList<String[]>();
        /** The camera's recordings in the cloud, oldest first. */
        public final java.util.List<Section> sections = new java.util.ArrayList<Section>();
    }

    /** The camera's end of the relay: it carries out the commands sent to it and answers a code. */
    public interface Device {
        int onCommand(int command, int subtype, Object value);
    }

    /**
     * Stand-in for a camera of the seed that is online through the cloud: it takes each setting
     * command and keeps its value, which later profile reads return.
     */
    public static class SettingsDevice implements Device {
        private final Camera camera;

        public SettingsDevice(Camera camera) {
            this.camera = camera;
        }

        @Override
        public int onCommand(int command, int subtype, Object value) {
            return store(camera, command, subtype, value);
        }
    }

    /** Keeps a setting command's value as the camera's setting; the camera's answer (0 is done). */
    public static int store(Camera camera, int command, int subtype, Object value) {
        synchronized (get()) {
            camera.settings.put(command == 1793 ? subtype : command, value);
        }
        return OK;
    }

    /** The app's end: presence of cameras and the cameras added to an account. */
    public interface Listener {
        void onPresence(String srcId, boolean online);

        void onCameraAdded(String account, String srcId, int error);
    }

    private final Map<String, Camera> cameras = new LinkedHashMap<String, Camera>();
    private final java.util.List<Listener> listeners = new java.util.concurrent.CopyOnWriteArrayList<Listener>();
    /** The firmware version that the cloud offers cameras. */
    public String latestFirmware = "1.0";

    private static class CheckCode {
        String code;
        int type;
        long sentAt;
        boolean used;
    }

    private static CloudServer instance;

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, CheckCode> codes = new HashMap<String, CheckCode>();
    private final Map<String, Account> activations = new HashMap<String, Account>();
    /** The last check code or activation token sent to each phone number or e-mail address. */
    public final Map<String, String> outbox = new HashMap<String, String>();
    private final Random random = new Random();

    public static synchronized CloudServer get() {
        if (instance == null) {
            instance = new CloudServer();
            instance.load("/cloud-seed.json");
        }
        return instance;
    }

    /** Drops all changes: the next get() starts again from the seed. */
    public static synchronized void reset() {
        instance = null;
    }

    private void load(String seed) {
        try {
            JSONObject root = new JSONObject(read(CloudServer.class.getResourceAsStream(seed)));
            JSONArray list = root.getJSONArray("accounts");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Account a = new Account();
                a.username = o.getString("username");
                a.phone = o.optString("phone", "");
                a.password = o.getString("password");
                a.activated = o.optBoolean("activated", true);
                a.smb = o.optBoolean("smb", false);
                JSONArray clients = o.optJSONArray("authorizedClients");
                if (clients != null) {
                    a.authorizedClients = new HashSet<String>();
                    for (int j = 0; j < clients.length(); j++) {
                        a.authorizedClients.add(clients.getString(j));
                    }
                }
                add(a);
                JSONArray owned = o.optJSONArray("cameras");
                for (int j = 0; owned != null && j < owned.length(); j++) {
                    JSONObject c = owned.getJSONObject(j);
                    Camera camera = new Camera();
                    camera.srcId = c.getString("id");
                    camera.name = c.getString("name");
                    camera.devicePassword = c.optString("password", null);
                    camera.owner = a.username;
                    if (c.optBoolean("online", true)) {
                        camera.device = new SettingsDevice(camera);
                        camera.status = 1;
                    }
                    camera.model = c.optString("model", "");
                    camera.serviceId = c.optInt("serviceId", 0);
                    JSONArray recorded = c.optJSONArray("sections");
                    for (int k = 0; recorded != null && k < recorded.length(); k++) {
                        JSONObject r = recorded.getJSONObject(k);
                        Section section = new Section();
                        section.start = System.currentTimeMillis() - r.getLong("minutesAgo") * 60000L;
                        section.duration = r.getLong("minutes") * 60000L;
                        section.type = r.optString("type", "");
                        section.id = camera.srcId + "-" + k;
                        camera.sections.add(section);
                    }
                    cameras.put(camera.srcId.toLowerCase(), camera);
                    a.cameras.add(camera.srcId);
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad cloud seed " + seed, e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private void add(Account a) {
        a.unifiedId = "U" + (accounts.size() + 1000);
        accounts.put(a.username.toLowerCase(), a);
    }

    /** The account with this user name (any case) or phone number, or null. */
    public synchronized Account find(String name) {
        if (name == null) {
            return null;
        }
        Account a = accounts.get(name.toLowerCase());
        if (a != null) {
            return a;
        }
        for (Account each : accounts.values()) {
            if (name.equals(each.phone)) {
                return each;
            }
        }
        return null;
    }

    public synchronized int login(String name, String password, String cloudToken) {
        if (name == null || name.trim().isEmpty()) {
            return USERNAME_BLANK;
        }
        Account a = find(name);
        if (a == null) {
            return NO_SUCH_USER;
        }
        boolean tokenOk = cloudToken != null && !cloudToken.isEmpty() && cloudToken.equals(a.cloudToken);
        if (!tokenOk && !a.password.equals(password)) {
            return WRONG_PASSWORD;
        }
        if (!a.activated) {
            return NOT_ACTIVATED;
        }
        issueTokens(a);
        return OK;
    }

    /** A business account's login, from a phone that the account may have to authorise first. */
    public synchronized int smbLogin(String name, String password, String clientId) {
        Account a = find(name);
        if (a == null) {
            return ACCOUNT_NOT_EXIST;
        }
        if (!a.password.equals(password)) {
            return WRONG_PASSWORD;
        }
        if (a.authorizedClients != null && !a.authorizedClients.contains(clientId)) {
            return DEVICE_NOT_AUTHORIZED;
        }
        issueTokens(a);
        return OK;
    }

    private void issueTokens(Account a) {
        if (a.cloudToken == null) {
            a.cloudToken = UUID.randomUUID().toString();
        }
        a.shortToken = Long.toHexString(random.nextLong());
    }

    public synchronized int register(String name, String password, int newsletter) {
        if (find(name) != null) {
            return ALREADY_REGISTERED;
        }
        Account a = new Account();
        a.username = name;
        a.phone = "";
        a.password = password;
        a.newsletter = newsletter;
        add(a);
        return login(name, password, null);
    }

    /** Registers a phone number that a check code (type 1) has proved. */
    public synchronized int registerWithCheckCode(String phone, String password, String code, int newsletter) {
        int result = verify(phone, code, 1);
        if (result != OK) {
            return result;
        }
        result = register(phone, password, newsletter);
        if (result == OK) {
            find(phone).phone = phone;
            codes.get(phone).used = true;
        }
        return result;
    }

    /** Logs in with a check code (type 2); a password given with it becomes the new password. */
    public synchronized int loginWithCheckCode(String name, String password, String code) {
        Account a = find(name);
        if (a == null) {
            return ACCOUNT_NOT_EXIST;
        }
        int result = verify(name, code, 2);
        if (result != OK) {
            return result;
        }
        codes.get(name).used = true;
        if (password != null && !password.isEmpty()) {
            a.password = password;
            a.cloudToken = null;
        }
        issueTokens(a);
        return OK;
    }

    /**
     * Type 1 asks for a code to register, type 2 for a code to log in. With a captcha, it checks
     * that code instead of sending a new one.
     */
    public synchronized int requestCheckCode(String name, String captcha, int type) {
        if (type == 1 && find(name) != null) {
            return ALREADY_REGISTERED;
        }
        if (type == 2 && find(name) == null) {
            return ACCOUNT_NOT_EXIST;
        }
        if (captcha != null && !captcha.isEmpty()) {
            return verify(name, captcha, type);
        }
        return send(name, type) ? OK : SENT_TOO_OFTEN;
    }

    private boolean send(String address, int type) {
        CheckCode last = codes.get(address);
        long now = System.currentTimeMillis();
        if (last != null && now - last.sentAt < RESEND_INTERVAL) {
            return false;
        }
        CheckCode c = new CheckCode();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.type = type;
        c.sentAt = now;
        codes.put(address, c);
        outbox.put(address, c.code);
        return true;
    }

    private int verify(String address, String code, int type) {
        CheckCode c = codes.get(address);
        if (c == null || c.used || c.type != type || !c.code.equals(code)) {
            return WRONG_CODE;
        }
        if (System.currentTimeMillis() - c.sentAt > CODE_LIFETIME) {
            return CODE_EXPIRED;
        }
        return OK;
    }

    public synchronized int sendActivationEmail(String name) {
        Account a = find(name);
        if (a == null) {
            return NO_SUCH_USER;
        }
        if (a.activated) {
            return ALREADY_ACTIVATED;
        }
        String token = UUID.randomUUID().toString();
        activations.put(token, a);
        outbox.put(a.username, token);
        return OK;
    }

    /** What the link in the activation mail does. */
    public synchronized boolean activate(String token) {
        Account a = activations.remove(token);
        if (a == null) {
            return false;
        }
        a.activated = true;
        return true;
    }

    /** Sends a code by SMS that lets this phone into a business account. */
    public synchronized int sendAuthCode(String name, String clientId) {
        Account a = find(name);
        if (a == null || !a.smb) {
            return AUTH_NO_ACCOUNT;
        }
        if (a.authorizedClients == null || a.authorizedClients.contains(clientId)) {
            return AUTH_ALREADY;
        }
        return send(a.phone, 3) ? OK : AUTH_TRY_LATER;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public synchronized Camera findCamera(String srcId) {
        return srcId == null ? null : cameras.get(srcId.toLowerCase());
    }

    /** The cameras of an account, in the order they were added. */
    public synchronized java.util.List<Camera> getCameras(String name) {
        java.util.List<Camera> list = new java.util.ArrayList<Camera>();
        Account a = find(name);
        if (a != null) {
            for (String id : a.cameras) {
                list.add(findCamera(id));
            }
        }
        return list;
    }

    /** A camera comes online (with its relay end) or goes offline (null); the cloud learns of it. */
    public void connect(String srcId, String name, String devicePassword, Device device) {
        synchronized (this) {
            Camera c = findCamera(srcId);
            if (c == null) {
                c = new Camera();
                c.srcId = srcId;
                c.name = name;
                cameras.put(srcId.toLowerCase(), c);
            }
            if (c.devicePassword == null) {
                c.devicePassword = devicePassword;
            }
            c.device = device;
            c.status = device == null ? 0 : 1;
        }
        for (Listener l : listeners) {
            l.onPresence(srcId, device != null);
        }
    }

    /**
     * A camera binds itself to the account that its setup data names, proved by the account's
     * password or short token. A camera of another account stays there.
     */
    public int bindCamera(String name, String secret, String srcId) {
        int result;
        String owner;
        synchronized (this) {
            Account a = find(name);
            Camera c = findCamera(srcId);
            if (a == null) {
                return NO_SUCH_USER;
            }
            if (c == null) {
                return NO_SUCH_CAMERA;
            }
            boolean proved = a.password.equals(secret) || (a.shortToken != null && a.shortToken.equals(secret));
            if (!proved) {
                return WRONG_PASSWORD;
            }
            owner = a.username;
            result = add(a, c);
        }
        for (Listener l : listeners) {
            l.onCameraAdded(owner, srcId, result);
        }
        return result;
    }

    /** Adds a camera by its id and device password, as the add-by-id screen does. */
    public int addCamera(String name, String srcId, String devicePassword) {
        int result;
        synchronized (this) {
            Account a = find(name);
            Camera c = findCamera(srcId);
            if (a == null) {
                return NO_SUCH_USER;
            }
            if (c == null) {
                return NO_SUCH_CAMERA;
            }
            if (c.devicePassword == null) {
                return NEED_DEVICE_PASSWORD;
            }
            if (!c.devicePassword.equals(devicePassword)) {
                return WRONG_DEVICE_PASSWORD;
            }
            result = add(a, c);
        }
        for (Listener l : listeners) {
            l.onCameraAdded(name, srcId, result);
        }
        return result;
    }

    /** Gives a camera that has none its device password. */
    public synchronized int setDevicePassword(String srcId, String devicePassword) {
        Camera c = findCamera(srcId);
        if (c == null) {
            return NO_SUCH_CAMERA;
        }
        if (c.devicePassword != null) {
            return ALREADY_BOUND;
        }
        c.devicePassword = devicePassword;
        return OK;
    }

    private int add(Account a, Camera c) {
        if (c.owner != null && !c.owner.equals(a.username)) {
            return ALREADY_BOUND;
        }
        if (c.owner == null) {
            c.owner = a.username;
            a.cameras.add(c.srcId);
        }
        return OK;
    }

    /** Relays a command to an online camera and returns its answer. */
    public int relay(String srcId, int command, int subtype, Object value) {
        Device device;
        synchronized (this) {
            Camera c = findCamera(srcId);
            device = c == null ? null : c.device;
        }
        return device == null ? CAMERA_OFFLINE : device.onCommand(command, subtype, value);
    }

    /** A copy of a camera's stored settings (its profile), or null for an unknown camera. */
    public synchronized Map<Integer, Object> getSettings(String srcId) {
        Camera c = findCamera(srcId);
        return c == null ? null : new HashMap<Integer, Object>(c.settings);
    }

    public synchronized byte[] download(String name, String file) {
        Account a = find(name);
        return a == null ? null : a.files.get(file);
    }

    public synchronized int upload(String name, String file, byte[] data) {
        Account a = find(name);
        if (a == null) {
            return NO_SUCH_USER;
        }
        a.files.put(file, data);
        return OK;
    }

    /**
     * A recorded section of a camera's cloud timeline: its start and length (ms) and, for an
     * event, its type ("1" motion, "2" sound, "3" face; "" a plain recording).
     */
    public static class Section {
        public String id, type = "";
        public long start, duration;

        public long getEnd() {
            return start + duration;
        }
    }

    /** The camera's sections that overlap the range, oldest first; null for an unknown camera. */
    public synchronized java.util.List<Section> getSections(String srcId, long from, long to) {
        Camera camera = findCamera(srcId);
        if (camera == null) {
            return null;
        }
        java.util.List<Section> list = new java.util.ArrayList<Section>();
        for (Section section : camera.sections) {
            if (section.start < to && section.getEnd() > from) {
                list.add(section);
            }
        }
        return list;
    }

    /** Deletes the camera's sections that overlap the range; how many went. */
    public synchronized int removeSections(String srcId, long from, long to) {
        java.util.List<Section> gone = getSections(srcId, from, to);
        if (gone == null) {
            return 0;
        }
        findCamera(srcId).sections.removeAll(gone);
        return gone.size();
    }

    /**
     * The picture of a camera's recording at a time: a small image file (PNG) from the section
     * recorded then, or null when nothing was recorded at that time.
     */
    public synchronized byte[] getThumbnail(String srcId, long time) {
        java.util.List<Section> at = getSections(srcId, time, time + 1);
        if (at == null || at.isEmpty()) {
            return null;
        }
        return THUMBNAIL.clone();
    }

    /** A 1x1 grey PNG: the stand-in's picture of a recording. */
    private static final byte[] THUMBNAIL = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IQAAAAAElFTkSuQmCC");

    /** A camera's emergency contacts, each {type, name, number}; none for an unknown camera. */
    public synchronized java.util.List<String[]> getContacts(String srcId) {
        Camera camera = findCamera(srcId);
        return camera == null ? new java.util.ArrayList<String[]>() : new java.util.ArrayList<String[]>(camera.contacts);
    }

    /** Cloud space of a camera for saved clips, in clips. */
    public int clipSpace = 10;

    /**
     * Saves a camera's range as a clip in the cloud: a recording of the range on its timeline.
     * OK, CAMERA_OFFLINE, NO_SUCH_CAMERA, or CLOUD_SPACE_USED_UP once the space is full.
     */
    public synchronized int saveClip(String srcId, long from, long to) {
        Camera camera = findCamera(srcId);
        if (camera == null) {
            return NO_SUCH_CAMERA;
        }
        if (!camera.isOnline()) {
            return CAMERA_OFFLINE;
        }
        if (clipSpace <= 0) {
            return CLOUD_SPACE_USED_UP;
        }
        clipSpace--;
        Section section = new Section();
        section.id = srcId + "-clip-" + from;
        section.start = from;
        section.duration = to - from;
        camera.sections.add(section);
        return OK;
    }

    public static final int CLOUD_SPACE_USED_UP = 20041;

    /** The picture that a connected camera sends of the current moment; null when it is offline. */
    public synchronized byte[] getFrame(String srcId) {
        Camera camera = findCamera(srcId);
        return camera == null || !camera.isOnline() ? null : THUMBNAIL.clone();
    }

    /** The offers bought, as "account/device"; the billing stand-in answers unpaid for all others. */
    public final Set<String> purchases = new HashSet<String>();

    public synchronized boolean checkPurchase(String account, String deviceId) {
        return purchases.contains(account + "/" + deviceId);
    }
}
