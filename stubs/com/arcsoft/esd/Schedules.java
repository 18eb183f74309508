package com.arcsoft.esd;

/** Stand-in for the vendor SDK's list of one kind of schedule in a camera's profile. */
public class Schedules {
    public ValueInfo[] valueList;
}
