package com.arcsoft.ipcameratablet.videos;

/** What a recordings screen does for its pages' clips. */
public interface VideoActionListener {
}
