package com.arcsoft.closeli.upns;

/** The push service's answer to a request: a code (0 is done) and its data; on the main thread. */
public interface UpnsCallback {
    void onResult(int code, Object data);
}
