package com.arcsoft.closeli;

/** What the logged-in user may do in the app: permission level 1 may change every setting. */
public class UserSettings {
    private static final UserSettings instance = new UserSettings();
    private final int permissionLevel = 1;

    public static UserSettings getInstance() {
        return instance;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }
}
