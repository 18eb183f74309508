package com.arcsoft.closeli.cloud;

/**
 * Stand-in for the Ali cloud client of the CloseliAli product (not in this build): it has
 * nothing to prepare before the vendor cloud is called.
 */
public class AliCloudClient {
    public static void prepare() {
    }
}
