package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.os.AsyncTask;

import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.CloudServer;
import com.arcsoft.esd.Profile;
import com.arcsoft.esd.Schedules;
import com.arcsoft.esd.Support;
import com.arcsoft.esd.ValueInfo;

import java.util.List;
import java.util.Map;

/**
 * Loads the profile of the camera that the screen was opened for (its src extra) from the camera,
 * through the cloud: the settings that its commands 1793 left there. The result is null when the
 * camera is offline.
 */
public class GetProfileTask extends AsyncTask<Void, Void, Profile> {
    private final String srcId;

    public GetProfileTask(Activity activity) {
        srcId = activity.getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Profile doInBackground(Void... params) {
        CloudServer.Camera camera = CloudServer.get().findCamera(srcId);
        if (camera == null || !camera.isOnline()) {
            return null;
        }
        Map<Integer, Object> settings = CloudServer.get().getSettings(srcId);
        Profile profile = new Profile();
        profile.cSupport = new Support();
        profile.cSupport.motionDetection = true;
        profile.cSupport.soundDetection = true;
        profile.cSupport.phoneNotification = true;
        profile.cSupport.notificationInterval = true;
        profile.bMotionDetection = Boolean.TRUE.equals(settings.get(2));
        profile.bSoundDetection = Boolean.TRUE.equals(settings.get(28));
        profile.bFaceDetection = Boolean.TRUE.equals(settings.get(66));
        profile.bPhoneNotification = !Boolean.FALSE.equals(settings.get(-4095));
        profile.iVolumeMute = settings.containsKey(37) ? (Integer) settings.get(37) : 1;
        profile.iNotificationInterval = settings.containsKey(67) ? (Integer) settings.get(67) : 0;
        List<ScheduleInfo> alertsOff = (List<ScheduleInfo>) settings.get(35);
        if (alertsOff != null) {
            profile.cScheduleNotSendAlerts = new Schedules();
            profile.cScheduleNotSendAlerts.valueList = new ValueInfo[alertsOff.size()];
            for (int i = 0; i < alertsOff.size(); i++) {
                profile.cScheduleNotSendAlerts.valueList[i] = alertsOff.get(i).toValueInfo();
            }
        }
        return profile;
    }
}
