/*
 * Runs one sync of recordings: it fetches the list from the cloud (favorites when deviceId is
 * empty, otherwise that camera's recordings), turns each item into a RecordVideoInfo, and passes
 * the result to VideoRecordTask$1 in slices of 100. A null list sends a failure broadcast carrying
 * the device id and marks the task finished. Before each slice it asks LinkStatus whether this
 * task should keep running, and if not it reports finished and stops.
 */
package com.arcsoft.homelink.recordsync;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.link.LinkStatus;
import com.arcsoft.esd.CloudServer;
import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One sync of the recordings of a camera (deviceId), or of the account's favorites (deviceId ""),
 * from the cloud into the local store, chunk by chunk; each chunk is stored by VideoRecordTask$1.
 */
public class VideoRecordTask implements Runnable {
    final Context context;
    final String deviceId;
    final long timeStamp;
    private volatile boolean finished;

    public VideoRecordTask(Context context, String deviceId, long timeStamp) {
        this.context = context;
        this.deviceId = deviceId;
        this.timeStamp = timeStamp;
    }

    @Override
    public void run() {
        String token = AccountSession.getCloudToken();
        List<CloudServer.Recording> list = deviceId.length() == 0 ? CloudServer.get().getFavorites(token)
                : CloudServer.get().getRecordings(token, deviceId);
        if (list == null) {
            Intent intent = new Intent("com.closeli.ipc.stb.gzgd.videofailed");
            intent.putExtra("com.closeli.ipc.stb.gzgd.devid", deviceId);
            context.sendBroadcast(intent);
            notifyFinished();
            return;
        }
        List<RecordVideoInfo> records = toRecords(list);
        int chunk = 100;
        // The start == 0 test lets an empty list still make one pass, so $1 runs once with an
        // empty slice marked last. For example, 250 records give the slices 0–100, 100–200 and
        // 200–250, and only the third has last set (300 >= 250).
        for (int start = 0; start == 0 || start < records.size(); start += chunk) {
            if (!LinkStatus.isRunning(this)) {
                notifyFinished();
                return;
            }
            boolean last = start + chunk >= records.size();
            // run() is called directly, so the slices are stored one after another on this thread.
            new VideoRecordTask$1(this, records.subList(start, Math.min(start + chunk, records.size())), last, true).run();
        }
    }

    /** The cloud's recordings as the local store keeps them, served from the record server. */
    public static List<RecordVideoInfo> toRecords(List<CloudServer.Recording> list) {
        List<RecordVideoInfo> records = new ArrayList<RecordVideoInfo>();
        for (CloudServer.Recording r : list) {
            RecordVideoInfo info = new RecordVideoInfo();
            info.setItemId(r.itemId);
            info.setSrc(r.srcId);
            info.setType(r.type);
            info.setTitle(r.title);
            info.setStartTime(r.startTime);
            info.setDuration(r.duration);
            // Every item points at the one RECORD_SERVER with the path /record/<itemId>.mp4, the
            // same form the store's play and download URLs build.
            info.setDownloadServer(CloudServer.RECORD_SERVER);
            info.setPath("/record/" + r.itemId + ".mp4");
            records.add(info);
        }
        return records;
    }

    void notifyFinished() {
        // The field is volatile, so isFinished called on another thread sees this write.
        finished = true;
        LinkStatus.finished(this);
    }

    public boolean isFinished() {
        return finished;
    }
}
