package com.arcsoft.closeli.utils;

/**
 * What a camera model can do, and how its commands go. Models named "ptz..." pan, tilt, flip,
 * mirror and zoom; the others are fixed. Setting 68 (a pan-tilt move) is sent straight to the
 * camera and answered without a progress dialog.
 */
public class CameraUtils {
    public static boolean isPtzSupported(String model) {
        return model != null && model.toLowerCase().startsWith("ptz");
    }

    public static boolean isPtzSupported(int ptzType) {
        return ptzType > 0;
    }

    public static boolean hasPtzMove(String model) {
        return isPtzSupported(model);
    }

    public static boolean hasPtzFlipMirror(String model) {
        return isPtzSupported(model);
    }

    public static boolean hasPtzZoom(String model) {
        return isPtzSupported(model);
    }

    public static boolean isSilentRequest(int subtype) {
        return subtype == 68;
    }

    public static boolean isDirectRequest(int subtype) {
        return isSilentRequest(subtype);
    }

    public static boolean isShopSupported(String model) {
        return false;
    }
}
