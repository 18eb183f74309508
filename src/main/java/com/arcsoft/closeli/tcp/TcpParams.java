package com.arcsoft.closeli.tcp;

import android.content.Context;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.data.CameraInfo;

/** What a stream connection to a camera needs: the camera and the account that may watch it. */
public class TcpParams {
    public final String srcId;
    public final String account;
    public final String token;

    private TcpParams(String srcId, String account, String token) {
        this.srcId = srcId;
        this.account = account;
        this.token = token;
    }

    public static TcpParams from(Context context, CameraInfo camera) {
        return new TcpParams(camera.getSrcId(), AccountSession.userName, AccountSession.getCloudToken());
    }
}
