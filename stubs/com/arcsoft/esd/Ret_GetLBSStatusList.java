package com.arcsoft.esd;

/** Stand-in for the vendor SDK's record of one phone's location (LBS) setting for a camera. */
public class Ret_GetLBSStatusList {
    public String deviceId;
    public String clientDevId;
    public String clientDevName;
    /** "1" camera on/off, "2" cloud recording, "3" alerts. */
    public String LBSTypes;
    public int status;
    public boolean enable;
}
