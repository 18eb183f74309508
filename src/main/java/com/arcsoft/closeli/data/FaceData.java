package com.arcsoft.closeli.data;

/** A face registered to the account: the person, and the record of their face picture once loaded. */
public class FaceData {
    private final String personId;
    private final String name;
    private final String srcId;
    private FaceImage faceImage;

    public FaceData(String personId, String name, String srcId) {
        this.personId = personId;
        this.name = name;
        this.srcId = srcId;
    }

    public String getPersonId() {
        return personId;
    }

    public String getName() {
        return name;
    }

    /** The camera that the face was registered through. */
    public String getSrcId() {
        return srcId;
    }

    public String getDisplayName() {
        return name;
    }

    /** Whether this camera has recorded the face: the camera it was registered through. */
    public boolean isRecordedFor(String srcId) {
        return this.srcId.equalsIgnoreCase(srcId);
    }

    public FaceImage getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(FaceImage faceImage) {
        this.faceImage = faceImage;
    }
}
