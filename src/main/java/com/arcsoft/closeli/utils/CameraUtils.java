package com.arcsoft.closeli.utils;

/** What a camera model is, by its model name. */
public class CameraUtils {
    /** A camera with a fish-eye lens: its model name says so. */
    public static boolean isFisheye(String model) {
        return model != null && model.toLowerCase().contains("fisheye");
    }

    /** A camera that pans and tilts: its model name says so. */
    public static boolean isPtzModel(String model) {
        return model != null && model.toLowerCase().contains("ptz");
    }

    /** A camera of the standard 16:9 models; the fish-eye ones are not. */
    public static boolean isStandardModel(String model) {
        return !isFisheye(model);
    }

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
