package com.arcsoft.closeli.xmpp;

/** A camera's reply to a command: the command and its result code (0 is success). */
public class XmppResponse extends XmppMessage {
    private final int result;

    XmppResponse(XmppMessage request, int result) {
        super(request.command, request.subtype, null);
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
