/*
 * Eases the renderer's horizontal angle and pitch toward zero on its own thread, one small step
 * every 3 ms, writing the shared rotation state in place. Both axes are scaled so they finish at
 * about the same time. When both are done, any overshoot is snapped to exactly 0. The restorer's
 * running flag is cleared on exit, so its next start launches a new worker.
 */
package com.arcsoft.closeli.widget;

class AngleRestorerWorker implements Runnable {
    
    final AngleRestorer restorer;
    
    AngleRestorerWorker(AngleRestorer restorer) {
        this.restorer = restorer;
    }

    @Override
    public void run() {
        
        float ratio = 2.5f;
        // An angle that is already 0 counts as restored.
        int completedOnHorizontalAngle = restorer.view.renderer.rotationState.horizontalAngle == 0 ? 1 : 0;
        int completedOnVerticalAngle = restorer.view.renderer.rotationState.pitch == 0 ? 1 : 0;
        
        // Calculate the ratio only for horizontal/vertical speed ratio
        if (restorer.view.renderer.rotationState.horizontalAngle != 0
                && restorer.view.renderer.rotationState.pitch != 0) {
            // Pitch moves ratio times as fast as the horizontal angle, so both reach zero in about
            // the same number of steps. Horizontal 10 and pitch 5 give a ratio of 0.5, and with a
            // step of 1 each axis needs 10 passes. If either angle is already 0, the default 2.5
            // stays.
            ratio = Math.abs(restorer.view.renderer.rotationState.pitch) / Math.abs(restorer.view.renderer.rotationState.horizontalAngle);
        }

        // continue restore until both horizontal and vertical angle has been restored.
        while ((restorer.view.renderer.rotationState.horizontalAngle != 0 || restorer.view.renderer.rotationState.pitch != 0)
               && restorer.running ) {

            // restore the horizontal angle
            if (restorer.view.renderer.rotationState.horizontalAngle > 0
                    && completedOnHorizontalAngle == 0) {
                // restoreStep is re-read on every pass, so a later start() call changes the speed
                // mid-run. Passing zero sets the done flag, which also stops the opposite-sign
                // branch below from pulling the angle back.
                restorer.view.renderer.rotationState.horizontalAngle -= restorer.restoreStep;
                if (restorer.view.renderer.rotationState.horizontalAngle <= 0) {
                    completedOnHorizontalAngle = 1;
                }
            }

            if (restorer.view.renderer.rotationState.horizontalAngle < 0
                    && completedOnHorizontalAngle == 0) {
                restorer.view.renderer.rotationState.horizontalAngle += restorer.restoreStep;
                if (restorer.view.renderer.rotationState.horizontalAngle >= 0) {
                    completedOnHorizontalAngle = 1;
                }
            }

            // restore the vertical angle
            if (restorer.view.renderer.rotationState.pitch > 0
                    && completedOnVerticalAngle == 0) {
                // Pitch 0.3 with step 0.5 and ratio 1 becomes -0.2. The flag set here keeps the
                // next branch from adding it back, and the final snap clears the remainder.
                restorer.view.renderer.rotationState.pitch -= restorer.restoreStep * ratio;
                if( restorer.view.renderer.rotationState.pitch <= 0){
                    completedOnVerticalAngle = 1;
                }
            }

            if (restorer.view.renderer.rotationState.pitch < 0
                    && completedOnVerticalAngle == 0) {
                restorer.view.renderer.rotationState.pitch += restorer.restoreStep * ratio;
                if ( restorer.view.renderer.rotationState.pitch >= 0) {
                    completedOnVerticalAngle = 1;
                }
            }

            try {
                Thread.currentThread();
                Thread.sleep(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Set horizontal and vertical gaze angle to 0 if both horizontal and vertical
            // angles have been restored
            if( completedOnHorizontalAngle != 0 &&
                    completedOnVerticalAngle != 0){
                restorer.view.renderer.rotationState.horizontalAngle = 0;
                restorer.view.renderer.rotationState.pitch = 0;
                break;
            }
        }
        
        // Lets AngleRestorer.start create a fresh worker next time. This line is also reached when
        // the loop ends because running was cleared.
        restorer.running = false;
    }
}
