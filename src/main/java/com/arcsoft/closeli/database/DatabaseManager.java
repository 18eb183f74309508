package com.arcsoft.closeli.database;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;

/** The app's store of the account's cameras. */
public class DatabaseManager {
    private static DatabaseManager instance;

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /** Keeps the camera's changed data (a new video format) as the app's camera. */
    public void updateCamera(CameraInfo camera) {
        CameraManager.getInstance().add(camera);
    }
}
