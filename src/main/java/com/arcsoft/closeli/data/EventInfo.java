package com.arcsoft.closeli.data;

import java.io.Serializable;

/**
 * An event of a camera's cloud timeline: its id, type ("1" motion, "2" sound, "3" face), status
 * (4: its picture comes from the event itself) and time.
 */
public class EventInfo implements Serializable {
    public String szEventId;
    public String szType;
    public long lStatus;
    public long llStartTime;
    public long llEndTime;
    public String szDownloadServer = "";

    public String getDownloadServer() {
        return szDownloadServer;
    }

    @Override
    public String toString() {
        return szEventId;
    }
}
