package com.arcsoft.closeli.data;

/** A pan-tilt move sent through the purchase service: steps, code and direction. */
public class RequestPayload {
    public final int steps;
    public final int code;
    public final int direction;

    public RequestPayload(int steps, int code, int direction) {
        this.steps = steps;
        this.code = code;
        this.direction = direction;
    }
}
