package com.arcsoft.closeli;

/** An event of a camera waiting for the app: type 2 asks for an app newer than version. */
class PendingEvent {
    String srcId;
    int type;
    String version;
}
