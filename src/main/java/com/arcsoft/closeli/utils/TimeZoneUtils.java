package com.arcsoft.closeli.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The time zones that cameras can be set to, by their ids ("Asia/Shanghai"), and their names. */
public class TimeZoneUtils {
    /**
     * "GMT+08:00 China Standard Time (Shanghai)" for an id, with the place that a region's zone is
     * named after; an unknown or empty id gives "".
     */
    public static String getDisplayName(Context context, String id) {
        if (id == null || id.isEmpty() || !id.equals(TimeZone.getTimeZone(id).getID())) {
            return "";
        }
        TimeZone zone = TimeZone.getTimeZone(id);
        String place = id.contains("/") ? " (" + id.substring(id.lastIndexOf('/') + 1).replace('_', ' ') + ")" : "";
        return getGmtOffset(zone) + " " + zone.getDisplayName(Locale.getDefault()) + place;
    }

    /** "GMT+08:00", the zone's offset now, with daylight time. */
    public static String getGmtOffset(TimeZone zone) {
        int minutes = zone.getOffset(Calendar.getInstance().getTimeInMillis()) / 60000;
        return String.format(Locale.US, "GMT%c%02d:%02d", minutes < 0 ? '-' : '+', Math.abs(minutes) / 60,
                Math.abs(minutes) % 60);
    }

    /**
     * The zones, each a map with "id" and "name", ordered by offset; a zone's other names (links
     * such as "US/Samoa") are left out. With onlyRegions, only the zones named after a region
     * ("Europe/Paris").
     */
    public static List<HashMap<String, Object>> getTimeZoneList(Context context, boolean onlyRegions) {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (String id : TimeZone.getAvailableIDs()) {
            if (id.contains("/") && !id.startsWith("Etc/") && !id.startsWith("SystemV/")
                    && id.equals(android.icu.util.TimeZone.getCanonicalID(id))
                    && (!onlyRegions || Character.isUpperCase(id.charAt(0)))) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("id", id);
                item.put("name", getDisplayName(context, id));
                item.put("offset", TimeZone.getTimeZone(id).getRawOffset());
                list.add(item);
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
                return Integer.compare((Integer) a.get("offset"), (Integer) b.get("offset"));
            }
        });
        return list;
    }

    /** Drops the cached default zone, so that a zone changed in the system settings applies. */
    public static void update(Context context) {
        java.util.TimeZone.setDefault(null);
    }

    /** The time zone id of the account's camera with this id; "" when unknown. */
    public static String getTimeZoneId(Context context, String srcId) {
        com.arcsoft.closeli.data.CameraInfo camera = com.arcsoft.closeli.camera.CameraManager.getInstance().getCamera(srcId);
        return camera == null ? "" : camera.getTimeZoneId();
    }

    /** The zone id a camera's time-zone setting names; a setting such as "GMT+08:00" is its own id. */
    public static String toTimeZoneId(String setting) {
        return TimeZone.getTimeZone(setting).getID();
    }

    /** The zone id of a camera's stored zone; an empty one is the phone's own zone. */
    public static String getTimeZoneId(String zone) {
        return zone == null || zone.isEmpty() ? TimeZone.getDefault().getID() : zone;
    }
}
