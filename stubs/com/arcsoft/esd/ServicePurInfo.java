package com.arcsoft.esd;

/**
 * Stand-in for the vendor SDK's record of a DVR plan on sale: its service id, price, name and store
 * product.
 */
public class ServicePurInfo {
    public int iServiceID;
    public double dPrice;
    public String sServiceName;
    public String sProductId;
}
