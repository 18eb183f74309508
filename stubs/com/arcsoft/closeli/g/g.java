package com.arcsoft.closeli.g;

/**
 * Stand-in for the drag-sort list library that the app carries renamed (see d): its scroll profile,
 * how fast the list scrolls while a row is held near its edge.
 */
public interface g {
    /** w is how deep into the edge zone the row is (0..1), t the time held; the answer is pixels per ms. */
    float getSpeed(float w, long t);
}
