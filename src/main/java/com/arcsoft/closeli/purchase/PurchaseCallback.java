package com.arcsoft.closeli.purchase;

/**
 * Takes the result of a command sent through the purchase channel, on the main thread: either the
 * whole result, or its outcome (result 0 is success).
 */
public interface PurchaseCallback {
    default void onResult(String srcId, int command, int subtype, Object value, int result) {
        if (result == 0) {
            onSuccess(value);
        } else {
            onFailed(new Exception("The camera answered " + result));
        }
    }

    default void onSuccess(Object response) {
    }

    default void onFailed(Exception ex) {
    }
}
