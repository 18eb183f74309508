package com.arcsoft.esd;

/** Stand-in for the vendor SDK's motion regions of a camera's profile. */
public class SETTING_MotionRegions {
    public SETTING_MotionRegionInfo[] list;
}
