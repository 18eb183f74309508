package com.arcsoft.esd;

/** Stand-in for the vendor SDK's record of one schedule in a camera's profile. */
public class ValueInfo {
    public String sName;
    /** Start and end, epoch seconds. */
    public long lStartTime;
    public long lEndTime;
    /** Weekday bits, Sunday 1 up to Saturday 64. */
    public int iWeekdays;
    /** 1 repeats on the weekdays, 2 runs once. */
    public int iMode;
    /** 1 turns on (active, send), 0 turns off. */
    public int iTurnType;
    public boolean bEnable = true;
}
