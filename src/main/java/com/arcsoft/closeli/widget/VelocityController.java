/*
 * Runs a VelocityWorker on its own thread, guarded by the running flag so only one starts at a
 * time. stop clears the flag, which the worker checks before each step, and drops the thread
 * reference.
 */
package com.arcsoft.closeli.widget;

class VelocityController {

    final GL2JNIView view;
    private Thread worker;
    boolean running;
    
    VelocityController( GL2JNIView view ){
        this.view = view;
        running = false;
    }
    
    public void start() {
        if (!running ) {
            running = true;
            worker = new Thread(new VelocityWorker(this), "AcceleratedVelocity");
            worker.start();
        }
    }
    
    public void stop() {
        if ( running ) {
            running = false;
            worker = null;
        }
    }
}
