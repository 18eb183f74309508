package com.arcsoft.ui.page;

/** A page that an activity drives through its life: created, shown, paused and destroyed. */
public abstract class BasePage {
    public void create() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    /** Returns whether the page took the Back key. */
    public boolean handleBackPressed() {
        return false;
    }
}
