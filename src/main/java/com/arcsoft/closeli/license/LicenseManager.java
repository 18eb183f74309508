package com.arcsoft.closeli.license;

/**
 * The features that the product's licence grants. There is no licence server here: every
 * licensed feature is refused.
 */
public class LicenseManager {
    private static LicenseManager instance;
    private final Features features = new Features();
    private static final ServiceInfo serviceInfo = new ServiceInfo();

    public static synchronized LicenseManager getInstance() {
        if (instance == null) {
            instance = new LicenseManager();
        }
        return instance;
    }

    public Features getFeatures() {
        return features;
    }

    public static ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public static class Features {
        public boolean canTalk() {
            return false;
        }

        public boolean canViewEvents() {
            return false;
        }

        public boolean canChangeVideoQuality() {
            return false;
        }

        public boolean canSaveClips() {
            return false;
        }

        public boolean canOpenSettings() {
            return false;
        }
    }

    public static class ServiceInfo {
        public boolean isClipEnabled() {
            return false;
        }
    }
}
