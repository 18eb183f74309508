package com.arcsoft.closeli.utils;

/** Facts of camera models. */
public class CameraUtils {
    /** A camera of the standard 16:9 models; the fish-eye ones are not. */
    public static boolean isStandardModel(String model) {
        return model == null || !model.toLowerCase().contains("fisheye");
    }
}
