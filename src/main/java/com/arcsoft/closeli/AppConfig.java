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
    /** The recordings screens' tabs beside "all" and "recordings": events (3), motion (1), marks (4). */
    public static boolean showEventTab = true;
    public static boolean showMotionTab = true;
    public static boolean showMarkTab = false;
    /** Cloud DVR plans, and the offer of one for a camera without. */
    public static boolean supportDvr = false;
    public static boolean supportDvrSubscription = false;
    /** Full-width recorded video for cameras of other models than the standard ones. */
    public static boolean fullWidthEnabled = false;
    public static boolean fullWidthForCameraEnabled = false;

    /** Controls that cannot be used stay selectable and explain why when tapped. */
    public static boolean selectableWhenDisabled = false;
    public static boolean motionDetectionEnabled = true;
    public static boolean soundDetectionEnabled = true;
    public static boolean faceDetectionEnabled = false;
    public static boolean faceRecognitionEnabled = false;
    public static boolean motionRegionEnabled = false;
    /** Motion regions come back when motion alerts are switched on again. */
    public static boolean motionRegionToggleEnabled = false;
    public static boolean showPhoneNotification = false;
    public static boolean showMuteSchedule = false;
    /** The alerts-off schedule is a list of on/off schedules (the auto turn screen). */
    public static boolean autoTurnScheduleEnabled = false;
    public static boolean hideScheduleOnPortrait = false;
    public static boolean notificationStop = false;
    public static boolean useHemuDvrPurchase = false;
    public static boolean customBrand = false;
    /** Schedules can follow the phone's location. */
    public static boolean geofenceSupported = false;

    /** The camera settings screen: which rows and blocks this build shows. */
    public static boolean autoTurnOnOffEnabled = false;
    public static boolean buzzerEnabled = true;
    public static boolean clipImageEnabled = true;
    public static boolean closeliPlanEnabled = true;
    public static boolean cloudRecordingEnabled = true;
    public static boolean deviceIdEnabled = true;
    public static boolean eyeplusEnabled = false;
    public static boolean eyeplusSdcardEnabled = true;
    public static boolean faceSensitivityEnabled = false;
    public static boolean faceSupported = true;
    public static boolean familyEnabled = true;
    public static boolean firmwareUpdateEnabled = true;
    public static boolean hemuLocalStorageEnabled = false;
    public static boolean logEnabled = false;
    public static boolean macCopyEnabled = true;
    public static boolean magicZoomEnabled = false;
    public static boolean modelTypeEnabled = true;
    public static boolean motionRegionsEnabled = true;
    public static boolean motionSensitivityEnabled = true;
    public static boolean nightModeEnabled = true;
    public static boolean notificationIntervalSupported = true;
    public static boolean rebootEnabled = true;
    public static boolean recordModeEnabled = true;
    /** Changes that restart the camera are sent without a warning first. */
    public static boolean remoteCommandsEnabled = false;
    public static boolean removeCameraAllowed = true;
    public static boolean removeRecordedVideoEnabled = true;
    public static boolean rotateCanvasEnabled = true;
    public static boolean rotateImageEnabled = false;
    public static boolean scheduleListEnabled = false;
    public static boolean sensitiveVisible = true;
    public static boolean sharePublicEnabled = true;
    public static boolean soundSensitivitySupported = true;
    public static boolean statusLightEnabled = true;
    public static boolean useNotificationSettings = false;
    public static boolean videoFormatEnabled = true;
    public static boolean videoQualityEnabled = true;
    public static boolean wifiDetailVisible = true;
    public static boolean wifiNetworkEnabled = true;
    public static boolean antiFlickerEnabled = true;

    // The phone main page (MainPhonePage and its loaders).
    public static boolean receiveNotifications = true;
    public static boolean enableXmpp = true;
    public static boolean enableNotificationController = false;
    public static boolean showBuySimplicam = true;
    public static boolean showExperienceVideo = true;
    public static boolean syncAfterAddCamera = false;
    public static boolean mainPageShown, mainPagePaused, mainPageActive;
    /** The camera being watched, or null on the list. */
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
}
