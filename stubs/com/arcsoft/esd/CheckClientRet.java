package com.arcsoft.esd;

/** Stand-in for the vendor SDK's answer to the app's version check: the newest client and where to get it. */
public class CheckClientRet {
    public String sVersion;
    public String sUrl;
    public String sChecksum;
    public int iUrlType;
}
