package com.arcsoft.closeli.setting;

import android.app.Activity;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.esd.AlarmBuzz;
import com.arcsoft.esd.CloudServer;
import com.arcsoft.esd.DeviceLensPTZ;
import com.arcsoft.esd.Profile;
import com.arcsoft.esd.SDCard;
import com.arcsoft.esd.Schedules;
import com.arcsoft.esd.Support;
import com.arcsoft.esd.ValueInfo;

import java.util.List;
import java.util.Map;

/**
 * Reads a camera's profile: the setting values that the camera keeps in the cloud (by index of
 * command 1793, else by command number), over the defaults of a camera that was never set, plus
 * the camera's record. Null when the camera is offline or unknown. The camera's record in the app
 * (name, time zone, power, public share, plan) follows the profile.
 */
public class GetProfileTask extends BaseAsyncTask<Void, Void, Profile> {
    private final String srcId;

    /** For the camera that the screen was opened for (its src extra). */
    public GetProfileTask(Activity activity) {
        srcId = activity.getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
    }

    @Override
    protected Profile doInBackground(Void... params) {
        CloudServer.Camera record = CloudServer.get().findCamera(srcId);
        Map<Integer, Object> settings = CloudServer.get().getSettings(srcId);
        if (record == null || !record.isOnline() || settings == null) {
            return null;
        }
        Profile p = new Profile();
        p.cSupport = new Support();
        p.sTitle = record.name;
        p.sTimeZone = record.timeZone;
        p.sDeviceId = record.did.isEmpty() ? record.srcId : record.did;
        p.sMacAddress = macOf(record.srcId);
        p.sWifiNetWork = ((String[]) get(settings, 9, new String[]{"HomeWifi"}))[0];
        p.iSleep = get(settings, 1815, 1).equals(4) ? 1 : 0;
        p.iCloudRecord = (Integer) get(settings, XmppClient.Remote_Command_CloudRecording, 1);
        p.iNightVision = (Integer) get(settings, XmppClient.Remote_Command_NightVision, 2);
        int[] thresholds = (int[]) get(settings, XmppClient.Remote_Command_NightVisionSensitivity, new int[]{30, 70});
        p.iNightVisionSensitivity_Open = thresholds[0];
        p.iNightVisionSensitivity_Close = thresholds[1];
        // The player sends the format as HD or not (a Boolean), the settings as 0 SD, 1 HD or 2 Auto.
        Object hdVideo = get(settings, 30, 1);
        p.iHDVideo = hdVideo instanceof Boolean ? ((Boolean) hdVideo ? 1 : 0) : (Integer) hdVideo;
        p.sVideoQuality = new String[]{"Low", "Low", "Medium", "High"}[(Integer) get(settings, XmppClient.Remote_Command_VideoQuality, 3)];
        p.iVolumeMute = (Integer) get(settings, XmppClient.Remote_Command_CameraSound, 1);
        p.bStatusLight = get(settings, XmppClient.Remote_Command_StatusLight, 1).equals(1);
        p.iCameraImageRotate = (Integer) get(settings, 23, 0);
        p.iFisheyeInstallPos = (Integer) get(settings, XmppClient.Remote_Command_InstallMode, 1);
        p.iAntiFlicker = (Integer) get(settings, 36, 50);
        p.bMotionDetection = (Boolean) get(settings, 2, false);
        p.bSoundDetection = (Boolean) get(settings, 28, false);
        p.bFaceDetection = (Boolean) get(settings, 66, false);
        p.bPhoneNotification = (Boolean) get(settings, -4095, true);
        p.iNotificationInterval = (Integer) get(settings, 67, 0);
        p.iMotionSensitivity = (Integer) get(settings, 3, 100);
        p.sImageTimingLevels = "1=30,2=60,3=120,4=240";
        int level = (Integer) get(settings, 45, 0);
        p.bImage = level > 0;
        p.sImageTimingLevel = String.valueOf(level);
        p.cSDCard = new SDCard();
        p.cSDCard.status = record.sdCard;
        p.cSDCard.recordModel = (Integer) get(settings, XmppClient.Remote_Command_RecordingMode, 2);
        p.cAlarmBuzz = new AlarmBuzz();
        p.cAlarmBuzz.status = get(settings, XmppClient.Remote_Command_AlarmBuzz_Status, 2).equals(1);
        p.cDeviceLensPTZ = new DeviceLensPTZ();
        p.cScheduleTurnOff = schedules(settings.get(26));
        p.cScheduleNotSendAlerts = schedules(settings.get(35));
        p.cScheduleMute = schedules(settings.get(55));
        p.cScheduleCloudRecord = schedules(settings.get(65));
        CameraInfo camera = CameraManager.getInstance().getCamera(srcId);
        if (camera == null) {
            return p;
        }
        camera.setName(record.name);
        camera.setTimeZoneId(record.timeZone);
        camera.setDeviceId(p.sDeviceId);
        camera.setMacAddress(p.sMacAddress);
        camera.setTurnedOn(p.iSleep == 0);
        camera.setDvrServiceName(record.serviceName);
        camera.setServiceDays(record.serviceDays);
        camera.setPublicShared(Boolean.TRUE.equals(settings.get(XmppClient.Remote_Command_SetSharePublicEnabled)));
        return p;
    }

    private static Object get(Map<Integer, Object> settings, int key, Object unset) {
        Object value = settings.get(key);
        return value == null ? unset : value;
    }

    /** The schedules a camera keeps as a list of ScheduleInfo; null when it keeps none. */
    private static Schedules schedules(Object value) {
        if (!(value instanceof List)) {
            return null;
        }
        List<?> list = (List<?>) value;
        Schedules schedules = new Schedules();
        schedules.valueList = new ValueInfo[list.size()];
        for (int i = 0; i < list.size(); i++) {
            schedules.valueList[i] = ((ScheduleInfo) list.get(i)).toValueInfo();
        }
        return schedules;
    }

    /** The camera's MAC address, which its id carries after "S_" ("xxxxS_0a1b2c3d4e01"). */
    private static String macOf(String srcId) {
        String hex = srcId.substring(srcId.indexOf("S_") + 2).toUpperCase();
        StringBuilder mac = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            mac.append(mac.length() > 0 ? ":" : "").append(hex, i, i + 2);
        }
        return mac.toString();
    }
}
