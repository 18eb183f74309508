package com.arcsoft.closeli.session;

import com.arcsoft.esd.CheckClientRet;

/** Takes the cloud's answer to the app's version check, on the main thread. */
public interface ClientCheckCallback {
    void onResult(CheckClientRet[] results);
}
