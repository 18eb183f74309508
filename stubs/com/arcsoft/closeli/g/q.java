package com.arcsoft.closeli.g;

/** The drag-sort list's remove listener: the row was flung away. */
public interface q {
    void remove(int which);
}
