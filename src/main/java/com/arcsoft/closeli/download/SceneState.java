package com.arcsoft.closeli.download;

/**
 * The download state of one list row: state 1 waiting, 2 loading, 4/5 paused, 6 resumed, 8 failed;
 * progressMode 0 none, 1 by size (totalSize -1 unknown, -2 none), 2 by percentage.
 */
public class SceneState {
    public int state;
    public int progressMode;
    public long totalSize = -2;
    public long downloadedSize;
    public long speed;
    public int progress;
}
