package com.arcsoft.closeli;

/** What this build offers; the defaults describe the IPC_GZGD product. */
public class AppConfig {
    public static ProductType productType = ProductType.IPC_GZGD;

    public static boolean tutorialEnabled = true;
    public static boolean fisheyeMode = false;
    public static boolean autoLoginEnabled = true;
    public static boolean autoLoginHidden = false;
    public static boolean loginButtonDisabled = false;
    public static boolean disableEmptyLogin = false;
    public static boolean captchaSignupEnabled = true;
    public static boolean experienceEntryEnabled = true;
    public static boolean newsletterEnabled = false;
    public static boolean resetPwEnabled = true;
    public static boolean strictAccountRules = false;
    /** Lets the user choose where recordings go; without it they go to the cloud. */
    public static boolean cloudMode = false;
    public static boolean storePlainPassword = false;
    public static boolean keepPasswordOnToken = false;
    public static boolean showBetaLabel = false;

    /** Where the cameras on the LAN listen for the setup protocol, and where discovery asks. */
    public static int cameraPort = Integer.getInteger("camera.port", 9005);
    public static String cameraHost = System.getProperty("camera.host", "127.0.0.1");

    public static boolean wifiTipsEnabled = false;
    public static boolean showSetupAnimation = false;
    public static boolean wifiNameHistoryEnabled = false;
    public static boolean timeZoneSettingEnabled = true;
    public static boolean supportTimeZone = true;
    public static boolean limitTimeZones = false;
    public static boolean hiddenWifiEnabled = false;
    public static boolean simplifiedSetup = false;
    public static boolean singlePrepareStep = false;
    public static boolean isOem = false;
    public static boolean isCustomBuild = false;
    public static boolean usePurchaseChannel = false;
    public static boolean checkCameraUpdate = false;
    public static boolean supportCameraType6 = false;
    public static boolean supportCameraType7 = false;
    /** Set while the app is in the background; cleared when a screen comes back. */
    public static boolean inBackground = false;
    /** Pending setup marks that the setup screens clear when they come back. */
    public static boolean setupFlag = false;
    public static boolean adhocSetupFlag = false;
    /** Setting screens wait for the camera's answer before they close. */
    public static boolean waitForResponse = true;

    // The phone main page (MainPhonePage and its loaders).
    public static boolean receiveNotifications = true;
    public static boolean enableXmpp = true;
    public static boolean enableNotificationController = false;
    public static boolean showBuySimplicam = true;
    public static boolean showExperienceVideo = true;
    public static boolean syncAfterAddCamera = false;
    public static boolean mainPageShown, mainPagePaused, mainPageActive;
    /** The camera being watched, or null on the list. */
    public static String currentSrcId;
    public static boolean bindPhoneNotice = false;
    public static boolean bindPhoneRequired = false;
    public static boolean bindPhoneEnabled = false;
    public static boolean useExternalDiscovery = false;
    public static boolean useExternalDiscoveryLite = false;
    public static boolean hemuAddCamera = false;
    public static boolean syncLocalSortOrder = true;
    public static boolean keepLinkService = true;
    public static boolean supportChangeWifi = false;
    public static boolean supportSchedule = true;
    public static boolean supportAutoSwitch = false;
    /** How long in ms a camera's stream may be silent before it counts as lost. */
    public static int heartbeatTimeout = 30000;
    public static boolean groupFilterEnabled = false;
    public static boolean rateDialogEnabled = true;
    /** The name of the last camera found offline is kept for the next start. */
    public static boolean rememberLastName = false;

    // The tablet main page (MainTabletPage).
    public static boolean backgroundSyncEnabled = false;
    public static boolean screenWatcherEnabled = false;
    /** The camera whose player is open, or null. */
    public static String playingSrcId = null;
    public static boolean showAddCameraTile = true;
    public static boolean keepProcessOnExit = true;
    public static boolean dvrSupported = true;
    public static boolean dvrReminderEnabled = true;
}
