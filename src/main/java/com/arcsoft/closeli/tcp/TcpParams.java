package com.arcsoft.closeli.tcp;

import android.content.Context;

import com.arcsoft.closeli.data.CameraInfo;

/** What a camera's stream buffer connects to. */
public class TcpParams {
    public final String srcId;

    private TcpParams(String srcId) {
        this.srcId = srcId;
    }

    public static TcpParams from(Context context, CameraInfo camera) {
        return new TcpParams(camera.getSrcId());
    }
}
