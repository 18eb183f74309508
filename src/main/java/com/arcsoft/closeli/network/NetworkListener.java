package com.arcsoft.closeli.network;

/** Told when the phone goes on or off line. */
public interface NetworkListener {
    void onNetworkChanged(boolean connected);
}
