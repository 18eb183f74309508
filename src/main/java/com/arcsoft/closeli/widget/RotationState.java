package com.arcsoft.closeli.widget;

/**
 * The wall/ceiling view of the fish-eye renderer. Wall: rotation (yaw) and pitch. Ceiling:
 * horizontalAngle (pan, bounded by the distance), pitch and distance, which runs from minDistance
 * (zoomed in; the cruise's sweep of atan(0.8 / 2.5) stays inside the ceiling pitch of 18.5) to
 * maxDistance (the whole circle).
 */
class RotationState {
    static final float maxDistance = 3.5f;
    static final float minDistance = 0.8f;

    float rotation;
    float pitch;
    float horizontalAngle;
    float distance = maxDistance;
    float offset;
    float columnIndex;
    float pendingCount;
    int lastViewIndex;
    float[] viewMatrix = new float[16];
}
