package com.arcsoft.closeli.event;

/** An app-wide event on the event bus; type 1: a new face was recognised. */
public class AppEvent {
    private final int type;

    public AppEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
