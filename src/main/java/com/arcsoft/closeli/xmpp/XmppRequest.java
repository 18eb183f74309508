package com.arcsoft.closeli.xmpp;

/** A command with its subtype and value, as sent to a camera. */
public class XmppRequest extends XmppMessage {
    public XmppRequest(int command, int subtype, Object value) {
        super(command, subtype, value);
    }

    /** A command with a body and no subtype (talk, 1823). */
    public XmppRequest(int command, Object body) {
        super(command, -1, body);
    }

    /** A pan-tilt move (1793/68): the code, the direction and the steps. */
    public XmppRequest(int command, int subtype, int code, int direction, int steps) {
        super(command, subtype, new int[]{code, direction, steps});
    }
}
