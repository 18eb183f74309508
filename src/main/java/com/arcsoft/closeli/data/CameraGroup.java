package com.arcsoft.closeli.data;

import java.util.ArrayList;

/** A named set of cameras that the list can be narrowed to. */
public class CameraGroup {
    private final ArrayList<GroupMember> members = new ArrayList<GroupMember>();

    public ArrayList<GroupMember> getMembers() {
        return members;
    }
}
