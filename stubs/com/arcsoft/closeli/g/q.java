package com.arcsoft.closeli.g;

/**
 * Stand-in for the drag-sort list library that the app carries renamed (see d): its remove
 * listener, told that the row was flung away.
 */
public interface q {
    void remove(int which);
}
