package com.arcsoft.closeli.utils;

import android.content.Context;

import com.arcsoft.closeli.ProductType;

/** Names of the Wi-Fi networks of the setup: the one the cameras open themselves, shown to the user. */
public class WifiNameUtils {
    /** The app's name as the camera's own network carries it. */
    public static String getAppNameForWifi(Context context, ProductType product) {
        return product.getAppName(context);
    }

    /** The start of the names of the networks that the cameras open; the Wi-Fi lists leave them out. */
    public static String getCameraSsid(Context context, ProductType product) {
        return getAppNameForWifi(context, product).replace(" ", "") + "-";
    }
}
