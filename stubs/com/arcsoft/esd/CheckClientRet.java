package com.arcsoft.esd;

/** Stand-in for the vendor SDK's answer to a client version check: the latest app and where it is. */
public class CheckClientRet {
    public String sVersion;
    public String sUrl;
    public int iUrlType;
    public String sChecksum;
}
