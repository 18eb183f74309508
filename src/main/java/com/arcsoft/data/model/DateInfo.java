package com.arcsoft.data.model;

import java.io.Serializable;

/** A day of a recordings list ("yyyy-MM-dd") and its state (1 = has recordings). */
public class DateInfo implements Serializable {
    private final String date;
    private final int state;

    public DateInfo(String date, int state) {
        this.date = date;
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public int getState() {
        return state;
    }
}
