package com.arcsoft.closeli.event;

/** An event of the screens on the event bus: type 2 carries the number of listed cameras. */
public class UiEvent {
    public final int type;
    public final Object value;

    public UiEvent(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
