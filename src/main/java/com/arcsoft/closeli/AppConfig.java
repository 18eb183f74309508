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
    public static boolean customStorageEnabled = false;
    public static boolean storePlainPassword = false;
    public static boolean keepPasswordOnToken = false;
    public static boolean showBetaLabel = false;
}
