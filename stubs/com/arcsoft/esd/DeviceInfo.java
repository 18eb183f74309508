package com.arcsoft.esd;

/** Stand-in for the vendor SDK's record of a camera in an account's device list. */
public class DeviceInfo {
    public String sDeviceID;
    public String sDeviceName;
    public String sDid;
    public String sComment;
    public String sServiceName;
    public int iServiceID;
    public int iStatus;
    public String sModel;
    public String sTimeZone;
    /** The camera's cloud plan: its start and end dates and whether it renews itself (1). */
    public String sStartTime;
    public String sEndTime;
    public int iAutoPayment;
}
