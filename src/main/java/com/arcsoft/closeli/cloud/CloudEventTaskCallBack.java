package com.arcsoft.closeli.cloud;

/** The time of the event found, or why none was. */
public interface CloudEventTaskCallBack {
    void onSuccess(long time);

    void onFailed(boolean refresh, int errorCode);
}
