package com.arcsoft.closeli.cloud;

/** The end of a clip save: done or the error (20041 the cloud space is used up), and the clip's times. */
public interface CloudRecordCallback {
    void onResult(CloudRecordTask task, boolean ok, int errorCode, long[] times);
}
