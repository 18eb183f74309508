package com.arcsoft.closeli.face;

import com.arcsoft.closeli.event.AppEvent;
import de.greenrobot.event.EventBus;
import android.content.Context;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.data.FaceData;
import com.arcsoft.closeli.data.FaceImage;
import com.arcsoft.esd.CloudServer;

import java.util.ArrayList;

/** The account's registered faces, as the cloud's face service keeps them. Its loads are network calls. */
public class FaceManager {
    private static FaceManager instance;
    private ArrayList<FaceData> faces;

    public static synchronized FaceManager getInstance() {
        if (instance == null) {
            instance = new FaceManager();
        }
        return instance;
    }

    /** The faces of the last load, or null before one. */
    public synchronized ArrayList<FaceData> getFaceList() {
        return faces == null ? null : new ArrayList<FaceData>(faces);
    }

    /** The faces of the last load; none before one. */
    public synchronized ArrayList<FaceData> getAllFaces() {
        return faces == null ? new ArrayList<FaceData>() : new ArrayList<FaceData>(faces);
    }

    /** The faces of the last load that this camera has recorded. */
    public synchronized ArrayList<FaceData> getFacesForCamera(String srcId) {
        ArrayList<FaceData> list = new ArrayList<FaceData>();
        for (FaceData face : getAllFaces()) {
            if (face.isRecordedFor(srcId)) {
                list.add(face);
            }
        }
        return list;
    }

    /** Fetches the account's registered faces, which every camera of it recognises; false without a session. */
    public Boolean loadFaceList(Context context, String src) {
        if (!AccountSession.isLoggedIn()) {
            return false;
        }
        ArrayList<FaceData> list = new ArrayList<FaceData>();
        for (CloudServer.Face f : CloudServer.get().getFaces(AccountSession.userName)) {
            list.add(new FaceData(f.personId, f.name, f.srcId));
        }
        synchronized (this) {
            faces = list;
        }
        return true;
    }

    /** The face picture of a person of the account that the unified id names, or null. */
    public FaceImage loadFaceImage(String unifiedId, String personId) {
        CloudServer.Face f = CloudServer.get().findFace(unifiedId, personId);
        return f == null ? null : new FaceImage(f.registeredAt, f.image);
    }

    /** Registers the face that a camera sees under a name; the cloud's answer (0 is done). */
    public int registerFace(String srcId, String name) {
        return CloudServer.get().registerFace(AccountSession.userName, srcId, name);
    }

    /** For each camera the people whose faces send its face alerts (all of them until a choice is made). */
    private final java.util.Map<String, ArrayList<FaceData>> selected = new java.util.HashMap<String, ArrayList<FaceData>>();

    public synchronized ArrayList<FaceData> getSelectedFaces(String src) {
        ArrayList<FaceData> list = selected.get(src.toLowerCase());
        return list == null ? getAllFaces() : new ArrayList<FaceData>(list);
    }

    public synchronized void setSelectedFaces(String src, ArrayList<FaceData> list) {
        selected.put(src.toLowerCase(), new ArrayList<FaceData>(list));
    }

    private boolean newFace;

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
