/*
 * Simulates a fling's inertia on a background thread in two phases, with steps 10 ms apart. First
 * comes a run of steady steps whose count grows with fling speed, then 91 steps that shrink along
 * a cosine to zero. Each step changes the state picked by mode: the single rotation, the active
 * quad side, or the ring spin. Both phases stop early once a touch starts or the controller's
 * running flag is cleared.
 */
package com.arcsoft.closeli.widget;

/**
 *  Inertia rotation run by VelocityController.
 *
 */
class VelocityWorker implements Runnable {
    
    final VelocityController ctrl;
    
    VelocityWorker( VelocityController ctrl){
        this.ctrl = ctrl;
    }
    
    public void run() {

        // if it is a quick horizontal slip, simulate inertia rotation
        if ( Math.abs(ctrl.view.velocityX) > 500.0f && Math.abs(ctrl.view.flingDistance) > 80 ){ 
            // The step count is |velocityX| / 50, so 1500 gives 30 steps, about 0.3 s.
            for ( int i = 0; i < (Math.abs(ctrl.view.velocityX) / 100.0f) * 2.0f; ++i ){
                if ( true == ctrl.view.touchActive || false == ctrl.running )
                    break;
                
                if ( ctrl.view.mode == 7){
                    if ( ctrl.view.velocityX > 0.0f ){
                        // Above 1000 each step is a fixed 2.8125°, so 30 steps turn 84.375°.
                        // Otherwise the step follows the fling distance: 200 / 20 × 0.09375 =
                        // 0.9375° per step. Positive velocity lowers the rotation.
                        if ( ctrl.view.velocityX > 1000.0f ) {
                            ctrl.view.renderer.rotationState.rotation -=
                                    2.8125f;
                        } else {
                            ctrl.view.renderer.rotationState.rotation -=
                                    (((ctrl.view.flingDistance / 20.0f) * 0.09375f )) ;
                        }
                    } else {
                        if ( ctrl.view.velocityX < -1000.0f ){
                            ctrl.view.renderer.rotationState.rotation +=
                                    2.8125f;
                        } else {
                            ctrl.view.renderer.rotationState.rotation +=
                                    (((Math.abs(ctrl.view.flingDistance) / 20.0f) * 0.09375f ));  
                        }
                    }
                } else if ( ctrl.view.mode == 8 ){

                    // A negative activeSide means no side is selected, and then the quad angles
                    // are left alone.
                    if (ctrl.view.activeSide >= 0) {
                        if (ctrl.view.velocityX > 0.0f) {
                            if (ctrl.view.velocityX > 1000.0f) {
                                ctrl.view.renderer.quadState.sideAngles[ctrl.view.activeSide] -= 2.8125f;
                            } else {
                                ctrl.view.renderer.quadState.sideAngles[ctrl.view.activeSide] -= (((ctrl.view.flingDistance / 20.0f) * 0.09375f));
                            }
                        } else {
                            if (ctrl.view.velocityX < -1000.0f) {
                                ctrl.view.renderer.quadState.sideAngles[ctrl.view.activeSide] += 2.8125f;
                            } else {
                                ctrl.view.renderer.quadState.sideAngles[ctrl.view.activeSide] += (((Math.abs(ctrl.view.flingDistance) / 20.0f) * 0.09375f));
                            }
                        }
                    }
                } else if ( ctrl.view.mode == 1){
                    // In this mode positive velocity raises spinAngle, the reverse of the rotation
                    // modes, and every step is a fixed 0.09375 regardless of speed.
                    if ( ctrl.view.velocityX > 0.0f) 
                        ctrl.view.renderer.ringRenderer.spinAngle += 0.09375f;
                    else 
                        ctrl.view.renderer.ringRenderer.spinAngle -= 0.09375f;

                    // Spin resets to 0 once it passes ±4π.
                    if ( ctrl.view.renderer.ringRenderer.spinAngle <= -4*Math.PI )
                        ctrl.view.renderer.ringRenderer.spinAngle = 0;
                    if ( ctrl.view.renderer.ringRenderer.spinAngle >= 4*Math.PI )
                        ctrl.view.renderer.ringRenderer.spinAngle = 0;
                }
                
                try{
                    Thread.currentThread();
                    Thread.sleep(10);
                } catch ( InterruptedException e ){
                    e.printStackTrace();
                }
            }
            
            // if it is a quick horizontal slip, simulate momentum rotation
            for ( int i = 0; i <= 90; ++i ) {
                if ( true == ctrl.view.touchActive || false == ctrl.running )
                    break;
                
                if ( ctrl.view.mode == 7){
                    if ( ctrl.view.velocityX > 0.0f ){
                        ctrl.view.renderer.rotationState.rotation -= 
                                Math.cos (Math.toRadians(i)) * 1.875;   
                    } else {
                        ctrl.view.renderer.rotationState.rotation += 
                                Math.cos (Math.toRadians(i)) * 1.875;   
                    }
                } else if ( ctrl.view.mode == 8 ){
                    if ( ctrl.view.activeSide >= 0 ) {
                        if(ctrl.view.velocityX > 0.0f) {
                            ctrl.view.renderer.quadState.sideAngles[ctrl.view.activeSide] -=
                                    Math.cos(Math.toRadians(i)) * 1.875;
                        } else {
                            ctrl.view.renderer.quadState.sideAngles[ctrl.view.activeSide] +=
                                    Math.cos(Math.toRadians(i)) * 1.875;
                        }
                    }
                }
                else if ( ctrl.view.mode == 1){
                    if ( ctrl.view.velocityX > 0.0f) 
                        ctrl.view.renderer.ringRenderer.spinAngle += 0.09375*Math.cos (Math.toRadians(i));
                    else 
                        ctrl.view.renderer.ringRenderer.spinAngle -= 0.09375*Math.cos (Math.toRadians(i)); 
                    if ( ctrl.view.renderer.ringRenderer.spinAngle <= -4*Math.PI )
                        ctrl.view.renderer.ringRenderer.spinAngle = 0;
                    if ( ctrl.view.renderer.ringRenderer.spinAngle >= 4*Math.PI )
                        ctrl.view.renderer.ringRenderer.spinAngle = 0;
                }
                
                try{
                    Thread.currentThread();
                    Thread.sleep( 10 );
                } catch ( InterruptedException e ){
                    e.printStackTrace();
                }
            }
        }
    }
}
