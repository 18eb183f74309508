package com.arcsoft.closeli.xmpp;

/** A command to a camera or its reply, carried by the cloud's relay. */
public class XmppMessage {
    final int command;
    final int subtype;
    final Object value;

    XmppMessage(int command, int subtype, Object value) {
        this.command = command;
        this.subtype = subtype;
        this.value = value;
    }

    public int getCommand() {
        return command;
    }

    public int getSubtype() {
        return subtype;
    }

    public Object getValue() {
        return value;
    }

    /** The index of a setting command (1793), or the command's argument. */
    public int getSubCommand() {
        return subtype;
    }

    /** How long the sender waits for the camera's answer, in ms; 0 waits for none. */
    int timeout = 15000;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
