/*
 * Holds one emergency contact of a camera, its kind given as one of the three int codes below.
 * Each isX check compares that code, so a code outside 1–3 makes all three return false.
 */
package com.arcsoft.closeli.data;

/** An emergency contact of a camera: the police, the fire station or a person. */
public class ContactInfo {
    public static final int POLICE = 1;
    public static final int FIRE_STATION = 2;
    public static final int USER = 3;

    private final int type;
    private final String name;
    private final String number;

    public ContactInfo(int type, String name, String number) {
        this.type = type;
        this.name = name;
        this.number = number;
    }

    public boolean isPolice() {
        return type == POLICE;
    }

    public boolean isFireStation() {
        return type == FIRE_STATION;
    }

    public boolean isUserContact() {
        return type == USER;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
