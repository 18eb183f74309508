package com.arcsoft.closeli.data;

/** A camera in a group. */
public class GroupMember {
    private final String srcId;

    public GroupMember(String srcId) {
        this.srcId = srcId;
    }

    public String getSrcId() {
        return srcId;
    }
}
