package com.arcsoft.closeli.discovery;

/** The overlay that the setup wizard shows over its pages. */
public enum SetupState {
    Init, Check, Scan, NoSound, Failed, Timeout, Successed, Upgrade
}
