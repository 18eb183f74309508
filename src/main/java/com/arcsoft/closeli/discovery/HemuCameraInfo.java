package com.arcsoft.closeli.discovery;

/** The Hemu camera models that the add-camera chooser offers; the type goes to the setup wizard. */
public class HemuCameraInfo {
    public static final int TYPE_C11 = 0;
    public static final int TYPE_C12 = 1;
}
