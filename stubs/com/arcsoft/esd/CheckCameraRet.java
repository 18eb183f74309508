package com.arcsoft.esd;

/** Stand-in for the vendor SDK's answer to a camera's firmware check. */
public class CheckCameraRet {
    public String sCurrentVersion;
    public String sLatestVersion;
    public String sSrcId;
}
