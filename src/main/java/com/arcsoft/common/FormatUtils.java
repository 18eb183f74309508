package com.arcsoft.common;

import java.util.Locale;

/** Download speeds as the download list shows them ("512 KB/s"). */
public class FormatUtils {
    public static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond >= 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB/s", bytesPerSecond / 1048576f);
        }
        return String.format(Locale.US, "%d KB/s", bytesPerSecond / 1024);
    }
}
