package com.arcsoft.closeli.xmpp;

/** A command with its subtype and value, as sent to a camera. */
public class XmppRequest extends XmppMessage {
    public XmppRequest(int command, int subtype, Object value) {
        super(command, subtype, value);
    }
}
