package com.arcsoft.closeli.g;

/**
 * Stand-in for the drag-sort list library that the app carries renamed (see d): its drop listener,
 * told that the row at from was dropped at to.
 */
public interface l {
    void drop(int from, int to);
}
