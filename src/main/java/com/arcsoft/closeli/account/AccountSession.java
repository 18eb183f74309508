package com.arcsoft.closeli.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.CloudServer;

/**
 * The cloud account of this app: logging in and out, registering, check codes and activation.
 * Requests go to the vendor cloud; their results reach the callbacks on the main thread.
 */
public class AccountSession {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static AccountBean current;
    /** The account of the session, as the screens that carry it on read it. */
    public static String userName, password, unifiedId;
    /** 0 before any login, 1 logged in, 2 logged out: 0 and 2 need a login first. */
    public static int loginState;

    public static boolean isLoggedIn() {
        return current != null;
    }

    /** A session with a cloud token, as the cloud hands out on login. */
    public static boolean hasValidSession() {
        return current != null && !TextUtils.isEmpty(current.getCloudToken());
    }

    /** Whether a user name and a password or token are saved from the last login. */
    public static boolean hasCachedLogin() {
        PreferenceStore ps = PreferenceStore.getInstance(IPCamApplication.getAppContext(), "GeneralInfo");
        return !TextUtils.isEmpty(ps.getString("com.closeli.ipc.stb.gzgd.username", ""))
                && (!TextUtils.isEmpty(ps.getString("com.closeli.ipc.stb.gzgd.password", ""))
                || !TextUtils.isEmpty(ps.getString("com.closeli.ipc.stb.gzgd.cloudtoken", "")));
    }

    /** The logged-in account, or null. */
    public static AccountBean getCurrent() {
        return current;
    }

    public static void clearSession() {
        current = null;
        loginState = 2;
    }

    public static String getCloudToken() {
        return current == null ? null : current.getCloudToken();
    }

    /** Fetches a file the account keeps in the cloud into dir; a missing devices.xml comes empty. */
    public static void downloadFile(Context context, final String dir, final String name, final FileTransferCallback callback) {
        final String account = userName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = CloudServer.get().download(account, name);
                if (data == null && "devices.xml".equals(name)) {
                    data = "<device-list>\n</device-list>\n".getBytes();
                }
                int code = data == null ? CloudServer.NO_SUCH_USER : CloudServer.OK;
                try {
                    if (data != null) {
                        new java.io.File(dir).mkdirs();
                        java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name));
                        try {
                            out.write(data);
                        } finally {
                            out.close();
                        }
                    }
                } catch (java.io.IOException e) {
                    code = -1;
                }
                post(callback, code);
            }
        }, "DownloadFile").start();
    }

    /** Stores a file in the account's cloud space under the name that downloads ask for: devices.xml. */
    public static void uploadFile(final String path, final FileTransferCallback callback) {
        final String account = userName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                try {
                    code = CloudServer.get().upload(account, "devices.xml", readFile(new java.io.File(path)));
                } catch (java.io.IOException e) {
                    code = -1;
                }
                post(callback, code);
            }
        }, "UploadFile").start();
    }

    static byte[] readFile(java.io.File file) throws java.io.IOException {
        byte[] data = new byte[(int) file.length()];
        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return data;
    }

    private static void post(final FileTransferCallback callback, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(code);
            }
        });
    }

    /** The result always reaches the callback, so this answers true: false would mean none comes. */
    public static boolean login(Context context, String account, String password, String cloudToken,
                             String unifiedId, AccountResultCallback callback) {
        int code = CloudServer.get().login(account, password, cloudToken);
        deliver(code, account, callback);
        return true;
    }

    public static void loginWithCheckCode(String account, String password, String checkCode,
                                          AccountResultCallback callback) {
        deliver(CloudServer.get().loginWithCheckCode(account, password, checkCode), account, callback);
    }

    public static void register(String account, String password, int newsletter, AccountResultCallback callback) {
        deliver(CloudServer.get().register(account, password, newsletter), account, callback);
    }

    public static void registerWithCheckCode(String account, String password, String checkCode, int newsletter,
                                             AccountResultCallback callback) {
        deliver(CloudServer.get().registerWithCheckCode(account, password, checkCode, newsletter), account, callback);
    }

    public static void requestCheckCode(final String account, final String captcha, int type,
                                        final CheckCodeCallback callback) {
        final int code = CloudServer.get().requestCheckCode(account, captcha, type);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckCodeResult(code, account, captcha);
            }
        });
    }

    public static void sendActivationEmail(String account, final EmailSendCallback callback) {
        final int code = CloudServer.get().sendActivationEmail(account);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onEmailResult(code);
            }
        });
    }

    /** Starts a session on success and hands the result to the callback, if there is one. */
    static void deliver(final int code, String account, final AccountResultCallback callback) {
        final AccountBean bean = code == CloudServer.OK ? start(account) : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAccountResult(code, bean);
                }
            }
        });
    }

    /** Starts the session of an account that the cloud has just let in. */
    static AccountBean start(String account) {
        CloudServer.Account a = CloudServer.get().find(account);
        current = new AccountBean(a.username, a.password, a.shortToken, a.phone, a.cloudToken, a.unifiedId,
                a.newsletter == 1, CloudServer.get().vipNumbers.get(a.username));
        userName = a.username;
        password = a.password;
        unifiedId = a.unifiedId;
        loginState = 1;
        return current;
    }

    /**
     * Sends feedback to the vendor's support: its type (or null), subject, text and the camera it is
     * about (or null). A network call: not on the main thread. The cloud's answer (0 is done).
     */
    public static int sendFeedback(String type, String subject, String content, String srcId) {
        return CloudServer.get().sendFeedback(userName, type, subject, content, srcId);
    }

    /** Whether the account is a VIP one: the cloud gives it a VIP number. */
    public static boolean isVipEnabled() {
        return current != null && !TextUtils.isEmpty(current.getVipNumber());
    }

    /** Ends the account's session with the cloud. */
    public static void logout() {
        clearSession();
    }

    /** The cloud request for the picture of an event: its camera and time. */
    public static String buildThumbnailRequest(String srcId, com.arcsoft.closeli.data.EventInfo event) {
        return srcId + "@" + event.llStartTime;
    }

    public static String buildThumbnailRequest(String srcId, com.arcsoft.closeli.data.EventInfo event, Object hemuInfo) {
        return buildThumbnailRequest(srcId, event);
    }

    /** The cloud request for the picture of a camera's recording at a time. */
    public static String buildThumbnailRequest(String srcId, long time, String deviceId) {
        return srcId + "@" + time;
    }

    public static String buildThumbnailRequest(String srcId, long time, String deviceId, Object hemuInfo) {
        return buildThumbnailRequest(srcId, time, deviceId);
    }
}
