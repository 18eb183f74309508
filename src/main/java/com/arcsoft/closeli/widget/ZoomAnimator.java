/*
 * Animates GL2JNIView's rendering state on a background thread, stepping fields of view.renderer
 * every 5 ms until a limit and then snapping to that limit. view.mode selects the work: mode 1
 * moves roundState.zoom between 0 and -60. Mode 7 depends on installPosition: 101 tilts
 * rotationState.pitch and draws each frame itself, while 100 moves rotationState.distance and
 * pendingCount. The running flag, set by start and cleared by the thread, keeps two animations
 * from overlapping.
 */
package com.arcsoft.closeli.widget;

import android.util.Log;

class ZoomAnimator {
    final GL2JNIView view;
    /**
     * Read by isRunning; true from start until the branch that ran clears it at its end.
     */
    boolean running;
    boolean zoomIn;
    /**
     * Per-tick increment: unused in mode 1, added to columnIndex while tilting, and added to or
     * subtracted from distance in installPosition 100, where it must be positive or the loop never
     * reaches its bound.
     */
    float step;

    ZoomAnimator(GL2JNIView view) {
        this.view = view;
        this.running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Start zoom processing
     * @param zoomIn is zoom in or zoom out
     * @param step the zoom step
     */
    public void start(boolean zoomIn, float step) {
        // A start while an animation runs is dropped, along with its direction and step.
        if (running) {
            return;
        }
        // These fields are written before thread.start(), so the new thread sees them.
        this.step = step;
        running = true;
        this.zoomIn = zoomIn;
        thread = new Thread(new Runnable() {

            public void run() {
        		if(view.mode == 1) {
        			if(ZoomAnimator.this.zoomIn) {
        				// One unit per 5 ms sleep: from zoom 0 this takes 60 ticks, about 300 ms,
        				// to reach -60.
        				while (view.renderer.roundState.zoom > -60.0F) {
        			        Log.e(GL2JNIView.logTag, "" + view.renderer.roundState.zoom);
        			        view.renderer.roundState.zoom -= 1.0F;
        			        try {
        			            Thread.currentThread();
        			            Thread.sleep(5L); // adjust the slide-in speed
        			        } catch (InterruptedException e) {
        			            e.printStackTrace();
        			        }
        			    }
        			    // Snapping makes the end value exact even when zoom did not start on a
        			    // whole number: -0.5 stops at -60.5 and is then set to -60.
        			    view.renderer.roundState.zoom = -60.0F;
        			    running = false;
        			} else {
        				while (view.renderer.roundState.zoom < 0.0F) {
        			        view.renderer.roundState.zoom += 1.0F;
        			        try {
        			            Thread.currentThread();
        			            Thread.sleep(5L); // adjust the slide-out speed
        			        } catch (InterruptedException e) {
        			            e.printStackTrace();
        			        }
        			    }
        			    view.renderer.roundState.zoom = 0.0F;
        			    running = false;
        			}
        		} else if (view.mode == 7) {
        			if(101 == view.installPosition) {
        				if(!ZoomAnimator.this.zoomIn) {
                            // The increment sits in the condition, so pitch rises before each
                            // test: from -3 the body runs at -2 and -1, the loop exits at 0, and
                            // pitch is then set to 0.
                            while ((view.renderer.rotationState.pitch += 1.0F) < 0.0F) {
                            	view.renderer.rotationState.columnIndex += ZoomAnimator.this.step;
                                // Each tick is drawn here on this thread, and only when a
                                // renderLock exists; holding it keeps the draw from overlapping
                                // other holders of the same lock.
                                if (view.renderer.renderLock != null) {
                                    view.renderer.renderLock.lock();
                                    view.renderer.drawFrame(view.renderer.rotationState.lastViewIndex);
                                    view.renderer.renderLock.unlock();
                                }
                                try {
                                    Thread.currentThread();
                                    Thread.sleep(5L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            view.renderer.rotationState.pitch = 0.0F;
                            running = false;
                            // Returning ends the thread, with running already cleared.
                            return;
            			}
        				// Screens whose short side exceeds 720 tilt down to pitchLimitWide, and
        				// all others tilt down to pitchLimitNarrow.
        				if (view.screenShortSide > 720) {
                            // Pitch drops by one before each test, so the body runs only for
                            // values still above the limit, and the assignment after the loop
                            // fixes the overshoot.
                            while ((view.renderer.rotationState.pitch -= 1.0F) > GL2JNIView.pitchLimitWide) {
                            	view.renderer.rotationState.columnIndex += ZoomAnimator.this.step;
                                if (view.renderer.renderLock != null) {
                                    view.renderer.renderLock.lock();
                                    view.renderer.drawFrame(view.renderer.rotationState.lastViewIndex);
                                    view.renderer.renderLock.unlock();
                                }
                                try {
                                    Thread.currentThread();
                                    Thread.sleep(5L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            view.renderer.rotationState.pitch = GL2JNIView.pitchLimitWide;
                        } else {
                            while ((view.renderer.rotationState.pitch -= 1.0F) > GL2JNIView.pitchLimitNarrow) {
                            	view.renderer.rotationState.columnIndex += ZoomAnimator.this.step;
                                if (view.renderer.renderLock != null) {
                                    view.renderer.renderLock.lock();
                                    view.renderer.drawFrame(view.renderer.rotationState.lastViewIndex);
                                    view.renderer.renderLock.unlock();
                                }
                                try {
                                    Thread.currentThread();
                                    Thread.sleep(5L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            view.renderer.rotationState.pitch = GL2JNIView.pitchLimitNarrow;
                        }
                        running = false;
        			}
        			else if(100 == view.installPosition) {
        				if(ZoomAnimator.this.zoomIn) {
            				if (view.screenShortSide > 720) {
                                // Each tick lowers distance by step and pendingCount by 0.04,
                                // floored at 0; starting from 0.8, pendingCount needs about 20
                                // ticks to reach 0.
                                while (view.renderer.rotationState.distance > RotationState.minDistance) {
                                    view.renderer.rotationState.distance -= ZoomAnimator.this.step;
                                    view.renderer.rotationState.pendingCount -= 0.04;
                                    if (view.renderer.rotationState.pendingCount <= 0.0f) {
                                        view.renderer.rotationState.pendingCount = 0.0f;
                                    }
                                    try {
                                        Thread.currentThread();
                                        Thread.sleep(5L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                view.renderer.rotationState.distance = RotationState.minDistance;
                            } else {
                                // This narrow-screen branch differs from the wide one only by
                                // forcing pendingCount to 0 at the end; the wide branch leaves it
                                // where the loop stopped.
                                while (view.renderer.rotationState.distance > RotationState.minDistance) {
                                    view.renderer.rotationState.distance -= ZoomAnimator.this.step;
                                    view.renderer.rotationState.pendingCount -= 0.04;
                                    if (view.renderer.rotationState.pendingCount <= 0.0f) {
                                        view.renderer.rotationState.pendingCount = 0.0f;
                                    }
                                    try {
                                        Thread.currentThread();
                                        Thread.sleep(5L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                view.renderer.rotationState.distance = RotationState.minDistance;
                                view.renderer.rotationState.pendingCount = 0.0f;
                            }
                            running = false;
            			} else {
                            // Zooming out raises distance by step toward maxDistance and
                            // pendingCount by 0.04 up to 0.8, then snaps both to those bounds.
                            while (view.renderer.rotationState.distance < RotationState.maxDistance) {
                                view.renderer.rotationState.distance += ZoomAnimator.this.step;
                                view.renderer.rotationState.pendingCount += 0.04;
                                if (view.renderer.rotationState.pendingCount >= 0.8F) {
                                    view.renderer.rotationState.pendingCount = 0.8F;
                                }
                                try {
                                    Thread.currentThread();
                                    Thread.sleep(5L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            view.renderer.rotationState.distance = RotationState.maxDistance;
                            view.renderer.rotationState.pendingCount = 0.8F;
                            running = false;
            			}
        			}
        		}
            }

        }, "ZoomInOutThread");
        // start returns at once; callers poll isRunning to learn when the animation has finished.
        thread.start();
    }

    private Thread thread;
}
