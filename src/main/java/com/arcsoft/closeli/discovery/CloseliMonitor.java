package com.arcsoft.closeli.discovery;

/** Values of the camera image settings that a player sends: on/off and day/night. */
public class CloseliMonitor {
    public static final int OFF = 0;
    public static final int ON = 1;
    public static final int DAY = 2;
    public static final int NIGHT = 3;
}
