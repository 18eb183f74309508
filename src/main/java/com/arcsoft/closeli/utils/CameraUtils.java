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
}
