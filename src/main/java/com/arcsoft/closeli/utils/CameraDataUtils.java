package com.arcsoft.closeli.utils;

import android.content.Context;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.database.CameraTable;

/** What the app keeps of a camera on the phone. */
public class CameraDataUtils {
    /** Forgets a removed camera: its row and the preferences kept under its id. */
    public static void deleteCameraData(Context context, String srcId) {
        CameraTable.deleteCamera(context.getContentResolver(), AccountSession.userName, srcId);
        PreferenceStore.getInstance(context, "GeneralInfo").remove(srcId + "com.closeli.ipc.stb.gzgd.ScheduleListString").commit();
    }
}
