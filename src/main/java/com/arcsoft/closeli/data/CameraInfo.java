package com.arcsoft.closeli.data;

import java.io.Serializable;

/** A camera of the account. */
public class CameraInfo implements Serializable {
    private final String srcId;
    private String name;

    public CameraInfo(String srcId, String name) {
        this.srcId = srcId;
        this.name = name;
    }

    public String getSrcId() {
        return srcId;
    }

    public String getName() {
        return name;
    }
}
