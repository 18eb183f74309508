package com.arcsoft.closeli.manager;

/**
 * Stand-in for the manager of the ChangXing product module, which this build doesn't hold; it
 * takes the call that starts the module.
 */
public class ChangXingManager {
    private static final ChangXingManager instance = new ChangXingManager();
    public boolean started;

    public static ChangXingManager getInstance() {
        return instance;
    }

    public void init() {
        started = true;
    }
}
