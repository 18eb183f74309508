package com.arcsoft.closeli.xmpp;

/** Takes a camera's reply to a command, on the main thread. */
public interface XmppResponseListener {
    void onResponse(String srcId, XmppMessage request, XmppResponse response);
}
