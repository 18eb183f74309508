package com.arcsoft.closeli;

/** Hears the camera's video format change between HD and SD. */
public interface BiterateListener {
    void onHdChanged(boolean hd);

    void dismiss();
}
