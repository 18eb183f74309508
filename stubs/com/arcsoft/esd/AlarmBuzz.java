package com.arcsoft.esd;

/** Stand-in for the vendor SDK's alarm buzzer state. */
public class AlarmBuzz {
    public boolean status;
}
