package com.arcsoft.closeli.tcp;

import java.util.ArrayList;
import java.util.List;

/** The stream buffers that are open. */
public class TcpBufferManager {
    private static final List<TcpBuffer> buffers = new ArrayList<TcpBuffer>();

    public static synchronized TcpBuffer create(TcpParams params, boolean audio, String tag) {
        TcpBuffer buffer = new TcpBuffer(params);
        buffers.add(buffer);
        return buffer;
    }

    static synchronized void remove(TcpBuffer buffer) {
        buffers.remove(buffer);
    }

    public static synchronized List<TcpBuffer> getBuffers() {
        return new ArrayList<TcpBuffer>(buffers);
    }

    public static void clear() {
        for (TcpBuffer buffer : getBuffers()) {
            buffer.close(false);
        }
    }
}
