/*
 * A non-reentrant monitor lock: lock() waits until the flag is clear and then sets it, and
 * unlock() clears it and wakes all waiters, so each lock() needs one matching unlock().
 */
package com.arcsoft.closeli.widget;

public class BooleanLock {
    /**
     * Initialize Boolean lock
     */
    public BooleanLock(FishEyeRenderer owner) {
        this.owner = owner;
        locked = false;
    }

    /**
     * Lock the status
     */
    public synchronized void lock() {
        while (locked) {
            try {
                wait();
            } catch (Exception e) {

            }
        }

        locked = true;
    }

    /**
     * Unlock the status
     */
    public synchronized void unlock() {
        locked = false;
        notifyAll();
    }

    final FishEyeRenderer owner;
    private boolean locked;
}
