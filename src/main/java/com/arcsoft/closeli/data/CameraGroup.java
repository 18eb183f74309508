package com.arcsoft.closeli.data;

import java.util.ArrayList;

/** A group of the account's cameras. */
public class CameraGroup {
    private final ArrayList<GroupMember> members = new ArrayList<GroupMember>();

    public ArrayList<GroupMember> getMembers() {
        return members;
    }
}
