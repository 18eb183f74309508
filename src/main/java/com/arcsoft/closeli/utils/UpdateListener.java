package com.arcsoft.closeli.utils;

/** Hears of an update's progress. */
public interface UpdateListener {
    void onProgress(int percent);
}
