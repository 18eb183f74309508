/*
 * Starts a background AngleRestorerWorker that eases the view's horizontal angle and pitch back to
 * zero. Calling start while a worker runs only updates the step size, which the worker reads on
 * each pass.
 */
package com.arcsoft.closeli.widget;

class AngleRestorer {

    final GL2JNIView view;
    private Thread worker;
    boolean running;
    float restoreStep;

    AngleRestorer(GL2JNIView view){
        this.view = view;
        running = false;
        restoreStep = 0.0f;
    }
    
    public void start( float val ){
        restoreStep = val;
        if ( !running ) {
            running = true;
            worker = new Thread( new AngleRestorerWorker(this), "AngleRestoreThread");
            worker.start();
        }
    }
}
