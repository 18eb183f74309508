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
        public int serviceDays;
        /** The camera's SD card: 1 none, 2 abnormal, 3 working (a seeded camera's seed key sdCard, else 3). */
        public int sdCard = 1;
        public Device device;
        /** The camera's stored settings: by index for command 1793, by command number for the others. */
        public final Map<Integer, Object> settings = new HashMap<Integer, Object>();
        /** The camera's cloud service plan (1 and 2 record) and when it ends, in seconds; 0 for none. */
        public int serviceType;
        public long serviceExpire;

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

    /**
     * Keeps a setting command's value as the camera's setting (the update command 44 has the camera
     * take the offered firmware); the camera's answer (0 is done).
     */
    public static int store(Camera camera, int command, int subtype, Object value) {
        synchronized (get()) {
            camera.settings.put(command == 1793 ? subtype : command, value);
            if (command == 1793 && subtype == 1) {
                camera.name = String.valueOf(value);
            } else if (command == 1793 && subtype == 18) {
                camera.timeZone = String.valueOf(value);
            } else if (command == 1793 && subtype == 44) {
                camera.firmware = get().latestFirmware;
            }
        }
        return OK;
    }

    /** The app's end: presence of cameras and the cameras added to an account. */
    public interface Listener {
        void onPresence(String srcId, boolean online);

        void onCameraAdded(String account, String srcId, int error);

        /** The registered faces of an account changed, through a camera. */
        default void onFacesChanged(String account, String srcId) {
        }
    }

    private final Map<String, Camera> cameras = new LinkedHashMap<String, Camera>();
    private final java.util.List<Listener> listeners = new java.util.concurrent.CopyOnWriteArrayList<Listener>();
    /** The firmware version that the cloud offers cameras (property cloud.firmware, else the cameras' own). */
    public String latestFirmware = System.getProperty("cloud.firmware", "1.0");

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
                    camera.sdCard = c.optInt("sdCard", 3);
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
                    camera.serviceId = c.optInt("serviceId", 0);
                    camera.serviceName = c.optString("serviceName", "");
                    camera.serviceType = c.optInt("serviceType", 0);
                    camera.serviceExpire = c.optLong("serviceExpire", 0);
                    camera.timeZone = c.optString("timeZone", "");
                    JSONArray taken = c.optJSONArray("snapshots");
                    for (int k = 0; taken != null && k < taken.length(); k++) {
                        getSnapshots(camera.srcId).add(System.currentTimeMillis() - taken.getJSONObject(k).getLong("minutesAgo") * 60000L);
                    }
                    JSONArray contacts = o.optJSONArray("contacts");
                    for (int k = 0; contacts != null && k < contacts.length(); k++) {
                        JSONObject p = contacts.getJSONObject(k);
                        camera.contacts.add(new String[]{p.getString("type"), p.getString("name"), p.getString("number")});
                    }
                }
                loadFaces(a, o.optJSONArray("faces"));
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

    /** The account with this user name (any case) or phone number, or null; an empty name is none. */
    public synchronized Account find(String name) {
        if (name == null || name.isEmpty()) {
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
            a.shortToken = Long.toHexString(random.nextLong());
        }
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
            cameraAddedAt.put(c.srcId.toLowerCase(), System.currentTimeMillis());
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

    // ---- recordings, events and favorites (the cloud's recording service) ----

    /** One recorded clip or photo of a camera. Type: 1 motion, 2 recording, 3 event, 4 mark (photo on HongTu). */
    public static class Recording {
        public long itemId;
        public String srcId, title;
        public int type, width = 1280, height = 720;
        public long startTime, duration;
    }

    /** The host name that the recordings are served from (the stream stand-in answers for it). */
    public static final String RECORD_SERVER = "records.cloud";
    private Map<String, java.util.List<Recording>> recordings;
    private final Map<String, java.util.List<Recording>> favorites = new HashMap<String, java.util.List<Recording>>();
    /** DVR plans bought, by camera: none, since nothing in this build buys one (billing answers unpaid). */
    public final Map<String, Integer> dvrServices = new HashMap<String, Integer>();

    /** The recordings of each camera, from the seed's "recordings" of its entry (start "yyyy-MM-dd HH:mm", duration in s). */
    private synchronized Map<String, java.util.List<Recording>> recordings() {
        if (recordings == null) {
            recordings = new HashMap<String, java.util.List<Recording>>();
            try {
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US);
                JSONArray list = new JSONObject(read(CloudServer.class.getResourceAsStream("/cloud-seed.json"))).getJSONArray("accounts");
                for (int i = 0; i < list.length(); i++) {
                    JSONArray owned = list.getJSONObject(i).optJSONArray("cameras");
                    for (int j = 0; owned != null && j < owned.length(); j++) {
                        JSONArray recs = owned.getJSONObject(j).optJSONArray("recordings");
                        java.util.List<Recording> out = new java.util.ArrayList<Recording>();
                        for (int k = 0; recs != null && k < recs.length(); k++) {
                            JSONObject o = recs.getJSONObject(k);
                            Recording r = new Recording();
                            r.itemId = o.getLong("id");
                            r.srcId = owned.getJSONObject(j).getString("id");
                            r.type = o.getInt("type");
                            r.title = o.optString("title", "");
                            r.startTime = f.parse(o.getString("start")).getTime();
                            r.duration = o.getLong("duration") * 1000;
                            out.add(r);
                        }
                        recordings.put(owned.getJSONObject(j).getString("id").toLowerCase(), out);
                    }
                }
            } catch (IOException | JSONException | java.text.ParseException e) {
                throw new IllegalStateException("bad cloud seed", e);
            }
        }
        return recordings;
    }

    /** The camera when the token's user owns it; null for a bad token or a camera not the user's. */
    private Camera ownedCamera(String token, String srcId) {
        Account a = byToken(token);
        Camera c = findCamera(srcId);
        return a != null && c != null && a.username.equals(c.owner) ? c : null;
    }

    /** A camera's recordings, newest first, for its owner's token; null for a bad token or a camera not the user's. */
    public synchronized java.util.List<Recording> getRecordings(String token, String srcId) {
        Camera c = ownedCamera(token, srcId);
        if (c == null) {
            return null;
        }
        java.util.List<Recording> list = recordings().get(srcId.toLowerCase());
        list = list == null ? new java.util.ArrayList<Recording>() : new java.util.ArrayList<Recording>(list);
        java.util.Collections.sort(list, new java.util.Comparator<Recording>() {
            @Override
            public int compare(Recording x, Recording y) {
                return Long.compare(y.startTime, x.startTime);
            }
        });
        return list;
    }

    /** The camera's events (its motion and event clips), newest first. */
    public synchronized java.util.List<Recording> getEvents(String token, String srcId) {
        java.util.List<Recording> list = getRecordings(token, srcId);
        for (java.util.Iterator<Recording> it = list == null ? null : list.iterator(); it != null && it.hasNext(); ) {
            int type = it.next().type;
            if (type != 1 && type != 3) {
                it.remove();
            }
        }
        return list;
    }

    /** The recording of this item for the token's user, or null. */
    public synchronized Recording findRecording(String token, long itemId) {
        Account a = byToken(token);
        for (java.util.List<Recording> list : recordings().values()) {
            for (Recording r : list) {
                if (r.itemId == itemId && a != null && findCamera(r.srcId) != null && a.username.equals(findCamera(r.srcId).owner)) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Saves a recording of the user's camera among the user's favorites. */
    public synchronized int addFavorite(String token, long itemId) {
        Account a = byToken(token);
        Recording r = findRecording(token, itemId);
        if (a == null || r == null) {
            return NO_SUCH_CAMERA;
        }
        java.util.List<Recording> list = getFavorites(token);
        for (Recording f : list) {
            if (f.itemId == itemId) {
                return OK;
            }
        }
        favorites.get(a.username).add(r);
        return OK;
    }

    /**
     * Saves an event of the user's camera's timeline among the user's favorites, under a title: the
     * cloud keeps the event as a recording of the camera under that title. NO_SUCH_CAMERA for a bad
     * token, a camera not the user's or an event not on its timeline.
     */
    public synchronized int addFavorite(String token, String srcId, String eventId, String title) {
        Camera c = ownedCamera(token, srcId);
        if (c == null) {
            return NO_SUCH_CAMERA;
        }
        for (Section section : c.sections) {
            if (section.id.equals(eventId) && !section.type.isEmpty()) {
                return addFavorite(token, keep(recordingOf(c, section, title)).itemId);
            }
        }
        return NO_SUCH_CAMERA;
    }

    /** The recordings of timeline ranges handed out for download, by item id, until they are downloaded. */
    private final Map<Long, Recording> handedOut = new HashMap<Long, Recording>();

    /** A new recording of a section of the camera's timeline under a title: a plain one, or its event's type. */
    private Recording recordingOf(Camera c, Section section, String title) {
        long itemId = 1;
        for (java.util.List<Recording> owned : recordings().values()) {
            for (Recording r : owned) {
                itemId = Math.max(itemId, r.itemId + 1);
            }
        }
        for (long handed : handedOut.keySet()) {
            itemId = Math.max(itemId, handed + 1);
        }
        Recording r = new Recording();
        r.itemId = itemId;
        r.srcId = c.srcId;
        r.type = section.type.isEmpty() ? 2 : section.type.equals("1") ? 1 : 3;
        r.title = title;
        r.startTime = section.start;
        r.duration = section.duration;
        return r;
    }

    /** Keeps a recording among its camera's recordings. */
    private Recording keep(Recording r) {
        java.util.List<Recording> list = recordings().get(r.srcId.toLowerCase());
        if (list == null) {
            list = new java.util.ArrayList<Recording>();
            recordings.put(r.srcId.toLowerCase(), list);
        }
        list.add(r);
        return r;
    }

    /**
     * The recordings of the user's camera's timeline in a range, as the record service hands them
     * out for download: each section that overlaps it, as a recording under the camera's name, which
     * joins the camera's recordings once downloaded. Null for a bad token or a camera not the user's.
     */
    public synchronized java.util.List<Recording> getRecordings(String token, String srcId, long from, long to) {
        Camera c = ownedCamera(token, srcId);
        if (c == null) {
            return null;
        }
        java.util.List<Recording> list = new java.util.ArrayList<Recording>();
        for (Section section : getSections(srcId, from, to)) {
            Recording r = recordingOf(c, section, c.name);
            handedOut.put(r.itemId, r);
            list.add(r);
        }
        return list;
    }

    /** The user's favorites (saved clips), in the order they were saved; null for a bad token. */
    public synchronized java.util.List<Recording> getFavorites(String token) {
        Account a = byToken(token);
        if (a == null) {
            return null;
        }
        if (!favorites.containsKey(a.username)) {
            favorites.put(a.username, new java.util.ArrayList<Recording>());
        }
        return favorites.get(a.username);
    }

    /** The DVR service of a camera: 0 when none is bought. */
    public synchronized int getDvrService(String srcId) {
        Integer id = dvrServices.get(srcId == null ? "" : srcId.toLowerCase());
        return id == null ? 0 : id;
    }

    private Account byToken(String token) {
        for (Account a : accounts.values()) {
            if (token != null && token.equals(a.cloudToken)) {
                return a;
            }
        }
        return null;
    }

    /** The DVR plans on sale for a camera of the token's user (none for a bad token). */
    public synchronized java.util.List<ServicePurInfo> getServicePlans(String token, String srcId) {
        java.util.List<ServicePurInfo> plans = new java.util.ArrayList<ServicePurInfo>();
        Camera c = srcId == null ? null : findCamera(srcId);
        if (byToken(token) != null && c != null) {
            String[] names = {"7-day cloud recording", "30-day cloud recording"};
            for (int i = 0; i < names.length; i++) {
                ServicePurInfo p = new ServicePurInfo();
                p.iServiceID = i + 1;
                p.dPrice = i == 0 ? 2.99 : 9.99;
                p.sServiceName = names[i];
                p.sProductId = "dvr." + (i + 1);
                plans.add(p);
            }
        }
        return plans;
    }

    /** Each camera's location (LBS) settings, one per phone and type, by the camera's id. */
    private final Map<String, java.util.List<Ret_GetLBSStatusList>> lbsStatus = new HashMap<String, java.util.List<Ret_GetLBSStatusList>>();

    /** A camera's LBS settings, of one phone (clientId) or of all (null); null for an unknown camera. */
    public synchronized Ret_GetLBSStatusList[] getLbsStatusList(String srcId, String clientId) {
        if (findCamera(srcId) == null) {
            return null;
        }
        java.util.List<Ret_GetLBSStatusList> list = new java.util.ArrayList<Ret_GetLBSStatusList>();
        java.util.List<Ret_GetLBSStatusList> all = lbsStatus.get(srcId.toLowerCase());
        for (int i = 0; all != null && i < all.size(); i++) {
            Ret_GetLBSStatusList e = all.get(i);
            if (clientId == null || clientId.equals(e.clientDevId)) {
                Ret_GetLBSStatusList copy = new Ret_GetLBSStatusList();
                copy.deviceId = e.deviceId;
                copy.clientDevId = e.clientDevId;
                copy.clientDevName = e.clientDevName;
                copy.LBSTypes = e.LBSTypes;
                copy.status = e.status;
                copy.enable = e.enable;
                list.add(copy);
            }
        }
        return list.toArray(new Ret_GetLBSStatusList[0]);
    }

    public synchronized int setLbsStatus(String srcId, String clientDevId, String clientDevName, String types, boolean enable) {
        if (findCamera(srcId) == null) {
            return NO_SUCH_CAMERA;
        }
        java.util.List<Ret_GetLBSStatusList> all = lbsStatus.get(srcId.toLowerCase());
        if (all == null) {
            all = new java.util.ArrayList<Ret_GetLBSStatusList>();
            lbsStatus.put(srcId.toLowerCase(), all);
        }
        Ret_GetLBSStatusList entry = null;
        for (Ret_GetLBSStatusList e : all) {
            if (e.clientDevId.equals(clientDevId) && e.LBSTypes.equals(types)) {
                entry = e;
            }
        }
        if (entry == null) {
            entry = new Ret_GetLBSStatusList();
            entry.deviceId = srcId;
            entry.clientDevId = clientDevId;
            entry.LBSTypes = types;
            all.add(entry);
        }
        entry.clientDevName = clientDevName;
        entry.enable = enable;
        entry.status = enable ? 1 : 0;
        return OK;
    }

    /** The push service's alert e-mails of each camera: whether they are sent, and to whom. */
    private final Set<String> emailAlerts = new HashSet<String>();
    private final Map<String, java.util.ArrayList<String>> alertEmails = new HashMap<String, java.util.ArrayList<String>>();

    public synchronized boolean isEmailAlertOn(String srcId) {
        return emailAlerts.contains(srcId.toLowerCase());
    }

    public synchronized int setEmailAlert(String srcId, boolean on) {
        if (findCamera(srcId) == null) {
            return NO_SUCH_CAMERA;
        }
        if (on) {
            emailAlerts.add(srcId.toLowerCase());
        } else {
            emailAlerts.remove(srcId.toLowerCase());
        }
        return OK;
    }

    /** The addresses that a camera's alert e-mails go to; at first its owner's e-mail. */
    public synchronized java.util.ArrayList<String> getAlertEmails(String srcId) {
        Camera c = findCamera(srcId);
        if (c == null) {
            return null;
        }
        java.util.ArrayList<String> list = alertEmails.get(srcId.toLowerCase());
        if (list == null) {
            list = new java.util.ArrayList<String>();
            if (c.owner != null && c.owner.contains("@")) {
                list.add(c.owner);
            }
        }
        return new java.util.ArrayList<String>(list);
    }

    public synchronized int setAlertEmails(String srcId, java.util.List<String> emails) {
        if (findCamera(srcId) == null) {
            return NO_SUCH_CAMERA;
        }
        alertEmails.put(srcId.toLowerCase(), new java.util.ArrayList<String>(emails));
        return OK;
    }

    /** A face registered to an account: a person whom the account's cameras recognise. */
    public static class Face {
        public String personId, name, srcId;
        public long registeredAt;
        /** The picture of the face that the camera took (PNG). */
        public byte[] image;
    }

    /** Feedback that a user sent: its type, subject, text and the camera it is about (or null). */
    public static class Feedback {
        public String account, type, subject, content, srcId;
    }

    private final Map<String, java.util.List<Face>> faces = new HashMap<String, java.util.List<Face>>();
    /** The feedback that users sent, oldest first. */
    public final java.util.List<Feedback> feedback = new java.util.ArrayList<Feedback>();
    private int nextPersonId = 1001;

    private void loadFaces(Account a, JSONArray list) throws JSONException {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            addFace(a.username, o.getString("camera"), o.getString("name"));
        }
    }

    /** The faces registered to an account, in the order they were registered. */
    public synchronized java.util.List<Face> getFaces(String name) {
        Account a = find(name);
        java.util.List<Face> list = a == null ? null : faces.get(a.username.toLowerCase());
        return list == null ? new java.util.ArrayList<Face>() : new java.util.ArrayList<Face>(list);
    }

    /** A registered face of the account with this unified id, or null. */
    public synchronized Face findFace(String unifiedId, String personId) {
        for (Account a : accounts.values()) {
            if (a.unifiedId.equals(unifiedId)) {
                for (Face f : getFaces(a.username)) {
                    if (f.personId.equalsIgnoreCase(personId)) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

    /** Registers the face that a camera of the account sees under a name; the camera must be online. */
    public int registerFace(String name, String srcId, String person) {
        Account a;
        synchronized (this) {
            a = find(name);
            Camera c = findCamera(srcId);
            if (a == null) {
                return NO_SUCH_USER;
            }
            if (c == null || !a.cameras.contains(c.srcId)) {
                return NO_SUCH_CAMERA;
            }
            if (!c.isOnline()) {
                return CAMERA_OFFLINE;
            }
            addFace(a.username, c.srcId, person);
        }
        facesChanged(a.username, srcId);
        return OK;
    }

    private void addFace(String account, String srcId, String person) {
        Face f = new Face();
        f.personId = "P" + nextPersonId++;
        f.name = person;
        f.srcId = srcId;
        f.registeredAt = System.currentTimeMillis();
        f.image = facePicture();
        java.util.List<Face> list = faces.get(account.toLowerCase());
        if (list == null) {
            list = new java.util.ArrayList<Face>();
            faces.put(account.toLowerCase(), list);
        }
        list.add(f);
    }

    /** The camera's picture of a registered face: a plain picture, as the stand-in cameras see. */
    private static byte[] facePicture() {
        android.graphics.Bitmap face = android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
        face.eraseColor(0xffc8a07a);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        face.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private void facesChanged(String account, String srcId) {
        for (Listener l : listeners) {
            l.onFacesChanged(account, srcId);
        }
    }

    public synchronized int sendFeedback(String name, String type, String subject, String content, String srcId) {
        Account a = find(name);
        if (a == null) {
            return NO_SUCH_USER;
        }
        Feedback f = new Feedback();
        f.account = a.username;
        f.type = type;
        f.subject = subject;
        f.content = content;
        f.srcId = srcId;
        feedback.add(f);
        return OK;
    }

    /** The newest app version that the cloud offers, and where it is. */
    public String clientVersion = "1.0", clientUrl = "https://www.vendor.example/app.apk", clientChecksum = "";

    public CheckClientRet[] checkClient() {
        CheckClientRet ret = new CheckClientRet();
        ret.sVersion = clientVersion;
        ret.sUrl = clientUrl;
        ret.sChecksum = clientChecksum;
        return new CheckClientRet[]{ret};
    }
    /** The camera leaves its account (removed from another phone); the account's app is told. */
    public int removeCamera(String name, String srcId) {
        Map<String, String> data = new HashMap<String, String>();
        String owner;
        synchronized (this) {
            Account a = find(name);
            Camera c = findCamera(srcId);
            if (a == null || c == null || !a.cameras.remove(c.srcId)) {
                return NO_SUCH_CAMERA;
            }
            c.owner = null;
            owner = a.username;
            data.put("src", c.srcId);
            data.put("devicename", c.name);
        }
        push(owner, "DeleteCamera", data);
        return OK;
    }

    /** Puts a camera on a service plan for some days. */
    public synchronized int setServicePlan(String srcId, String plan, int days) {
        Camera c = findCamera(srcId);
        if (c == null) {
            return NO_SUCH_CAMERA;
        }
        c.serviceName = plan;
        c.serviceDays = days;
        return OK;
    }

    /** The accounts that each camera (by id, lower case) is shared with. */
    private final Map<String, java.util.List<String>> shares = new HashMap<String, java.util.List<String>>();

    /** Shares a camera with another account, which then sees it. */
    public synchronized int shareCamera(String srcId, String name) {
        Camera c = findCamera(srcId);
        Account a = find(name);
        if (c == null) {
            return NO_SUCH_CAMERA;
        }
        if (a == null) {
            return NO_SUCH_USER;
        }
        java.util.List<String> list = getShares(srcId);
        if (!list.contains(a.username)) {
            list.add(a.username);
        }
        return OK;
    }

    /** The accounts a camera is shared with. */
    public synchronized java.util.List<String> getShares(String srcId) {
        java.util.List<String> list = shares.get(srcId.toLowerCase());
        if (list == null) {
            list = new java.util.ArrayList<String>();
            shares.put(srcId.toLowerCase(), list);
        }
        return list;
    }

    /** The times (epoch ms) of the timed snapshots that each camera (by id, lower case) keeps. */
    private final Map<String, java.util.List<Long>> snapshots = new HashMap<String, java.util.List<Long>>();

    /** A camera's timed snapshots, oldest first; a camera keeps one each time its level comes round. */
    public synchronized java.util.List<Long> getSnapshots(String srcId) {
        java.util.List<Long> list = snapshots.get(srcId.toLowerCase());
        if (list == null) {
            list = new java.util.ArrayList<Long>();
            snapshots.put(srcId.toLowerCase(), list);
        }
        return list;
    }

    // The phone main page's part: the app's version, camera firmware updates, snapshots and the
    // pushes that the account's app gets (alerts, a removed camera, a changed password, a removed account).


    /** A push to the app of an account: its type and data. */
    public interface PushListener {
        void onPush(String account, String type, Map<String, String> data);
    }

    private final java.util.List<PushListener> pushListeners = new java.util.concurrent.CopyOnWriteArrayList<PushListener>();

    public void addPushListener(PushListener listener) {
        pushListeners.add(listener);
    }

    public void removePushListener(PushListener listener) {
        pushListeners.remove(listener);
    }

    private void push(String account, String type, Map<String, String> data) {
        for (PushListener l : pushListeners) {
            l.onPush(account, type, data);
        }
    }

    /** The camera takes the firmware that the cloud offers; an offline camera can't. */
    public int upgradeFirmware(String srcId) {
        synchronized (this) {
            Camera c = findCamera(srcId);
            if (c == null) {
                return NO_SUCH_CAMERA;
            }
            if (!c.isOnline()) {
                return CAMERA_OFFLINE;
            }
            c.firmware = latestFirmware;
        }
        return OK;
    }

    /** What an online camera sees now, as a PNG (a plain picture); null when it is offline. */
    public byte[] snapshot(String srcId) {
        Camera c = findCamera(srcId);
        if (c == null || !c.isOnline()) {
            return null;
        }
        android.graphics.Bitmap view = android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888);
        view.eraseColor(0xff4080c0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        view.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The camera saw motion (type 0) or heard sound (type 1); its account's app gets the alert. */
    public int alert(String srcId, int type) {
        Map<String, String> data = new HashMap<String, String>();
        String owner;
        synchronized (this) {
            Camera c = findCamera(srcId);
            if (c == null || c.owner == null) {
                return NO_SUCH_CAMERA;
            }
            owner = c.owner;
            data.put("title", type == 0 ? "Motion detection" : "Sound detection");
            data.put("message", c.name);
            data.put("deviceid", c.srcId);
        }
        push(owner, "Alert", data);
        return OK;
    }

    /** The password is changed (on another phone or the web); the account's apps must log in again. */
    public int changePassword(String name, String password) {
        String owner;
        synchronized (this) {
            Account a = find(name);
            if (a == null) {
                return NO_SUCH_USER;
            }
            a.password = password;
            a.cloudToken = null;
            owner = a.username;
        }
        push(owner, "PasswordChanged", new HashMap<String, String>());
        return OK;
    }

    /** The account is deleted with its cameras; its apps are told. */
    public int removeAccount(String name) {
        String owner;
        synchronized (this) {
            Account a = find(name);
            if (a == null) {
                return NO_SUCH_USER;
            }
            owner = a.username;
            for (String id : a.cameras) {
                findCamera(id).owner = null;
            }
            accounts.remove(owner.toLowerCase());
        }
        push(owner, "AccountRemoved", new HashMap<String, String>());
        return OK;
    }

    /** The VIP number of each VIP account (by user name). */
    public final Map<String, String> vipNumbers = new HashMap<String, String>();

    /** When each camera joined its account (ms); the seed's cameras have no such time. */
    public final Map<String, Long> cameraAddedAt = new HashMap<String, Long>();

    public synchronized long addedAt(String srcId) {
        Long at = cameraAddedAt.get(srcId.toLowerCase());
        return at == null ? 0 : at;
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

    /** Whether the cloud holds a recording or a timeline section of the camera at the time. */
    public synchronized boolean isRecorded(String srcId, long time) {
        java.util.List<Recording> list = recordings().get(srcId.toLowerCase());
        for (Recording r : list == null ? new java.util.ArrayList<Recording>() : list) {
            if (r.startTime <= time && time < r.startTime + r.duration) {
                return true;
            }
        }
        java.util.List<Section> at = getSections(srcId, time, time + 1);
        return at != null && !at.isEmpty();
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

    /**
     * A recording of the token's user as the record service hands it out for download: a byte a
     * millisecond (as RecordStream plays a file); null when it is not the user's. A range's recording
     * joins its camera's recordings once downloaded.
     */
    public synchronized byte[] getRecord(String token, long itemId) {
        Recording r = findRecording(token, itemId);
        Recording handed = handedOut.get(itemId);
        if (r == null && handed != null && ownedCamera(token, handed.srcId) != null) {
            r = keep(handedOut.remove(itemId));
        }
        return r == null ? null : new byte[(int) r.duration];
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
     * Saves a camera's range as a clip in the cloud: a section of the range on its timeline, kept
     * as a recording of the camera under its name.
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
        keep(recordingOf(camera, section, camera.name));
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
