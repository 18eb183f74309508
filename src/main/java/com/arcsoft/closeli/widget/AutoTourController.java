/*
 * Starts and stops a single AutoTourWorker thread through the shared running flag. stop only
 * clears the flag and drops the thread reference, so the worker finishes its current pass before
 * exiting.
 */
package com.arcsoft.closeli.widget;

import android.util.Log;

/**
 *
 * Controller of automatic tour mode
 *
 */
class AutoTourController {
       
    final GL2JNIView view;
    private Thread   worker;
    boolean          running;
    float            tourSpeed;
    
    AutoTourController(GL2JNIView view ) {
        this.view = view;
        running = false;
        // Starting rate of the pitch swing; the worker replaces it whenever pitch reaches a limit.
        tourSpeed = 0.09375f;
    }

    public void start() {
        if ( !running ) {
            Log.e( GL2JNIView.logTag, "start auto touring");
            running = true;
            worker = new Thread(new AutoTourWorker(this), "AcceleratedVelocity");
            worker.start();
        }
    }

    public void stop() {
        if ( running ) {
            Log.e( GL2JNIView.logTag, "stop auto touring");
            running = false;
            worker = null;
        }
    }
}
