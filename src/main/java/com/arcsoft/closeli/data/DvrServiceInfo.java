/*
 * Serializable so the plan can travel between plan screens. Fields are public and final, set once
 * by the constructor; autoPayment is an int flag and the times are strings as given.
 */
package com.arcsoft.closeli.data;

import java.io.Serializable;

/** A camera's cloud recording plan, handed to the plan screens. */
public class DvrServiceInfo implements Serializable {
    public final int serviceId;
    public final String startTime;
    public final String endTime;
    public final int autoPayment;

    public DvrServiceInfo(int serviceId, String startTime, String endTime, int autoPayment) {
        this.serviceId = serviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.autoPayment = autoPayment;
    }
}
