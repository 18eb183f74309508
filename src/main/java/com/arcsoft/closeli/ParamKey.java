package com.arcsoft.closeli;

/** Keys of the values that screens hand each other. */
public class ParamKey {
    public static final String CAMERA_INFO = "com.closeli.ipc.stb.gzgd.camerainfo";
}
