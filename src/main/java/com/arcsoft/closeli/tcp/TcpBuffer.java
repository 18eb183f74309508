package com.arcsoft.closeli.tcp;

/**
 * A camera's live stream, held open so that the player starts at once. Nothing decodes video
 * here: the buffer only keeps its state.
 */
public class TcpBuffer {
    public final TcpParams params;
    private boolean open = true;
    private boolean attached = true;

    TcpBuffer(TcpParams params) {
        this.params = params;
    }

    /** Hands the stream over to a player, so the list no longer draws it. */
    public void detach() {
        attached = false;
    }

    public void close(boolean keepSession) {
        open = false;
        TcpBufferManager.remove(this);
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isAttached() {
        return attached;
    }
}
