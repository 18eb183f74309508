package com.arcsoft.closeli.cloud;

import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.util.List;

/** The recordings of a range, or why there are none (0 no connection, 408 timed out). */
public interface CloudRecordTaskCallBack {
    void onSuccess(List<RecordVideoInfo> videoList, long from, long to);

    void onFailed(boolean refresh, int errorCode);
}
