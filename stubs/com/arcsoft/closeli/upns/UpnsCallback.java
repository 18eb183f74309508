package com.arcsoft.closeli.upns;

/**
 * Stand-in for the push service's callback: the answer to a request, a code (0 is done) and its
 * data, on the main thread.
 */
public interface UpnsCallback {
    void onResult(int code, Object data);
}
