package com.arcsoft.esd;

/** Stand-in for the vendor SDK's answer to the app version check: the newest app and where to get it. */
public class CheckClientRet {
    public String sVersion;
    public String sUrl;
    public int iUrlType;
    public String sChecksum;
}
