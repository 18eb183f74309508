package com.arcsoft.closeli.calendar;

/** A marked day of the month view: its date, its state and the index of its group in the list. */
public class DateEntry {
    private int index;
    private String date;
    private int state;

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
