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
    /** The camera's cloud service plan (1 and 2 record), when it ends and the cloud's time, in seconds. */
    public int iServiceType;
    public String sExpireTime;
    public String sServerTime;
    /** When the camera joined the account (ms), 0 if unknown. */
    public long lCreateTime;
    public String sModel;
    public String sTimeZone;
    /** The camera's cloud plan: its start and end dates and whether it renews itself (1). */
    public String sStartTime;
    public String sEndTime;
    public int iAutoPayment;
}
