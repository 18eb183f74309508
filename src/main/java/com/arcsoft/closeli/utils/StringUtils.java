package com.arcsoft.closeli.utils;

/** Text helpers. */
public class StringUtils {
    /** The id of a record of the cloud (an event or a section), "" for none. */
    public static String idOf(Object record) {
        return record == null ? "" : record.toString();
    }
}
