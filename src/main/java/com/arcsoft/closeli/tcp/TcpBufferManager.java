/*
 * Keeps a static registry of buffers: create adds one, a buffer's detach or close removes it, and
 * clear closes every one still listed.
 */
package com.arcsoft.closeli.tcp;

import java.util.ArrayList;
import java.util.List;

/** The stream connections opened ahead, so that a logout closes them all. */
public class TcpBufferManager {
    private static final List<TcpBuffer> buffers = new ArrayList<TcpBuffer>();

    public static synchronized TcpBuffer create(TcpParams params, boolean wait, String tag) {
        TcpBuffer buffer = new TcpBuffer(params, tag);
        buffers.add(buffer);
        return buffer;
    }

    static synchronized void remove(TcpBuffer buffer) {
        buffers.remove(buffer);
    }

    public static synchronized void clear() {
        // Iterates a copy because each close calls remove on the live list; the lock is reentrant,
        // so that nested call does not block.
        for (TcpBuffer buffer : new ArrayList<TcpBuffer>(buffers)) {
            buffer.close(false);
        }
    }
}
