package com.arcsoft.closeli.database;

import android.content.ContentResolver;
import android.database.Cursor;

import com.arcsoft.closeli.data.CameraGroup;
import com.arcsoft.closeli.data.GroupMember;

/** The local camera groups: which cameras a group shows, in order. */
public class GroupTable {
    /** The group of this id, or null when it has no rows. */
    public static CameraGroup getGroup(ContentResolver resolver, String groupId) {
        CameraGroup group = null;
        Cursor c = DatabaseManager.getInstance().getReadableDatabase().rawQuery(
                "SELECT src_id FROM camera_group WHERE group_id = ? ORDER BY position", new String[]{groupId});
        try {
            while (c.moveToNext()) {
                if (group == null) {
                    group = new CameraGroup();
                }
                group.getMembers().add(new GroupMember(c.getString(0)));
            }
        } finally {
            c.close();
        }
        return group;
    }
}
