package com.arcsoft.closeli.event;

/** An event the screens post on the event bus: a type and its value, such as 2 with the camera count. */
public class UiEvent {
    public final int type;
    public final Object value;

    public UiEvent(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
