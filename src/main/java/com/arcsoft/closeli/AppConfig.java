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

    // The live player (Player1Activity, PlayerBarController): which of its controls and services this build has.
    public static boolean activityCallEnabled = false;
    public static String activityCallPlanId = null;
    public static boolean adEnabled = false;
    public static boolean adsDisabled = false;
    public static boolean aliShopEnabled = false;
    public static boolean allowPlayback = false;
    public static boolean autoAudioTalk = false;
    public static boolean autoPlayTimeline = true;
    public static boolean bannerDisabled = false;
    public static boolean biterateEnabled = true;
    public static boolean customLayout = false;
    public static boolean defaultCloudMode = false;
    public static boolean deviceFeatureEnabled = false;
    public static boolean disableClipWhenRecordingDisabled = false;
    public static long eventPreRollTime = 10 * 1000;
    public static boolean fisheyeEnabled = true;
    public static int flowSaverDelay = 5 * 60 * 1000;
    public static boolean flowSaverEnabled = true;
    public static boolean h5PagerEnabled = false;
    public static boolean hemuImageEnabled = false;
    public static boolean hemuPurchaseEnabled = false;
    public static boolean hideBottomBar = false;
    public static boolean hideBottomBarOnPlayback = false;
    public static boolean highlightsEnabled = false;
    public static boolean keepPendingBanner = false;
    public static boolean liveTimelineEnabled = true;
    public static boolean loadTimelineByDay = false;
    public static boolean playerBarActionsEnabled = true;
    public static boolean ptzDirectionPad = false;
    public static boolean ptzPanelEnabled = true;
    public static boolean recordingSupported = true;
    public static boolean refreshVideoFormat = true;
    public static boolean restartWithoutConfirm = false;
    public static boolean rightButtonAlwaysEnabled = false;
    public static boolean scheduleAlertEnabled = false;
    public static boolean scheduleAlertShown = false;
    public static boolean screenLocked = false;
    public static boolean shortTimelineEnabled = false;
    public static boolean showOfflineHint = false;
    public static boolean showSecondaryBar = false;
    public static boolean showSegmentPreview = true;
    public static boolean supportAudio = true;
    public static boolean supportBack15s = true;
    public static boolean supportCurrentTimeClick = true;
    public static boolean supportDial = false;
    public static boolean supportDuplexTalk = true;
    public static boolean supportEvent = true;
    public static boolean supportEventSave = true;
    public static boolean supportFaceRecognition = false;
    public static boolean supportFullscreen = true;
    public static boolean supportHelp = false;
    public static boolean supportLiveTalk = true;
    public static boolean supportMagicZoom = true;
    public static boolean supportManualRecord = false;
    public static boolean supportMuteToggle = true;
    public static boolean supportPtz = true;
    public static boolean supportSettingUpdate = false;
    public static boolean supportSettings = true;
    public static boolean supportShop = false;
    public static boolean supportSnapshot = true;
    public static boolean supportTalk = true;
    public static long talkIdleDelay = 0;
    public static boolean talkViaXmpp = true;
    public static boolean timelineBannerEnabled = false;
    public static boolean timelineEnabled = true;
    public static boolean toolbarEnabled = false;
    public static boolean useAddIcon = false;
    public static boolean usePurchaseService = false;
    public static boolean videoQualityEnabled = true;
}
