/*
 * start spawns one thread that requests a render after each 20 ms sleep while running holds; stop
 * only clears the flag and never interrupts the thread.
 */
package com.arcsoft.closeli.widget;

/**
 * Requests a render of the view every 20 ms while running
 */
class YuvReader {

    final GL2JNIView view;
    boolean running;

    YuvReader(GL2JNIView view) {
        this.view = view;
        running = false;
    }

    public void start() {
        if (!running) {
            running = true;
            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // running is checked after each render, so a stop during the sleep still lets
                    // one more request through.
                    do {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            break;
                        }
                        view.requestRender();
                    } while (running);
                }
            }, "ReadYUVDataTask");
            thread.start();
        }
    }

    public void stop() {
        if (running) {
            running = false;
            thread = null;
        }
    }

    private Thread thread;
}
