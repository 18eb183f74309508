package com.arcsoft.closeli;

/** The product that this build is; each one turns on its own screens and services. */
public enum ProductType {
    Closeli, CloseliSMB, HemuPro, ChinaMobile, ChangXing, HongTu, Gospell, IPC, IPC_GZGD;

    /** The analytics service of the product: Umeng for the products sold in China, else Flurry. */
    public String getAnalyticsProvider() {
        switch (this) {
            case ChinaMobile:
            case HemuPro:
            case ChangXing:
            case HongTu:
            case IPC:
            case IPC_GZGD:
                return "Umeng";
            default:
                return "Flurry";
        }
    }
}
