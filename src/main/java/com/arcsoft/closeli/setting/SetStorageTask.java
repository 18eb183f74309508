package com.arcsoft.closeli.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.esd.CloudServer;

/**
 * Tells a camera, through the cloud's relay (command 1793 with the subtype given), where to
 * record: "ArcSoftCloud" or a NAS; broadcasts SetRecordDevice with the answer.
 */
public class SetStorageTask extends Thread {
    private final Context context;
    private final String srcId, target, ip;
    private final int subtype;

    public SetStorageTask(Context context, String session, String srcId, String target, String ip, int subtype) {
        this.context = context;
        this.srcId = srcId;
        this.target = target;
        this.ip = ip;
        this.subtype = subtype;
    }

    @Override
    public void run() {
        boolean ok = CloudServer.get().relay(srcId, 1793, subtype, target + " " + ip) == CloudServer.OK;
        Intent intent = new Intent("com.closeli.ipc.stb.gzgd.SetRecordDevice");
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", srcId);
        intent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", ok);
        intent.putExtra("com.closeli.ipc.stb.gzgd.StorageDestination", target);
        context.sendBroadcast(intent);
    }
}
