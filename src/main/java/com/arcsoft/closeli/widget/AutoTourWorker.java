/*
 * Drives automatic touring on a background thread, making one pass about every 10 ms while the
 * controller's running flag is set. Each pass advances the renderer state that matches the view's
 * mode: the rotation, the pitch, the quad side angles or the ring spin. It writes that state in
 * place, so the change shows up on the next frame the renderer draws.
 */
package com.arcsoft.closeli.widget;

class AutoTourWorker implements Runnable {

    final AutoTourController ctrl;

    AutoTourWorker(AutoTourController ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void run() {
        while (ctrl.running) {

            if (ctrl.view.mode == 7) {
                if (101 == ctrl.view.installPosition) {
                    if( ctrl.view.renderer != null && ctrl.view.renderer.rotationState != null ){
                        // Each pass turns by cruiseVelocity × 0.046875 degrees, so velocity 2
                        // gives 0.09375° per pass, about 9.4° per second. At -360 the angle wraps
                        // to 0.
                        ctrl.view.renderer.rotationState.rotation -=  ctrl.view.cruiseVelocity * 0.046875f;
                        if( ctrl.view.renderer.rotationState.rotation <= -360.0f)
                            ctrl.view.renderer.rotationState.rotation = 0.0f;
                    }
                } else if (100 == ctrl.view.installPosition) {
                    // Before swinging, distance is pulled down to minDistance in steps of 1/300 of
                    // the gap, one step per ms. The first pass therefore blocks for about 300 ms.
                    // Once distance is at or under the minimum, the inner loop is skipped.
                    float restoreStep = (ctrl.view.renderer.rotationState.distance - RotationState.minDistance) / 300.0f;
                    while (ctrl.view.renderer.rotationState.distance > RotationState.minDistance) {
                        ctrl.view.renderer.rotationState.distance -= restoreStep;
                        try {
                            Thread.currentThread();
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    if( ctrl.view.renderer != null && ctrl.view.renderer.rotationState != null ) {
                        // swing the vertical angle back and forth between -critAngle and critAngle
                        float critAngle = (float) Math.toDegrees(Math.atan(ctrl.view.renderer.rotationState.distance / 2.5));
                        // tourSpeed changes only at the limits, so pitch keeps its direction until
                        // it reaches ±critAngle and then reverses. Between the limits, each pass
                        // adds half of tourSpeed.
                        if (ctrl.view.renderer.rotationState.pitch <= -critAngle) {
                            ctrl.tourSpeed = ctrl.view.cruiseVelocity * 0.046875f;
                        } else if (ctrl.view.renderer.rotationState.pitch >= critAngle){
                            ctrl.tourSpeed = -0.046875f * ctrl.view.cruiseVelocity;
                        }

                        ctrl.view.renderer.rotationState.pitch +=  0.5f * ctrl.tourSpeed;
                    }
                }

            } else if ( ctrl.view.mode == 8 ){
                if( ctrl.view.renderer != null && ctrl.view.renderer.quadState != null ) {
                    for (int i = 0; i < 4; ++i) {
                        if (ctrl.view.renderer.quadState.cruiseEnabled[i]) {
                            // Only sides whose cruise flag is set turn, and each one wraps at -360
                            // like the single rotation above.
                            ctrl.view.renderer.quadState.sideAngles[i] -= ctrl.view.cruiseVelocity * 0.046875f;
                            if (ctrl.view.renderer.quadState.sideAngles[i] <= -360.0f)
                                ctrl.view.renderer.quadState.sideAngles[i] = 0.0f;
                        }
                    }
                }
            } else if (ctrl.view.mode == 1 ){
                if( ctrl.view.renderer != null && ctrl.view.renderer.ringRenderer != null ) {
                    // Spin decreases by 0.003 × cruiseVelocity per pass and resets to 0 once it
                    // reaches -3.8π.
                    ctrl.view.renderer.ringRenderer.spinAngle -= 0.003f * ctrl.view.cruiseVelocity;
                    if (ctrl.view.renderer.ringRenderer.spinAngle <= -3.8f * Math.PI)
                        ctrl.view.renderer.ringRenderer.spinAngle = 0.0f;
                }
            }

            try {
                Thread.currentThread();
                // Sets the pass rate to about 100 per second. An interrupt is only printed, and
                // the loop goes on until running is cleared.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
