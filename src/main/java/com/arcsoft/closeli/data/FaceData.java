package com.arcsoft.closeli.data;

/** A face that the account's cameras have learnt, by the person's name. */
public class FaceData {
    private final String name;

    public FaceData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
