package com.arcsoft.closeli.purchase;

/** Takes the result of a command sent through the purchase channel, on the main thread. */
public interface PurchaseCallback {
    void onResult(String srcId, int command, int subtype, Object value, int result);
}
