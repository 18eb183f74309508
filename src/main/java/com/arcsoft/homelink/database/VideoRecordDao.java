package com.arcsoft.homelink.database;

import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.io.File;

/** Where a cloud recording is fetched from (source) and kept on the phone (not source). */
public class VideoRecordDao {
    public static String getFilePath(AccountBean account, RecordVideoInfo record, boolean source) {
        if (source) {
            return "cloud://" + record.getMacId() + "/" + record.getTimestamp();
        }
        return new File(DownloadService.getDownloadDir(), record.getName()).getPath();
    }
}
