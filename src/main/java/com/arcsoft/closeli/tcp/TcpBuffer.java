package com.arcsoft.closeli.tcp;

/**
 * A camera's stream connection opened ahead, so that its player starts at once. The player takes
 * it over (detach); otherwise the list closes it.
 */
public class TcpBuffer {
    public final TcpParams params;
    final String tag;
    private boolean attached = true, closed;

    TcpBuffer(TcpParams params, String tag) {
        this.params = params;
        this.tag = tag;
    }

    /** The player takes the connection over: the list no longer closes it. */
    public void detach() {
        attached = false;
        TcpBufferManager.remove(this);
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close(boolean wait) {
        closed = true;
        TcpBufferManager.remove(this);
    }
}
