package com.arcsoft.esd;

/** Stand-in for the vendor SDK's PTZ saved-position (cruise) state. */
public class DeviceLensPTZ {
    public boolean status;
    /** Cruise time; 0 means the default. */
    public int time;
}
