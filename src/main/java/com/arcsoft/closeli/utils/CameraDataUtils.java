package com.arcsoft.closeli.utils;

import android.content.Context;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.database.CameraTable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the app keeps of each camera on the phone. */
public class CameraDataUtils {
    /** Forgets a removed camera: its row, its schedule and its thumbnail. */
    public static void deleteCameraData(Context context, String srcId) {
        CameraTable.deleteCamera(context.getContentResolver(), AccountSession.userName, srcId);
        PreferenceStore.getInstance(context, "GeneralInfo").remove(srcId + "com.closeli.ipc.stb.gzgd.ScheduleListString").commit();
        new File(context.getCacheDir(), srcId + ".png").delete();
    }

    /** The cameras' states for the session analytics: how many are online and offline. */
    public static Map<String, String> buildCrsInfo(List<CameraInfo> cameras) {
        int online = 0;
        for (CameraInfo camera : cameras) {
            if (camera.isOnline()) {
                online++;
            }
        }
        Map<String, String> info = new HashMap<String, String>();
        info.put("online", String.valueOf(online));
        info.put("offline", String.valueOf(cameras.size() - online));
        return info;
    }
}
