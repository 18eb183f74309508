package com.arcsoft.closeli;

/** The product that this build is; each one turns on its own screens and services. */
public enum ProductType {
    Closeli, CloseliSMB, HemuPro, ChinaMobile, ChangXing, HongTu, Gospell, IPC, IPC_GZGD,
    CloseliAli, CloseliuCloud, Kenxen, LeCamPlus, PuJiangHuaShu, NiTVCam, Panodic;

    /** The analytics service of the product: Umeng for the products sold in China, else Flurry. */
    public String getAnalyticsType() {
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

    /**
     * How a camera is set up: 0 and 1 find it on the phone's LAN (1 with an extra tip), 2 sets it
     * up ad hoc, the phone joining the camera's own network first.
     */
    public int getMode() {
        return this == IPC ? 2 : 0;
    }

    /** The look of the setup screens; 3 has no step indicator. */
    public int getUiType() {
        return 0;
    }

    public String getAppName(android.content.Context context) {
        return context.getString(com.closeli.ipc.stb.gzgd.R.string.app_name);
    }

    /** The product's code, which the setup QR code carries to the camera. */
    public String getProductCode() {
        return name();
    }

    /** Whether the video surfaces take pushed buffers (YUV) instead of RGB. */
    public boolean usePushBuffers() {
        return false;
    }

    /** The products of category 3 (Hemu) change a camera's Wi-Fi by setting it up again. */
    public int getCategory() {
        return this == HemuPro || this == ChinaMobile ? 3 : 0;
    }

    /** The camera platform: 1 lists the cameras by their bare ids; the others prefix them. */
    public int getPlatformType() {
        return 0;
    }

    /** How cameras are added: 1 by id, 2 by a LAN search, 3 by the setup wizard. */
    public int getAddCameraMode() {
        return this == HemuPro ? 1 : this == Closeli ? 2 : 3;
    }

    /** The size of the product's video, {width, height}. */
    public int[] getScreenSize() {
        return new int[]{1280, 720};
    }
}
