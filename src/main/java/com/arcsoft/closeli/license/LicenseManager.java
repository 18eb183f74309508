/*
 * Gives three sets of answers. Every License getter returns its granted flag, which nothing shown
 * sets, so each one reads false. Features and ServiceInfo return false outright. License and
 * ServiceInfo are static shared instances read without getInstance, while Features belongs to the
 * lazily built singleton.
 */
package com.arcsoft.closeli.license;

/**
 * The build's licence: which settings it opens. A licence is granted only by the licence server,
 * and none has granted one here, so every feature stays closed.
 */
public class LicenseManager {
    private static LicenseManager instance;
    /**
     * One License is shared by every caller of getLicense, so a change to granted would reach all
     * of them at once.
     */
    private static final License license = new License();

    /** The features a licence opens; none unless granted. */
    public static class License {
        /**
         * Defaults to false; all fifteen getters below return this single flag, so they always
         * agree.
         */
        private boolean granted;

        public boolean isSensitivityEnabled() {
            return granted;
        }

        public boolean isVideoFormatEnabled() {
            return granted;
        }

        public boolean isCameraSoundEnabled() {
            return granted;
        }

        public boolean isLedEnabled() {
            return granted;
        }

        public boolean isNightModeEnabled() {
            return granted;
        }

        public boolean isRotateEnabled() {
            return granted;
        }

        public boolean isWifiNetworkEnabled() {
            return granted;
        }

        public boolean isCameraDetailsEnabled() {
            return granted;
        }

        public boolean isRenameEnabled() {
            return granted;
        }

        public boolean isCameraSwitchEnabled() {
            return granted;
        }

        public boolean isClipImageEnabled() {
            return granted;
        }

        public boolean isAlertsEnabled() {
            return granted;
        }

        public boolean isRemoveVideoEnabled() {
            return granted;
        }

        public boolean isRemoveCameraEnabled() {
            return granted;
        }

        public boolean isCameraBlockEnabled() {
            return granted;
        }
    }

    /**
     * Synchronized so that two threads calling it for the first time both get the same instance.
     */
    public static synchronized LicenseManager getInstance() {
        if (instance == null) {
            instance = new LicenseManager();
        }
        return instance;
    }

    public static License getLicense() {
        return license;
    }

    /**
     * An instance field, created together with the singleton, unlike the static license and
     * serviceInfo.
     */
    private final Features features = new Features();
    private static final ServiceInfo serviceInfo = new ServiceInfo();

    public Features getFeatures() {
        return features;
    }

    public static ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    /**
     * These answers are fixed at false and do not depend on License.granted.
     */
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

    /**
     * isClipEnabled is fixed at false and is separate from License.isClipImageEnabled.
     */
    public static class ServiceInfo {
        public boolean isClipEnabled() {
            return false;
        }
    }
}
