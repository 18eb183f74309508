package com.arcsoft.esd;

/** Stand-in for the vendor SDK's SD-card state of a camera. */
public class SDCard {
    /** 1 none, 2 abnormal, 3 working. */
    public int status;
    /** 1 none, 2 event, 3 continuous. */
    public int recordModel;
}
