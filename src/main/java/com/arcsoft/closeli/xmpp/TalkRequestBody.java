package com.arcsoft.closeli.xmpp;

/** The body of a talk request (1823): who talks, and 1 to start or 0 to stop. */
public class TalkRequestBody {
    public final String userId;
    public final int on;

    public TalkRequestBody(String userId, int on) {
        this.userId = userId;
        this.on = on;
    }

    @Override
    public String toString() {
        return userId + ":" + on;
    }
}
