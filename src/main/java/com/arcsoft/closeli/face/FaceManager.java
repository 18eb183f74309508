package com.arcsoft.closeli.face;

import com.arcsoft.closeli.event.AppEvent;

import de.greenrobot.event.EventBus;

/** Whether the face recognition has news: a new face seen, a new feature. */
public class FaceManager {
    private static FaceManager instance;
    private boolean newFace;

    public static synchronized FaceManager getInstance() {
        if (instance == null) {
            instance = new FaceManager();
        }
        return instance;
    }

    public boolean hasNewFeature() {
        return false;
    }

    public boolean hasNewFace() {
        return newFace;
    }

    /** A face was recognised (or seen): the screens hear it on the event bus (type 1). */
    public void setNewFace(boolean newFace) {
        this.newFace = newFace;
        EventBus.getDefault().post(new AppEvent(1));
    }
}
