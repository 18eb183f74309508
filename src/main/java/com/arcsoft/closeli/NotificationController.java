/*
 * Self-reposting runnable on the page's UI handler: start posts it at once, each run calls
 * onNotificationsChanged unless paused and then reposts itself a minute later, and stop ends the
 * cycle.
 */
package com.arcsoft.closeli;

/** Keeps the alert drawer's count in step while the page shows, once a minute. */
class NotificationController implements Runnable {
    final MainPhonePage page;
    /**
     * running lets a run that is already queued when stop is called exit without reposting; paused
     * skips the refresh but keeps the cycle alive.
     */
    private boolean running, paused;

    NotificationController(MainPhonePage page) {
        this.page = page;
    }

    void start() {
        running = true;
        page.uiHandler.post(this);
    }

    void stop() {
        running = false;
        page.uiHandler.removeCallbacks(this);
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        if (!paused) {
            page.onNotificationsChanged();
        }
        // 60000 ms is one minute; the repost also happens while paused, so clearing paused needs
        // no new start.
        page.uiHandler.postDelayed(this, 60000);
    }
}
