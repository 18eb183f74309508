package com.arcsoft.closeli.database;

import android.content.ContentResolver;
import android.database.Cursor;

import com.arcsoft.closeli.data.CameraGroup;
import com.arcsoft.closeli.data.GroupMember;

/** The camera groups that the local database keeps: a group is the cameras listed under its id. */
public class GroupTable {
    /** The group with this id, or null when it has no cameras. */
    public static CameraGroup getGroup(ContentResolver resolver, String groupId) {
        CameraGroup group = new CameraGroup();
        Cursor c = DatabaseManager.getInstance().getReadableDatabase().query("camera_groups",
                new String[]{"srcid"}, "groupid = ?", new String[]{groupId}, null, null, null);
        try {
            while (c.moveToNext()) {
                group.getMembers().add(new GroupMember(c.getString(0)));
            }
        } finally {
            c.close();
        }
        return group.getMembers().isEmpty() ? null : group;
    }
}
