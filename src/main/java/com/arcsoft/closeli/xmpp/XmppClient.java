/*
 * Runs each command on a new background thread, where CloudServer's relay call returns a result
 * code, then wraps that code in an XmppResponse and posts delivery to a main-looper handler. The
 * request's command, subtype and value go to the relay unchanged. The listener is optional, and a
 * successful firmware-update command also sends an app-wide broadcast naming the camera.
 */
package com.arcsoft.closeli.xmpp;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.esd.CloudServer;

/** Sends commands to cameras through the cloud's relay; replies reach the listener on the main thread. */
public class XmppClient {
    /**
     * One handler on the main looper, so every reply is delivered on the UI thread in the order it
     * was posted.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void send(final String srcId, final XmppRequest request, final XmppResponseListener listener) {
        // A fresh thread per command; nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only an integer comes back; the response carries the request's command and
                // subtype with a null value.
                final XmppResponse response = new XmppResponse(request,
                        CloudServer.get().relay(srcId, request.command, request.subtype, request.value));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener is skipped, and the broadcast check below still runs.
                        if (listener != null) {
                            listener.onResponse(srcId, request, response);
                        }
                        // Checked after the listener, so the listener's own handling runs before
                        // the broadcast.
                        if (request.command == 1793 && request.subtype == Remote_Command_Update && response.getResult() == 0) {
                            // the camera took the offered firmware: the pages ask the cloud again
                            IPCamApplication.getAppContext().sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.UpdateCameraFirmware")
                                    .putExtra("com.closeli.ipc.stb.gzgd.src", srcId));
                        }
                    }
                });
            }
        }, "XmppSend").start();
    }

    /** Setting indexes of command 1793. */
    public static final int Remote_Command_VideoQuality = 31;
    public static final int Remote_Command_StatusLight = 32;
    public static final int Remote_Command_CameraSound = 37;
    public static final int Remote_Command_SetSharePublicEnabled = 40;
    public static final int Remote_Command_AlarmBuzz_Status = 41;
    public static final int Remote_Command_RemoveAlert = 42;
    public static final int Remote_Command_Reboot = 43;
    public static final int Remote_Command_Update = 44;
    /** Commands of their own, with an argument. */
    public static final int Remote_Command_CloudRecording = 1816;
    public static final int Remote_Command_NightVision = 1817;
    public static final int Remote_Command_NightVisionSensitivity = 1818;
    public static final int Remote_Command_InstallMode = 1819;
    public static final int Remote_Command_RecordingMode = 1820;
}
