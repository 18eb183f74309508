package com.arcsoft.closeli.billing;

/**
 * Stand-in for the app store's billing service. No purchase is ever paid here: each one answers
 * unpaid, unless a test has set it to pay.
 */
public class BillingService {
    private static boolean paying;

    /** For tests only: make the following purchases paid. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    /** Asks the store to charge for a product; true when it was paid. */
    public static boolean purchase(String productId) {
        return paying;
    }
}
