package com.arcsoft.closeli.discovery;

/** The page of the setup wizard: power on, reset, Wi-Fi, QR code, waiting for the camera. */
public enum SetupStep {
    Step_Prepare0, Step_Prepare1, Step_Wifi, Step_QrCode, Step_Waiting
}
