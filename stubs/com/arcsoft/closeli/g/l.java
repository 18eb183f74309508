package com.arcsoft.closeli.g;

/** The drag-sort list's drop listener: the row at from was dropped at to. */
public interface l {
    void drop(int from, int to);
}
