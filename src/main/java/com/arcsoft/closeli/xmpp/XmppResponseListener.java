package com.arcsoft.closeli.xmpp;

/**
 * Takes a camera's reply to a command, on the main thread: either the whole reply, or its outcome
 * (result 0 is success).
 */
public interface XmppResponseListener {
    default void onResponse(String srcId, XmppMessage request, XmppResponse response) {
        if (response.getResult() == 0) {
            onSuccess(response);
        } else {
            onFailed(new Exception("The camera answered " + response.getResult()));
        }
    }

    default void onSuccess(Object response) {
    }

    default void onFailed(Exception ex) {
    }
}
