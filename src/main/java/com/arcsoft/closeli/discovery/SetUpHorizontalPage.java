/*
 * Runs a multi-page wizard that adds a camera, or moves one to another Wi-Fi network, by turning
 * the entered network name and password into a QR code that the camera scans. The pager shows
 * power and reset hints, then the Wi-Fi form, the QR code and a waiting page. Overlays on top of
 * the pager show the check, scan, no-sound, failure, timeout and success states. The constructor
 * registers a broadcast receiver that onDestroyView must unregister. onCreateView reads the intent
 * and preferences and then has to call initPager, initViews and initSound in that order, because
 * each step uses views or fields the one before it created. A single currentDialog field holds the
 * open dialog, and the Wi-Fi name history is kept in memory and in preferences.
 */
package com.arcsoft.closeli.discovery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.base.page.SetupPresenter;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.SoundPlayer;
import com.arcsoft.closeli.analytics.AnalyticsReporter;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraUpdateInfo;
import com.arcsoft.closeli.data.DeviceInfo2;
import com.arcsoft.closeli.data.WifiNetwork;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.utils.WifiNameUtils;
import com.arcsoft.closeli.widget.CancelableViewPager;
import com.arcsoft.closeli.widget.ResizedRelativeLayout;
import com.arcsoft.closeli.widget.StepIndicator;
import com.arcsoft.closeli.widget.StepIndicatorStyle;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.arcsoft.esd.CheckCameraRet;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@SuppressLint("NewApi") 
public class SetUpHorizontalPage extends SetupPresenter {
    private static final String TAG = "SetUpHorizontalPage";

    /**
     * Only paused and restarted, by onPause and resumeSound, when the current sound index equals
     * stateScan. Released and nulled in onDestroyView.
     */
    MediaPlayer mediaPlayer;
    private String username;
    private String password;
    /**
     * Loaded from preferences in onCreateView. When it is non-empty, sendCameraConfig puts it in
     * the QR payload instead of the stored password.
     */
    private String m_shortToken;
    int pageIndex;
    CancelableViewPager viewPager;
    /**
     * Pager pages in display order. Step one is first only in the add-camera flow, so the list
     * holds five pages when adding and four when changing Wi-Fi.
     */
    List<View> pageViews;
    private SetupPagerAdapter pagerAdapter;
    View stepOneView;
    View stepTwoView;
    View stepFiveView;
    View stepSixView;
    View stepSevenView;
    View tipsLayout;
    private View timeoutLayout;
    private View successLayout;
    private View prepareLayout;
    TextView hiddenSsidText;
    CheckBox hiddenSsidCheck;
    String selectedWifiName;
    ListView wifiListView;
    /**
     * Holds at most one open dialog. Most dialog builders here dismiss the previous one before
     * replacing it, and onDestroyView dismisses whatever is left.
     */
    AlertDialog currentDialog;
    private View closeButton;
    private View redFlashingButton;
    private View noSoundButton;
    String deviceName;
    String timeZoneId;
    /**
     * Cleared and nulled in onDestroyView.
     */
    ArrayList<CameraInfo> scanCameras;
    /**
     * Cancelled with interruption in onDestroyView so a running scan cannot outlive the page.
     */
    BaseAsyncTask<?, ?, ?> scanTask;
    View scanTipLayout;
    private View scanFailedTipLayout;
    private StepIndicator stepIndicator;
    private WifiManager wifiManager;
    /**
     * Set only by scanWifiNetworks(true), to the network whose SSID matches the current
     * connection. hasFiveGhzWifi reads it.
     */
    WifiNetwork connectedWifi;
    /**
     * Connection snapshot used by getRealSsid and refreshCurrentWifi. It is re-read in initViews
     * and on every scanWifiNetworks call, not on each refresh.
     */
    private WifiInfo currentWifiInfo;
    private WifiSignalAdapter wifiSignalAdapter;
    private ProgressDialog progressDialog;
    private Button prepareNextButton;
    private Button stepTwoNextButton;
    private Button generateQrButton;
    private Button registerButton;
    View setNetworkTitleView;
    View wifiIconView;
    EditText wifiNameEdit;
    EditText wifiPasswordEdit;
    ListView wifiNameList;
    View wifiNameListShadowView;
    WifiNameAdapter wifiNameAdapter;
    /**
     * Lazily decoded icon cache filled by getWifiIconBitmap. Names ending in "e" are the secured
     * variants, and all ten are recycled in onDestroyView.
     */
    private Bitmap bitmapWifi0e;
    private Bitmap bitmapWifi1e;
    private Bitmap bitmapWifi2e;
    private Bitmap bitmapWifi3e;
    private Bitmap bitmapWifi4e;
    private Bitmap bitmapWifi0;
    private Bitmap bitmapWifi1;
    private Bitmap bitmapWifi2;
    private Bitmap bitmapWifi3;
    private Bitmap bitmapWifi4;
    SoundPlayer soundPlayer;
    private final int stateInit = 1;
    private final int stateCheck = 2;
    private final int stateScan = 3;
    /**
     * Of these constants only stateScan is read here. It is compared with soundStateIndex, which
     * holds an index into qrcodeFrameResIds, so it matches sound index 3.
     */
    private final int stateNoSound = 4;
    private final int stateFailed = 5;
    private final int stateTimeout = 2 * 60 * 1000;
    final int timeoutMinutes = 5;
    Date startTime = null;
    /**
     * Loaded into soundPlayer by initSound with each array index as its sound id, so
     * startSoundState(n) plays entry n.
     */
    private final int[] qrcodeFrameResIds = { R.raw.setup_hemu_c12_power_is_red, R.raw.setup_hemu_c12_press_btn_set,
            R.raw.setup_hemu_c12_input_ssid, R.raw.setup_hemu_c12_scan_qr, R.raw.setup_hemu_c12_connecting };
    /**
     * These run from 0 to 4 and line up with the indices of qrcodeFrameResIds. registerButton
     * plays stateThree, which is index 2.
     */
    private final int stateSuccess = 0;
    private final int stateUpgrade = 1;
    private final int stateThree = 2;
    private final int stateFour = 3;
    private final int stateFive = 4;
    /**
     * -1 means no sound stream is active. onPause leaves the id set so that resumeSound knows it
     * should replay the sound.
     */
    int soundStreamId = -1;
    /**
     * The last sound index started. It is reset to -1 with soundStreamId when a failure, timeout
     * or success overlay is shown.
     */
    int soundStateIndex = -1;
    /**
     * onBackPressed reads it to choose between finishing, going back a page, or ignoring the key
     * while waiting.
     */
    SetupStep setupStep = SetupStep.Step_Prepare0;
    /**
     * Filled from the sign-up intent flag. When it is set, finishToMain opens login instead of the
     * main drawer.
     */
    private boolean hasShownPrepareTip = false;
    int waitMillis = 200;
    int sourceMode = 0;
    /**
     * Rebuilt by every scanWifiNetworks call and shown by the Wi-Fi picker dialog. isSecuredWifi
     * searches it by SSID.
     */
    List<WifiNetwork> scanResultList = new ArrayList<WifiNetwork>();
    private String selectedTimeZone = "";
    /**
     * Most recent name first, capped at five entries by addWifiNameHistory and
     * saveWifiNameHistory.
     */
    List<String> wifiNameHistory = new ArrayList<String>();
    /**
     * The history entries that match the name field's text. This is the list the history drop-down
     * shows, and it is cleared and refilled in place, never replaced.
     */
    List<String> filteredWifiNames = new ArrayList<String>();
    boolean listShown = false;
    /**
     * Starts true. The first filterWifiNames call hides the list and clears it, and showWifiList
     * clears it too. While it is true, refreshCurrentWifi(true) may overwrite the typed name.
     */
    private boolean ignoreWifiUpdate = true;
    boolean checkPending = false;
    boolean cameraFound = false;
    /**
     * Created on first use by sendCameraConfig and released and nulled in onDestroyView.
     */
    private QRCodeManager qrCodeGenerator = null;
    private boolean manualAdd = false;
    /**
     * From the intent, default true. False means only the camera's Wi-Fi is being changed: step
     * one leaves the pager, and the success screen offers no area settings or add-another button.
     */
    boolean qrCodeForAddCamera = true;
    /**
     * Mirrors the "show prepare tip" checkboxes, which also persist it under ShowPreparetip.
     */
    boolean prepareNext = true;
    /**
     * Guards activity.finish() so that finishToMain, finishSetupFlow and onBackPressed together
     * finish the activity at most once.
     */
    boolean finished = false;
    boolean locationPrompted = false;
    List<String> wifiNameCandidates = new ArrayList<String>();
    List<String> wifiNameBackup = new ArrayList<String>();
    /**
     * Camera id from the intent. Used for the online check, the update check and the time-zone
     * request.
     */
    String deviceId = "";
    private boolean cameraTip = false;
    boolean timeZoneSelected = false;
    private final int scanTime = 15 * 1000;
    int startCount = 0;
    /**
     * Intent extra. The value 1 switches images, texts and sounds to that camera model and is the
     * only value that loads sounds.
     */
    int cameraType = 0;
    /**
     * This flag and nameChanged are set in onActivityResult, and reportSettingsChanged turns the
     * pair into one analytics result.
     */
    private boolean timeZoneChanged = false;
    private boolean nameChanged = false;
    /**
     * Set only by onCameraChecked and never cleared here. While it is true the success screen
     * hides the add-another button.
     */
    boolean needsUpgrade = false;
    private CameraUpdateInfo cameraUpdateInfo = null;
    /**
     * Reset by requestCameraCheck and set by onCameraChecked, so it is true only once the current
     * check has answered.
     */
    boolean cameraChecked = false;
    /** Set while the page waits for the camera: the camera events count from then on. */
    boolean listening = false;
    boolean waitingNewCamera = false;
    int qrcodeWidth;
    View wifiTipsLayout;
    boolean keyboardShown = false;

    /** The page's messages: 1 success, 2 already registered, 3 keyboard, 4 timeout, 5 Wi-Fi changed. */
    Handler handler = new SetUpHorizontalPage$1(this);

    /**
     * isSetupNetwork is true for the Wi-Fi-change flow. That flow skips the add-camera timing
     * event and leaves step one out of the pager. startTime is set only for the second analytics
     * type, which is also the only one that reads it in onDestroyView.
     */
    private void initPager(boolean isSetupNetwork) {
    	if (!isSetupNetwork) {
            if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
                EventTracker.startTimedEvent("Add camera button tapped", true);
            } else if (AppConfig.productType.getAnalyticsType().equals("Umeng")) {
                AnalyticsReporter.logEvent("Add_camera_button_tapped");
                startTime = new Date();
            }
    	}
        viewPager = (CancelableViewPager) findViewById(R.id.hpager);
        viewPager.setOnTouchListener(touchListener);
        viewPager.setVisibility(View.VISIBLE);

        LayoutInflater inflater = activity.getLayoutInflater();
        pageViews = new ArrayList<View>();

        // Phone and tablet layouts are separate files, but the code below looks up the same ids in
        // both.
        if (DeviceUtils.isPhone(activity)) {
            stepOneView = inflater.inflate(R.layout.setup_smb_step1, null);
            stepTwoView = inflater.inflate(R.layout.setup_smb_step2, null);
            stepFiveView = inflater.inflate(R.layout.setup_smb_step5, null);
            stepSixView = inflater.inflate(R.layout.setup_smb_step6, null);
            stepSevenView = inflater.inflate(R.layout.setup_smb_step7, null);
        } else {
            stepOneView = inflater.inflate(R.layout.setup_smb_step1_tbl, null);
            stepTwoView = inflater.inflate(R.layout.setup_smb_step2_tbl, null);
            stepFiveView = inflater.inflate(R.layout.setup_smb_step5_tbl, null);
            stepSixView = inflater.inflate(R.layout.setup_smb_step6_tbl, null);
            stepSevenView = inflater.inflate(R.layout.setup_smb_step7_tbl, null);

        }

        // Because step one is left out, page 0 is the reset hint in the Wi-Fi-change flow.
        // onStepChanged counts on this when it picks the index for Step_Prepare1.
        if (!isSetupNetwork) {
            pageViews.add(stepOneView);
        }
        pageViews.add(stepTwoView);
        pageViews.add(stepFiveView);
        pageViews.add(stepSixView);
        pageViews.add(stepSevenView);

        pagerAdapter = new SetupPagerAdapter(this);
        stepTwoView.getViewTreeObserver().addOnGlobalLayoutListener(new SetUpHorizontalPage$34(this));
        stepFiveView.getViewTreeObserver().addOnGlobalLayoutListener(new SetUpHorizontalPage$40(this));
        stepSixView.getViewTreeObserver().addOnGlobalLayoutListener(new SetUpHorizontalPage$47(this));
        viewPager.setAdapter(pagerAdapter);

        // Each flow gets its own page-change listener because the two pagers hold different pages
        // at the same indices.
        if (isSetupNetwork) {
            viewPager.setOnPageChangeListener(new NetworkSetupPageChangeListener(this));
        } else {
            viewPager.setOnPageChangeListener(new AddCameraPageChangeListener(this));
        }
        // The step-one image gets an animated background for camera type 1 or the default, and it
        // is restarted from its first frame.
        if (AppConfig.showSetupAnimation) {
            ImageView setupImageView = (ImageView) stepOneView.findViewById(R.id.setup_img);

            if (cameraType == 1) {
                setupImageView.setBackgroundResource(R.drawable.image_add_camera_hemu);
            } else {
                setupImageView.setBackgroundResource(R.drawable.image_add_camera);
            }
            startBackgroundAnimation(setupImageView);
        }

        // For camera type 1 the reset page gets its own text and an animated press image. Other
        // types get a static image and no animation.
        if (cameraType == 1) {
            TextView resetTextView = (TextView) stepTwoView.findViewById(R.id.setup_press_reset_content);
            resetTextView.setText(getString(R.string.setup_press_reset_hemu_c12));
            View resetImageView = stepTwoView.findViewById(R.id.setup_img2);
            resetImageView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.image_add_camera_press_hemu));
            startBackgroundAnimation(resetImageView);
        } else {
            View resetImageView = stepTwoView.findViewById(R.id.setup_img2);
            resetImageView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.image_press));
        }

        // Tablets only: on each layout pass the strip behind the next button is sized to the
        // button's measured height.
        if (!DeviceUtils.isPhone(activity)) {
            stepTwoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    stepTwoView.findViewById(R.id.next_bg).getLayoutParams().height = stepTwoView.findViewById(R.id.prepare_next)
                            .getHeight();
                }
            });
        }

        // Runs on every layout pass, so step five always returns to its first content block and
        // hides the second.
        stepFiveView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                stepFiveView.findViewById(R.id.step5_content1).setVisibility(View.VISIBLE);
                stepFiveView.findViewById(R.id.step5_content2).setVisibility(View.GONE);
            }
        });

        // Keeps the QR image square by copying its layout height into its layout width whenever
        // the two differ.
        stepSixView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View qrcodeView = stepSixView.findViewById(R.id.qrcode_image);
                if (qrcodeView.getLayoutParams().height != qrcodeView.getLayoutParams().width) {
                    qrcodeView.getLayoutParams().width = qrcodeView.getLayoutParams().height;
                }
            }
        });

        final View qrcodeView = stepSixView.findViewById(R.id.qrcode_image);
        // Also copies the measured height into the layout width, which covers layouts where the
        // height is only known after measuring.
        qrcodeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                qrcodeView.getLayoutParams().width = qrcodeView.getHeight();
            }
        });
    }

    /**
     * Needs initPager to have run first: it looks up views inside the step views and sizes the
     * step indicator from pageViews. It fills the Wi-Fi form from the current connection and ends
     * by showing the Init state.
     */
    private void initViews() {
        tipsLayout = findViewById(R.id.setup_tips);
        successLayout = findViewById(R.id.scan_qrcode_suc);
        timeoutLayout = findViewById(R.id.scan_qrcode_timeout);
        prepareLayout = findViewById(R.id.scan_qrcode_prepare);
        scanTipLayout = findViewById(R.id.scan_qrcode_tip);
        scanFailedTipLayout = findViewById(R.id.scanfailed_qrcode_tip);

        // Only one product type replaces the camera image on the prepare overlay.
        ImageView oemCamImageView = (ImageView)prepareLayout.findViewById(R.id.setup_oem_cam);
        if (AppConfig.productType == ProductType.Closeli) {
        	oemCamImageView.setBackgroundResource(R.drawable.icon_cam1);
        }
        
        // The close button hides the tips layer but stays visible. The shared listener below hides
        // both.
        closeButton = tipsLayout.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsLayout.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            }
        });
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsLayout.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
            }
        };

        prepareLayout.findViewById(R.id.setup_btn_close).setOnClickListener(buttonClickListener);
        scanTipLayout.findViewById(R.id.setup_btn_close).setOnClickListener(buttonClickListener);
        scanFailedTipLayout.findViewById(R.id.setup_btn_close).setOnClickListener(buttonClickListener);
        // Both "show prepare tip" checkboxes write the same preference, which onCreateView and
        // onStepChanged read before showing the Check overlay.
        final CheckBox prepareCheckBox = (CheckBox)prepareLayout.findViewById(R.id.setup_prepare_check);
        prepareCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareNext = prepareCheckBox.isChecked();
                PreferenceStore preferences = PreferenceStore.getInstance(activity, "GeneralInfo");
                preferences.put("ShowPreparetip", prepareNext);
                preferences.commit();
            }
        });
        final CheckBox tipCheckBox = (CheckBox)scanTipLayout.findViewById(R.id.setup_scan_check);
        tipCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareNext = tipCheckBox.isChecked();
                PreferenceStore preferences = PreferenceStore.getInstance(activity, "GeneralInfo");
                preferences.put("ShowPreparetip", prepareNext);
                preferences.commit();
            }
        });

        // Finishes the activity directly, without going through the finished flag.
        findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.finish();
            }
        });

        prepareNextButton = (Button)stepOneView.findViewById(R.id.prepare_next);
        prepareNextButton.setOnClickListener(new SetUpHorizontalPage$5(this));
        // Camera type 1 is checked after the product checks, so its message overrides theirs.
        if (ProductType.Kenxen == AppConfig.productType) {
            ((TextView)stepOneView.findViewById(R.id.page1_tv_message)).setText(R.string.setup_plugin_power_kenxen);
        } else if (AppConfig.isOem) {
            ((TextView)stepOneView.findViewById(R.id.page1_tv_message)).setText(R.string.setup_plugin_power_oem);
        }
        if (cameraType == 1) {
            ((TextView)stepOneView.findViewById(R.id.page1_tv_message)).setText(R.string.setup_plugin_power_hemu_c12);
        }

        stepTwoNextButton = (Button)stepTwoView.findViewById(R.id.prepare_next);
        stepTwoNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goNextPage();
            }
        });
        generateQrButton = (Button)stepFiveView.findViewById(R.id.btn_generate_qr);
        generateQrButton.setOnClickListener(new SetUpHorizontalPage$7(this));

        // Plays sound index 2 before moving on to the waiting page.
        registerButton = (Button)stepSixView.findViewById(R.id.btn_register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startSoundState(stateThree);
                goNextPage();
            }
        });
        // The "red light flashing" answer on the waiting page goes to the timeout overlay, and the
        // no-sound button on the QR page goes to the no-sound overlay.
        redFlashingButton = stepSevenView.findViewById(R.id.btn_red_flashing);
        redFlashingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showSetupState(SetupState.Timeout);
            }
        });

        if (ProductType.Kenxen == AppConfig.productType) {
            ((TextView)stepSevenView.findViewById(R.id.tv_message)).setText(R.string.setup_waitfor_processing1_kenxen);
            ((TextView)stepSevenView.findViewById(R.id.btn_red_flashing)).setText(R.string.setup_red_flashing_quickly_kenxen);
        } else if (AppConfig.isOem) {
            ((TextView)stepSevenView.findViewById(R.id.tv_message)).setText(R.string.setup_waitfor_processing1_oem);
            ((TextView)stepSevenView.findViewById(R.id.btn_red_flashing)).setText(R.string.setup_red_flashing_quickly_oem);
        }
        if (cameraType == 1) {
            ((TextView)stepSevenView.findViewById(R.id.tv_message)).setText(R.string.setup_waitfor_processing1_hemu_c12);
        }

        noSoundButton = stepSixView.findViewById(R.id.ll_btn_nosound);
        noSoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showSetupState(SetupState.NoSound);
            }
        });
        // Opens the Wi-Fi picker, but only through the location permission and location service
        // checks.
        wifiIconView = stepFiveView.findViewById(R.id.wifi_icon);
        wifiIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                checkLocationPermission();
            }
        });

        wifiSignalAdapter = new WifiSignalAdapter(this);
        // When history is off, wifiNameList and its shadow view stay null, which is why the field
        // listeners below test wifiNameList before using them.
        if (AppConfig.wifiNameHistoryEnabled) {
            wifiNameAdapter = new WifiNameAdapter(this);
            setupWifiNameList();
            wifiNameListShadowView = stepFiveView.findViewById(R.id.wifi_name_list_shadow);
        } else {
            (stepFiveView).findViewById(R.id.wifi_name_list_shadow).setVisibility(View.GONE);
        }
        setNetworkTitleView = stepFiveView.findViewById(R.id.setup_set_network_title);
        wifiNameEdit = (EditText)stepFiveView.findViewById(R.id.wifi_name);
        // The title is hidden while the name field has focus. Losing focus also hides the history
        // list without animation.
        wifiNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setNetworkTitleView.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                if (!hasFocus && wifiNameList != null) {
                    wifiNameList.setVisibility(View.GONE);
                    wifiNameListShadowView.setVisibility(View.GONE);
                }
            }
        });
        // Returns false so the editor action still goes on to its default handling after the list
        // is hidden.
        wifiNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (wifiNameList != null) {
                    hideWifiList();
                }
                return false;
            }
        });
        // Opens the history list on finger-up. Returning false lets the field still place the
        // cursor and take focus.
        wifiNameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && wifiNameList != null) {
                    showWifiList();
                }
                return false;
            }
        });

        wifiNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters only while the field has focus and history is on, so text set while
                // another field is focused does not open the list.
                if (wifiNameEdit.isFocused() && wifiNameAdapter != null) {
                    filterWifiNames(wifiNameEdit.getText().toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        wifiPasswordEdit = (EditText)stepFiveView.findViewById(R.id.wifi_password);
        // Focusing the password field closes the history list.
        wifiPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && wifiNameList != null) {
                    hideWifiList();
                }
            }
        });

        // Fills the form from the current connection. An empty SSID puts focus in the name field,
        // and the password is always cleared because it cannot be read back.
        wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
        currentWifiInfo = wifiManager.getConnectionInfo();
        if (currentWifiInfo != null) {
            String ssid = getRealSsid(currentWifiInfo);
            wifiNameEdit.setText(ssid);
            wifiPasswordEdit.setText("");
            updateWifiIcon(isSecuredWifi(ssid), true);
            if (TextUtils.isEmpty(ssid)) {
                wifiNameEdit.requestFocus();
            }
        }
        // Runs with the same connection info just read, so it does not change the name. It only
        // moves focus to the name field when a name is empty.
        refreshCurrentWifi(true);

        ResizedRelativeLayout root = (ResizedRelativeLayout)stepFiveView.findViewById(R.id.setup5_root);
        root.setOnResizeListener(new ResizedRelativeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A shrinking height, as when the soft keyboard opens, hides the title to make
                // room.
                setNetworkTitleView.setVisibility(h < oldh ? View.GONE : View.VISIBLE);
            }
        });

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Making both fields unfocusable drops their focus. Turning touch-mode focus back
                // on makes them tappable again.
                wifiNameEdit.setFocusable(false);
                wifiPasswordEdit.setFocusable(false);
                wifiNameEdit.setFocusableInTouchMode(true);
                wifiPasswordEdit.setFocusableInTouchMode(true);
                if (wifiNameList != null) {
                    hideWifiList();
                }
            }
        });
        final ImageView showPasswordButton = (ImageView)stepFiveView.findViewById(R.id.setup5_showpassword);
        final Drawable passwordVisible = getResources().getDrawable(R.drawable.password_visible);
        final Drawable passwordInvisible = getResources().getDrawable(R.drawable.password_invisible);
        showPasswordButton.setImageDrawable(passwordInvisible);
        // visible is kept per listener. The selection is saved and restored around the
        // transformation change so the cursor stays where it was.
        showPasswordButton.setOnClickListener(new View.OnClickListener() {
            private boolean visible = false;

            @Override
            public void onClick(View arg0) {
                visible = !visible;
                int start = wifiPasswordEdit.getSelectionStart();
                int end = wifiPasswordEdit.getSelectionEnd();
                wifiPasswordEdit.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod
                        .getInstance());
                wifiPasswordEdit.setSelection(start, end);
                showPasswordButton.setImageDrawable(visible ? passwordVisible : passwordInvisible);
            }
        });
        hiddenSsidText = (TextView)stepFiveView.findViewById(R.id.wifi_hidden_txt);

        // When hidden networks are enabled the label starts at "none". Clicking the row flips the
        // checkbox and puts the label back to "none" when it is unchecked. The row itself starts
        // hidden in both branches.
        if (!AppConfig.hiddenWifiEnabled) {
            stepFiveView.findViewById(R.id.wifi_hidden).setVisibility(View.GONE);
            stepFiveView.findViewById(R.id.wifi_hidden_tip).setVisibility(View.GONE);
        } else {
            hiddenSsidText.setText(getString(R.string.wifi_security_none));
            hiddenSsidCheck = (CheckBox)stepFiveView.findViewById(R.id.wifi_hidden_check);
            hiddenSsidCheck.setOnClickListener(new SetUpHorizontalPage$21(this));
            stepFiveView.findViewById(R.id.wifi_hidden_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSecurityChoice();
                }
            });
            stepFiveView.findViewById(R.id.wifi_hidden).setVisibility(View.GONE);
            stepFiveView.findViewById(R.id.wifi_hidden).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenSsidCheck.setChecked(!hiddenSsidCheck.isChecked());
                    if (!hiddenSsidCheck.isChecked()) {
                        hiddenSsidText.setText(getString(R.string.wifi_security_none));
                    }
                }
            });
        }

        // UI type 3 hides the step indicator. It is still created with one step per page, so four
        // or five steps.
        int visibility = View.VISIBLE;
        if (AppConfig.productType.getUiType() == 3) {
            visibility = View.GONE;
        }

        findViewById(R.id.step_ll_indicate).setVisibility(visibility);
        stepIndicator = new StepIndicator((ViewGroup)findViewById(R.id.step_ll_indicate), StepIndicatorStyle.GREY);
        stepIndicator.setStepCount(pageViews.size());
        // Init hides every overlay and does not touch the tips container.
        showSetupState(SetupState.Init);
        // In the Wi-Fi-change flow the first step view gets the "change Wi-Fi" title.
        if (!qrCodeForAddCamera) {
            showChangeWifiTitle();
        }
    }

    /**
     * Request code 4 comes back through onPermissionResult, which calls this method again after a
     * grant. From API 23 on, a disabled GPS provider opens a dialog that sends the user to
     * location settings with request code 1, and onActivityResult handles that return. Otherwise
     * the icon is disabled until the picker closes.
     */
    final void checkLocationPermission() {
        if (PermissionUtils.checkAndRequest(activity, PermissionUtils.LOCATION_PERMISSIONS, 4)) {
            LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);

            if (DeviceUtils.getSdkVersion() >= 23 && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                String message = String.format(activity.getResources()
                        .getString(R.string.location_service_content), AppConfig.productType.getAppName(activity));
                AlertDialog locationDialog = DialogBuilder.newBuilder(activity)
                        .setTitle(activity.getResources().getString(R.string.location_service_title))
                        .setMessage(message)
                        .setPositiveButton(activity.getResources().getString(R.string.permission_go_to_set), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                locationPrompted = true;
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                activity.startActivityForResult(intent, 1);
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                currentDialog = locationDialog;
                currentDialog.show();
            } else {
                wifiIconView.setEnabled(false);
                showWifiSelectDialog();
            }
        }
    }

    /**
     * Callers must check that wifiNameList is not null. With no matches it hides at once.
     * Otherwise the shadow slides up by its own height over 300 ms, and the list and shadow are
     * hidden when that ends.
     */
    final void hideWifiList() {
        if (wifiNameList.getVisibility() == View.VISIBLE) {
            if (filteredWifiNames.size() == 0) {
                wifiNameList.setVisibility(View.GONE);
                wifiNameListShadowView.setVisibility(View.GONE);
                stepFiveView.findViewById(R.id.edittext_divider).setVisibility(View.VISIBLE);
            } else {
                Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f);
                animation.setDuration(300);

                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        wifiNameList.setVisibility(View.GONE);
                        wifiNameListShadowView.setVisibility(View.GONE);
                        stepFiveView.findViewById(R.id.edittext_divider).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }
                });

                wifiNameListShadowView.startAnimation(animation);
            }
        }
    }

    /**
     * Clears ignoreWifiUpdate, so refreshCurrentWifi(true) stops replacing the name once the user
     * opens the list. With history ["Home"], typing "Home" hides the list because nothing else
     * could be chosen, while "Ho" shows it.
     */
    final void showWifiList() {
        ignoreWifiUpdate = false;
        if (filteredWifiNames.size() == 1 && wifiNameEdit.getText().toString().equals(filteredWifiNames.get(0))) {
            if (wifiNameList.getVisibility() == View.VISIBLE) {
                wifiNameList.setVisibility(View.GONE);
                wifiNameListShadowView.setVisibility(View.GONE);
                stepFiveView.findViewById(R.id.edittext_divider).setVisibility(View.VISIBLE);
            }
            return;
        } else {
            // The divider under the field is hidden while there are matches, because the list is
            // drawn in its place.
            if (!filteredWifiNames.isEmpty()) {
                stepFiveView.findViewById(R.id.edittext_divider).setVisibility(View.GONE);
            } else {
                stepFiveView.findViewById(R.id.edittext_divider).setVisibility(View.VISIBLE);
            }
            wifiNameList.setVisibility(View.VISIBLE);
            wifiNameListShadowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Case-insensitive substring match against the history. An empty filter keeps the whole list.
     * With history ["Home", "PHONE", "Office"], "ho" gives ["Home", "PHONE"]. The results are
     * copied into the existing list so the adapter keeps the same list object.
     */
    private synchronized void filterWifiNames(String szFilter) {
        List<String> tempList = new ArrayList<String>();
        if (TextUtils.isEmpty(szFilter)) {
            tempList.clear();
            tempList.addAll(wifiNameHistory);
        } else {
            for (int i = 0; i < wifiNameHistory.size(); ++i) {
                String wifiName = wifiNameHistory.get(i);
                if (wifiName.toLowerCase().contains(szFilter.toLowerCase())) {
                    tempList.add(wifiName);
                }
            }
        }
        filteredWifiNames.clear();
        filteredWifiNames.addAll(tempList);
        wifiNameAdapter.refresh();
        wifiNameAdapter.notifyDataSetChanged();
        // The first filter after the page is built only hides the list. Every later one shows it
        // when there are matches.
        if (ignoreWifiUpdate) {
            hideWifiList();
            ignoreWifiUpdate = false;
        } else {
            if (filteredWifiNames.isEmpty()) {
                stepFiveView.findViewById(R.id.edittext_divider).setVisibility(View.VISIBLE);
            } else {
                showWifiList();
            }
        }
    }

    /**
     * Stopping first makes start() replay from the first frame. Backgrounds that are not frame
     * animations are left alone.
     */
    private void startBackgroundAnimation(View view) {
        Drawable animation = view.getBackground();
        if (animation instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable)animation;
            animationDrawable.stop();
            animationDrawable.start();
        }
    }

    private void stopBackgroundAnimation(View view) {
        Drawable animation = view.getBackground();
        if (animation instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable)animation;
            animationDrawable.stop();
        }
    }

    /**
     * Stops the waiting page's green LED animation and, when setup animations are on, the step-one
     * animation.
     */
    final void stopAnimations() {
        View greenGlowingView = stepSevenView.findViewById(R.id.led_green_glowing);
        Drawable glowingAnimation = greenGlowingView.getBackground();
        if (glowingAnimation instanceof AnimationDrawable) {
            AnimationDrawable glowingAnimationDrawable = (AnimationDrawable)glowingAnimation;
            glowingAnimationDrawable.stop();
        }

        if (AppConfig.showSetupAnimation) {
            View setUpImageView = stepOneView.findViewById(R.id.setup_img);
            Drawable setupImageViewAnimation = setUpImageView.getBackground();
            if (setupImageViewAnimation instanceof AnimationDrawable) {
                AnimationDrawable setupImageViewAnimationDrawable = (AnimationDrawable) setupImageViewAnimation;
                setupImageViewAnimationDrawable.stop();
            }
        }
    }

    final void setStepIndicator(int position) {
        stepIndicator.setCurrentStep(position);
    }

    /**
     * Click listeners are attached again on every call. All six overlays are hidden first and then
     * at most one is shown. Init leaves them all hidden, while any other state shows the tips
     * container and stops the red-flashing animations before picking new art.
     */
    void showSetupState(SetupState state) {

        View prepareView = findViewById(R.id.scan_qrcode_prepare);
        View tipView = findViewById(R.id.scan_qrcode_tip);
        View scanFailedView = findViewById(R.id.scanfailed_qrcode_tip);
        View failedView = findViewById(R.id.addnew_failed);
        View timeoutView = findViewById(R.id.scan_qrcode_timeout);
        View sucView = findViewById(R.id.scan_qrcode_suc);
        
        //retry function
        failedView.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetupState(SetupState.Init);
                onStepChanged(SetupStep.Step_Prepare1);
            }

        });

        failedView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }

        });

        failedView.findViewById(R.id.btn_conn_5g).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConnect5gTip();
            }

        });
        
        timeoutView.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetupState(SetupState.Init);
                onStepChanged(SetupStep.Step_Prepare1);
            }

        });
        
        // Name and time-zone settings are offered only when adding a camera and the camera with
        // deviceId is online. The time-zone row is also removed when that setting is disabled.
        boolean isClose = qrCodeForAddCamera && ConnectionMonitor.isOnline(deviceId);
        if (isClose) {
            sucView.findViewById(R.id.ll_set_area).setVisibility(View.VISIBLE);
            if (!AppConfig.timeZoneSettingEnabled) {
                sucView.findViewById(R.id.v_set_area_divide).setVisibility(View.GONE);
                sucView.findViewById(R.id.ll_set_time_zone).setVisibility(View.GONE);
            }
        } else {
            sucView.findViewById(R.id.ll_set_area).setVisibility(View.GONE);
        }

        ((TextView)sucView.findViewById(R.id.current_device_name)).setText(deviceName);
        ((TextView)sucView.findViewById(R.id.current_time_zone)).setText(TimeZoneUtils.getDisplayName(activity, timeZoneId));

        sucView.findViewById(R.id.ll_set_device_name).setOnClickListener(new SetUpHorizontalPage$32(this));
        sucView.findViewById(R.id.ll_set_time_zone).setOnClickListener(new SetUpHorizontalPage$33(this));
        sucView.findViewById(R.id.btn_ok).setOnClickListener(new SetUpHorizontalPage$35(this));

        // "Add another" shows only when adding a camera that does not need an upgrade, and it
        // restarts the flow from the very first page.
        sucView.findViewById(R.id.btn_addnew).setVisibility((qrCodeForAddCamera && !needsUpgrade)? View.VISIBLE : View.GONE);

        sucView.findViewById(R.id.btn_addnew).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSetupState(SetupState.Init);
                onStepChanged(SetupStep.Step_Prepare0);
            }

        });
        prepareView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        scanFailedView.setVisibility(View.GONE);
        failedView.setVisibility(View.GONE);
        timeoutView.setVisibility(View.GONE);
        sucView.setVisibility(View.GONE);
        if (state != SetupState.Init) {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsLayout.findViewById(R.id.tip_close).setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);

            if (AppConfig.showSetupAnimation) {
                View view = failedView.findViewById(R.id.simplicam_red_flashing);
                stopBackgroundAnimation(view);
                view = timeoutView.findViewById(R.id.simplicam_red_flashing);
                stopBackgroundAnimation(view);
            }
            if (state == SetupState.Check) {
                prepareView.setVisibility(View.VISIBLE);
            } else if (state == SetupState.Scan) {
                ((TextView)tipView.findViewById(R.id.distance_cm_tips)).setText(String.format(getString(R.string.qrc_dis_cm), 10, 20));
                if (AppConfig.productType == ProductType.Closeli) {
                	((TextView)tipView.findViewById(R.id.distance_cm_tips)).setVisibility(View.INVISIBLE);
                }
                ((TextView)tipView.findViewById(R.id.distance_inc_tips)).setText(String.format(getString(R.string.qrc_dis_inch), 4, 8));
                tipView.setVisibility(View.VISIBLE);
                View view = tipView.findViewById(R.id.qrcode_scaning);
                if (cameraType == 1) {
                    view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.image_scan_type_c12));
                } else {
                    view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.simplicam_scanning_qrcode));
                }
                startBackgroundAnimation(view);
            } else if (state == SetupState.NoSound) {
                // Two product types show only the inch range. The others get both ranges in one
                // string.
                if (AppConfig.productType == ProductType.Closeli || AppConfig.productType == ProductType.LeCamPlus) {
                    ((TextView)scanFailedView.findViewById(R.id.tv_scan_distance_tip)).setText(String.format(
                            getString(R.string.setup_check_distance), 4, 8));
                } else {
                    ((TextView)scanFailedView.findViewById(R.id.tv_scan_distance_tip)).setText(String.format(
                            getString(R.string.setup_check_distance_other), 10, 20, 4, 8));
                }
                scanFailedView.setVisibility(View.VISIBLE);
                LinearLayout ll_no4View = (LinearLayout)scanFailedView.findViewById(R.id.ll_no4);
                if (AppConfig.productType != ProductType.Closeli) {
                    ll_no4View.setVisibility(View.GONE);
                }
                TextView tv_scan_still_error = (TextView) scanFailedView.findViewById(R.id.tv_scan_still_error);
                String szErr1 = getString(R.string.setup_still_error1);
                String szErr2 = getString(R.string.setup_still_error2);
                // The text is err1, a newline, then err2. Both spans start one character after
                // err1 to skip the newline, so err1 of length 10 and err2 of length 5 gives a span
                // from 11 to 16. LinkMovementMethod makes the URL span clickable.
                SpannableString spannableString = new SpannableString(szErr1 + "\n" + szErr2);
                spannableString.setSpan(new URLSpan(getString(R.string.setup_still_link)), szErr1.length() + 1, szErr1.length() + szErr2.length() + 1, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.app_base)), szErr1.length() + 1, szErr1.length() + szErr2.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_scan_still_error.setText(spannableString);
                tv_scan_still_error.setMovementMethod(LinkMovementMethod.getInstance());
                if (ProductType.Kenxen == AppConfig.productType) {
                    ((TextView)scanFailedView.findViewById(R.id.scanfailed_tv_light_flashing)).setText(R.string.setup_check_turn_on_kenxen);
                }
            } else if (state == SetupState.Failed) {
                // Resetting the sound fields stops resumeSound from replaying a setup sound once
                // the flow has ended.
                soundStreamId = -1;
                soundStateIndex = -1;
                Map<String, String> hashMap = new HashMap<String, String>();
                if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
                    hashMap.put("result", "unknown");
                    EventTracker.logEventParams("Error screen: Connecting failed", hashMap);
                } else {
                    hashMap.put("result", "unknown");
                    AnalyticsReporter.onEventParams("Error_screen_Connecting_failed", hashMap);
                }

                closeButton.setVisibility(View.GONE);
                failedView.setVisibility(View.VISIBLE);
                // For one product type the failure image is set without starting its animation.
                // The others get the camera-type art, animated.
                if (AppConfig.showSetupAnimation) {
                    if (ProductType.Kenxen == AppConfig.productType) {
                        if (cameraType == 1) {
                            failedView.findViewById(R.id.simplicam_red_flashing).setBackgroundResource(
                                    R.drawable.image_finish_03_hemu);
                        } else {
                            failedView.findViewById(R.id.simplicam_red_flashing).setBackgroundResource(
                                    R.drawable.image_finish_03);
                        }
                    } else {
                        if (cameraType == 1) {
                            failedView.findViewById(R.id.simplicam_red_flashing)
                                .setBackgroundResource(R.drawable.image_add_camera_failed_hemu);
                        } else {
                            failedView.findViewById(R.id.simplicam_red_flashing).setBackgroundResource(R.drawable.image_add_camera_failed);
                        }
                        startBackgroundAnimation(failedView.findViewById(R.id.simplicam_red_flashing));
                    }
                }
            } else if (state == SetupState.Timeout) {
                soundStreamId = -1;
                soundStateIndex = -1;
                Map<String, String> hashMap = new HashMap<String, String>();
                if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
                    hashMap.put("result", "timeout");
                    EventTracker.logEventParams("Error screen: Connecting failed", hashMap);
                } else {
                    hashMap.put("result", "timeout");
                    AnalyticsReporter.onEventParams("Error_screen_Connecting_failed", hashMap);
                }

                timeoutView.setVisibility(View.VISIBLE);
                // Like the failure overlay: one product type gets a fixed image and no animation,
                // and the others get the animated camera-type art.
                if (AppConfig.showSetupAnimation) {
                    if (ProductType.Kenxen == AppConfig.productType) {
                        timeoutView.findViewById(R.id.simplicam_red_flashing).setBackgroundResource(R.drawable.fail2);
                    } else {
                        if (cameraType == 1) {
                            timeoutView.findViewById(R.id.simplicam_red_flashing)
                                .setBackgroundResource(R.drawable.image_add_camera_timeout_hemu);
                        } else {
                            timeoutView.findViewById(R.id.simplicam_red_flashing).setBackgroundResource(R.drawable.image_add_camera_timeout);
                        }
                        startBackgroundAnimation(timeoutView.findViewById(R.id.simplicam_red_flashing));
                    }
                }
            } else if (state == SetupState.Successed) {
                soundStreamId = -1;
                soundStateIndex = -1;
                if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
                    EventTracker.logEvent("users successfully add camera");
                } else {
                    AnalyticsReporter.logEvent("users_successfully_add_camera");
                }
                closeButton.setVisibility(View.GONE);
                sucView.setVisibility(View.VISIBLE);
                // Only one product type swaps the success image and title, choosing the blue or
                // green light text by camera type.
                if (AppConfig.productType == ProductType.ChinaMobile) {
                    if (cameraType == 1) {
                        sucView.findViewById(R.id.setup_simplicam_suc_image).setBackgroundResource(R.drawable.image_finish_01_hemu);
                        ((TextView)sucView.findViewById(R.id.setup_simplicam_suc_tv_title)).setText(getString(R.string.setup_blue_glowing));
                    } else {
                        sucView.findViewById(R.id.setup_simplicam_suc_image).setBackgroundResource(R.drawable.image_finish_01);
                        ((TextView)sucView.findViewById(R.id.setup_simplicam_suc_tv_title)).setText(getString(R.string.setup_green_glowing));
                    }
                }
                // A success is what puts the entered Wi-Fi name at the top of the history.
                if (AppConfig.wifiNameHistoryEnabled) {
                    addWifiNameHistory();
                }
            }  else if (state == SetupState.Upgrade) {
                if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
                    EventTracker.logEvent("add camera upgrade");
                } else {
                    AnalyticsReporter.logEvent("add_camera_upgrade");
                }
            }
        }
    }

    /**
     * Builds the QR payload from the user name, the short token when there is one or else the
     * stored password, the entered SSID and password, the product code and a hidden-network code.
     * The hidden checkbox is read from the view, so this works even when hiddenSsidCheck was never
     * assigned. A "WPA2-PSK" label gives the code "2\n".
     */
    final void sendCameraConfig() {
    	String user = username;
        String shortToken = m_shortToken;
    	if (qrCodeGenerator == null) {
    		qrCodeGenerator = new QRCodeManager(activity, (ImageView)stepSixView.findViewById(R.id.qrcode_image));
    	}

        String hiddenCode = "";
        if (((CheckBox)stepFiveView.findViewById(R.id.wifi_hidden_check)).isChecked()) {
            hiddenCode = securityTypeCode(hiddenSsidText.getText().toString());
        }

        DeviceInfo2 deviceInfo2;
        if (!TextUtils.isEmpty(shortToken)) {
        	deviceInfo2 = new DeviceInfo2(user, shortToken, wifiNameEdit.getText().toString(), 
                    wifiPasswordEdit.getText().toString(), AppConfig.productType.getProductCode(), "", hiddenCode);
        } else {
            deviceInfo2 = new DeviceInfo2(user, password, wifiNameEdit.getText().toString(), 
                    wifiPasswordEdit.getText().toString(), AppConfig.productType.getProductCode(), "", hiddenCode);
        }

        deviceInfo2.setSpecialType(CameraModels.isSpecialType(cameraType));
        qrCodeGenerator.generate(deviceInfo2, qrCodeForAddCamera);
    }

    /**
     * Scrolling is turned back on for either step. Step_Prepare0 may show the Check overlay, plays
     * sound 0 and goes to page 0. Step_Prepare1 goes to page 0 when the flow has no separate first
     * page, such as a Wi-Fi change, a single prepare step or two product types, and to page 1
     * otherwise.
     */
    private void onStepChanged(SetupStep step) {
        viewPager.setCanScroll(true);

        if (step == SetupStep.Step_Prepare0) {
            PreferenceStore preference = PreferenceStore.getInstance(activity, "GeneralInfo");
            boolean checkPre = preference.getBoolean("ShowPreparetip", true);
            if (checkPre) {
                showSetupState(SetupState.Check);
            }
            startSoundState(0);
            viewPager.setCurrentItem(0);
        } else if (step == SetupStep.Step_Prepare1) {
            viewPager.setCurrentItem(!qrCodeForAddCamera || AppConfig.singlePrepareStep
                    || AppConfig.productType == ProductType.PuJiangHuaShu || AppConfig.productType == ProductType.CloseliAli ? 0 : 1);
        }
    }

    private void showChangeWifiTitle() {
        ((TextView)stepOneView.findViewById(R.id.page1_title)).setText(R.string.change_wifi_network);
    }

    private void updateWifiIcon(boolean secured, boolean connected) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 results say which value came back through their action. The time-zone and name
        // pickers each update the success screen, and empty values are ignored.
        if (requestCode == 0) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            if (data == null) {
                return;
            }

            String action = data.getAction();
            if ("com.closeli.ipc.stb.gzgd.ResultActionTimezone".equalsIgnoreCase(action)) {
                String timeZone = data.getStringExtra("com.closeli.ipc.stb.gzgd.timezone");
                if (!TextUtils.isEmpty(timeZone)) {
                    selectedTimeZone = timeZone;
                    timeZoneId = selectedTimeZone;
                    timeZoneSelected = true;
                    timeZoneChanged = true;
                    ((TextView)findViewById(R.id.current_time_zone)).setText(TimeZoneUtils.getDisplayName(activity, timeZoneId));
                }
            } else if ("com.closeli.ipc.stb.gzgd.ResultActionDeviceName".equalsIgnoreCase(action)) {
                String altName = data.getStringExtra("com.closeli.ipc.stb.gzgd.devicename");
                if (!TextUtils.isEmpty(altName)) {
                    deviceName = altName;
                    nameChanged = true;
                    ((TextView)findViewById(R.id.current_device_name)).setText(deviceName);
                }
            }

        } else if (requestCode == 1) {
            LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                wifiIconView.setEnabled(false);
                showWifiSelectDialog();
            } else {
                AlertDialog locationDialog = DialogBuilder.newBuilder(activity)
                        .setTitle(activity.getResources().getString(R.string.location_service_deny_title))
                        .setMessage(activity.getResources().getString(R.string.location_service_deny_content))
                        .setPositiveButton(activity.getResources().getString(R.string.permission_go_to_set), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                activity.startActivityForResult(intent, 1);
                            }
                        })
                        .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                currentDialog = locationDialog;
                currentDialog.show();
            }

        }
    }

    /**
     * Rescans and rebuilds the list view before every show. The window height is set to three
     * quarters of the display after show(), when the dialog window exists. The dismiss listener
     * turns the icon back on after any close.
     */
    private void showWifiSelectDialog() {
        AlertDialog.Builder builder;
        setupWifiListView();
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        // Below API 11 the default dialog theme is used because the Holo light theme is not there.
        if (DeviceUtils.getSdkVersion() < 11) {
            builder = new AlertDialog.Builder(activity);
        } else {
            builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        }

        AlertDialog wifiDialog = builder.setTitle(getResources().getString(R.string.change_wifi_network)).setView(wifiListView)
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        wifiIconView.setEnabled(true);
                        dialog.dismiss();
                    }
                }).create();
        currentDialog = wifiDialog;
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                wifiIconView.setEnabled(true);
            }
        });
        currentDialog.setCancelable(true);
        currentDialog.show();
        DisplayMetrics display = new DisplayMetrics();
        currentDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(display);
        WindowManager.LayoutParams params = currentDialog.getWindow().getAttributes();
        params.height = display.heightPixels * 3 / 4;
        currentDialog.getWindow().setGravity(Gravity.CENTER);
        currentDialog.getWindow().setAttributes(params);
    }

    /**
     * Shows the 5 GHz hint with one OK button, in place of any open dialog.
     */
    final void showConnect5gTip() {
        AlertDialog.Builder builder;
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        if (DeviceUtils.getSdkVersion() < 11) {
            builder = new AlertDialog.Builder(activity);
        } else {
            builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        }
        AlertDialog wifiDialog = builder.setTitle(DeviceUtils.getWifiTipTitle(activity))
                .setMessage(getResources().getString(R.string.setup_connect_5g_tip))
                .setNegativeButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        currentDialog = wifiDialog;
        currentDialog.setCancelable(true);
        currentDialog.show();
    }

    /**
     * Below API 11, when the entered network is not the newest history entry, a toast is shown and
     * the page finishes without a dialog. Otherwise the dialog cannot be cancelled and its OK
     * button goes through finishToMain.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void showConnectFailDialog(String subject, int messageResId) {
        AlertDialog.Builder builder;
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        if (!isLastWifi()) {
            if (DeviceUtils.getSdkVersion() < 11) {
                DeviceUtils.showToast(activity, getResources().getString(R.string.qrc_suc_tips));
                finishToMain();
                return;
            }
        }

        if (DeviceUtils.getSdkVersion() < 11) {
            builder = new AlertDialog.Builder(activity);
        } else {
            builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        }
        AlertDialog wifiDialog = builder.setTitle(subject).setMessage(messageResId)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishToMain();
                    }
                }).create();
        currentDialog = wifiDialog;
        currentDialog.setCancelable(false);
        currentDialog.show();
    }

    /**
     * Scans without updating connectedWifi. The single list view is taken out of its old parent
     * because a view can have only one parent and the dialog is built again each time. Choosing a
     * network fills the name, clears the password and moves focus to the password field.
     */
    private void setupWifiListView() {
        scanWifiNetworks(false);
        if (wifiListView == null) {
            wifiListView = new ListView(activity);
        } else if (wifiListView.getParent() != null) {
            ((ViewGroup)wifiListView.getParent()).removeView(wifiListView);
        }
        wifiListView.setDivider(null);
        wifiListView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
        wifiListView.setBackgroundColor(getResources().getColor(R.color.clr_white));
        if (DeviceUtils.getSdkVersion() >= 9) {
            wifiListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WifiNetwork network = wifiSignalAdapter.getItem(position);
                currentDialog.dismiss();
                currentDialog = null;
                wifiNameEdit.setText(network.ssid);
                wifiPasswordEdit.setText("");
                updateWifiIcon(isSecuredWifi(network.ssid), false);
                wifiPasswordEdit.requestFocus();
            }
        });
        wifiListView.setAdapter(wifiSignalAdapter);
        wifiSignalAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the saved history before the list gets its adapter, so the first display already has
     * entries.
     */
    private void setupWifiNameList() {
        loadWifiNameHistory(activity);
        wifiNameList = (ListView)stepFiveView.findViewById(R.id.wifi_name_list);
        wifiNameList.setAdapter(wifiNameAdapter);
    }

    /**
     * With checkChange set, a new connected SSID replaces the typed name only while
     * ignoreWifiUpdate is still true. For example, field "Office", connected "Home" and the list
     * already opened returns early. After that, either name being empty moves focus to the name
     * field.
     */
    void refreshCurrentWifi(boolean checkChange) {
        if (currentWifiInfo == null) {
            return;
        }
        String current = wifiNameEdit.getText().toString();
        String update = getRealSsid(currentWifiInfo);

        if (!current.equals(update)) {
            if (checkChange) {
                if (!ignoreWifiUpdate) {
                    return;
                }
            }
            wifiNameEdit.setText(update);
            wifiPasswordEdit.setText("");
            updateWifiIcon(isSecuredWifi(update), true);
            wifiPasswordEdit.requestFocus();
        }

        if (!(!TextUtils.isEmpty(update) && !TextUtils.isEmpty(current))) {
            if (!wifiNameEdit.isFocused()) {
                wifiNameEdit.requestFocus();
            }
        }
    }

    /**
     * startScan runs in the background, so the results read right after it come from the latest
     * finished scan. Entries are dropped when they contain the camera's own access-point name
     * (case-insensitive), have an empty SSID or sit above 4000 MHz. Duplicate SSIDs keep the
     * strongest signal bucket and its frequency, and a bad entry is logged and skipped.
     */
    private void scanWifiNetworks(boolean checkChange) {
        scanResultList.clear();
        wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        List<ScanResult> results = wifiManager.getScanResults();
        currentWifiInfo = wifiManager.getConnectionInfo();
        HashMap<String, DiscoveryMessage.WifiInfo> filteredMap = new HashMap<String, DiscoveryMessage.WifiInfo>();
        HashMap<String, Integer> frequencyMap = new HashMap<String, Integer>();
        if (results != null) {
            for (ScanResult result : results) {
                try {
                    AppLog.info(TAG, "Wi-Fi: " + result.toString());
                    boolean isRetience = false;
                    String retienceSsid = WifiNameUtils.getCameraSsid(activity, AppConfig.productType);
                    if (retienceSsid != null && result.SSID.toUpperCase().contains(retienceSsid.toUpperCase())) {
                        isRetience = true;
                    }
                    if (!isRetience && !TextUtils.isEmpty(result.SSID) && !isFiveGhzFrequency(result.frequency)) {
                        if (filteredMap.containsKey(result.SSID)) {
                            DiscoveryMessage.WifiInfo savedInfo = filteredMap.get(result.SSID);
                            DiscoveryMessage.WifiInfo currentInfo = toWifiInfo(result);
                            if (savedInfo != null) {
                                if (savedInfo.level < currentInfo.level) {
                                    filteredMap.put(result.SSID, currentInfo);
                                    frequencyMap.put(result.SSID, result.frequency);
                                }
                            } else {
                                filteredMap.put(result.SSID, toWifiInfo(result));
                                frequencyMap.put(result.SSID, result.frequency);
                            }
                        } else {
                            filteredMap.put(result.SSID, toWifiInfo(result));
                            frequencyMap.put(result.SSID, result.frequency);
                        }
                    }
                } catch (Exception e) {
                    AppLog.error(TAG, "Get Wi-Fi list occur unexpected error: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        // The networks come out in HashMap order, unsorted. Only the entry marked connected by
        // toWifiInfo becomes connectedWifi, and only when checkChange is set.
        for (DiscoveryMessage.WifiInfo info : filteredMap.values()) {
            WifiNetwork network = new WifiNetwork(activity, info);
            network.frequency = frequencyMap.get(network.ssid);
            if (info.connectState == 1) {
                if (checkChange) {
                    connectedWifi = network;
                }
            }
            scanResultList.add(network);
        }
    }

    /**
     * Returns null for a null result. The signal is bucketed into levels 0 to 4, and connectState
     * is 1 only when the SSID equals the current connection's name.
     */
    private DiscoveryMessage.WifiInfo toWifiInfo(ScanResult result) {
		DiscoveryMessage.WifiInfo tempInfo = null;
		if (result != null) {
			tempInfo = new DiscoveryMessage.WifiInfo();
			tempInfo.bssid = result.BSSID;
			tempInfo.capabilities = result.capabilities;
			tempInfo.level = WifiManager.calculateSignalLevel(result.level, 5);
			tempInfo.ssid = result.SSID;
			if (result.SSID.equals(getRealSsid(currentWifiInfo))) {
				tempInfo.connectState = 1;
			} else
				tempInfo.connectState = 0;
		}
		return tempInfo;
	}

    /**
     * An SSID that is not in the scan list keeps the non-empty default and counts as secured. A
     * listed one is secured when its getPassword value is non-empty.
     */
    private boolean isSecuredWifi(String wifiSsid) {
        Iterator<WifiNetwork> iterator = scanResultList.iterator();
        String encrypt = "security";
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            WifiNetwork wifi = iterator.next();
            if (wifi.ssid.equals(wifiSsid)) {
                encrypt = wifi.getPassword();
                break;
            }
        }
        return !TextUtils.isEmpty(encrypt);
    }

    /**
     * Returns an empty string when there is no BSSID. A quoted name such as "\"Home\"" becomes
     * Home, unless the quoted form appears in the WifiInfo text.
     */
    private String getRealSsid(WifiInfo currentWifiInfo) {
        AppLog.debug(TAG, String.format("get real SSID for: %s", currentWifiInfo));
        String ssid = "";
        if (currentWifiInfo != null && !TextUtils.isEmpty(currentWifiInfo.getBSSID())) {
            ssid = currentWifiInfo.getSSID();
            if (!TextUtils.isEmpty(ssid) && ssid.startsWith("\"") && ssid.endsWith("\"") && !currentWifiInfo.toString().contains(ssid)) {
                ssid = ssid.substring(1, ssid.length() - 1);
                AppLog.debug(TAG, String.format("SSID is surrounded by double quotation, real SSID=[%s]", ssid));
            } else if (TextUtils.isEmpty(ssid)) {
                ssid = "";
            }
        }
        return ssid;
    }

    /**
     * Asks the pager to scroll one page to the right. Bounds are not checked here.
     */
    final void goNextPage() {
        int currentIndex = viewPager.getCurrentItem();
        int pageCount = viewPager.getChildCount();
        viewPager.scrollToPage(currentIndex + 1, true);
    }

    /**
     * Does nothing on the first page.
     */
    private void goPreviousPage() {
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex > 0) {
            viewPager.scrollToPage(currentIndex - 1, true);
        }
    }

    /**
     * Returns false when the back key was used up by the tips layer. The failure overlay stays up
     * when it is showing, so back cannot hide it. True means there was nothing to close.
     */
    private boolean hideTips() {
        if (tipsLayout.getVisibility() == View.VISIBLE) {
            stopBackgroundAnimation(scanTipLayout.findViewById(R.id.qrcode_scaning));
            if (findViewById(R.id.addnew_failed).getVisibility() != View.VISIBLE) {
                tipsLayout.setVisibility(View.GONE);
            }
            return false;
        }
        return true;
    }

    private void clearFirstLaunch() {
        PreferenceStore preference = PreferenceStore.getInstance(activity, "GeneralInfo");
        preference.put("com.closeli.ipc.stb.gzgd.FirstLaunch", false);
        preference.commit();
    }

    /**
     * Writes the count and up to five entries as indexed keys. With three names, keys 0 to 2 are
     * written and older keys 3 and 4 stay, but loading reads only as many as the stored count.
     */
    public synchronized boolean saveWifiNameHistory() {
        PreferenceStore sp = PreferenceStore.getInstance(activity, "GeneralInfo");

        int count = wifiNameHistory.size() > 5 ? 5 : wifiNameHistory.size();
        sp.put("wifi_name_history_size", count);
        AppLog.info(TAG, "saveWifiNameHistory() : " + wifiNameHistory);
        for (int i = 0; i < count; i++) {
            sp.remove("wifi_name_history_item_" + i);
            sp.put("wifi_name_history_item_" + i, wifiNameHistory.get(i));
        }
        sp.commit();

        wifiNameAdapter.notifyDataSetChanged();
        return true;
    }
   
    /**
     * A name already in the history moves to the top and the saved entries are rewritten. A new
     * name goes in first, and a sixth entry is dropped from both lists. For example, [A,B,C,D,E]
     * plus F gives [F,A,B,C,D]. Filtering by the new name then refreshes the drop-down.
     */
    public synchronized void addWifiNameHistory() {
        String name = wifiNameEdit.getText().toString();
        AppLog.info(TAG, "addWifiNameHistory() : name :" + name + "  " + wifiNameHistory);

        boolean bfound = false;
        for (int i = 0; i < wifiNameHistory.size(); i++) {
            if (name.equals(wifiNameHistory.get(i))) {
                moveHistoryToTop(i);
                bfound = true;
                break;
            }
        }

        if (bfound == false) {
            wifiNameHistory.add(0, name);
            if (wifiNameHistory.size() > 5) {
                String removedName = wifiNameHistory.remove(5);
                for (int i = 0; i < filteredWifiNames.size(); i++) {
                    if (removedName.equals(filteredWifiNames.get(i))) {
                        filteredWifiNames.remove(i);
                    }
                }

            }
            filterWifiNames(name);
        }

        saveWifiNameHistory();
    }

    /**
     * Shifts the entries above i down by one and puts entry i first, so [A,B,C] with i=2 becomes
     * [C,A,B]. Index 0 is left unchanged.
     */
    public void moveHistoryToTop(int i) {
        if (i > 0) {
            String temp = wifiNameHistory.get(i);
            for (; i > 0; i--) {
                wifiNameHistory.set(i, wifiNameHistory.get(i - 1));
            }
            wifiNameHistory.set(0, temp);
        }
    }

    /**
     * Rebuilds the history from the stored count and indexed keys, and the filtered list starts as
     * the whole history.
     */
    public void loadWifiNameHistory(Context context) {
        PreferenceStore sp = PreferenceStore.getInstance(activity, "GeneralInfo");
        wifiNameHistory.clear();
        int size = sp.getInt("wifi_name_history_size", 0);
        for (int i = 0; i < size; i++) {
            String name = sp.getString("wifi_name_history_item_" + i, null);
            wifiNameHistory.add(name);
        }
        filteredWifiNames.addAll(wifiNameHistory);
    }

    /**
     * Any earlier progress dialog is closed first, so at most one shows. It is indeterminate and
     * cannot be cancelled by the user.
     */
    final void showProgress(int messageId) {
        dismissProgress();
        progressDialog = ProgressDialog.show(activity, null, getString(messageId), true, false);
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The FirstLaunch flag is cleared on the first pass through here. The user goes to login when
     * they came from sign-up, and otherwise to the main drawer for phone or tablet. The finished
     * flag keeps finish() from running twice.
     */
    final void finishToMain() {
        boolean isFirst = PreferenceStore.getInstance(activity, "GeneralInfo").getBoolean("com.closeli.ipc.stb.gzgd.FirstLaunch", true);
        Intent intent = new Intent();
        if (isFirst) {
            if (hasShownPrepareTip) {
                intent.setClass(activity, LoginActivity.class);
            } else {
                intent.setClass(activity, DeviceUtils.isPhone(activity) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class);
            }
            clearFirstLaunch();
        } else {
            if (hasShownPrepareTip) {
                intent.setClass(activity, LoginActivity.class);
            } else {
                intent.setClass(activity, DeviceUtils.isPhone(activity) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }
        }
        activity.startActivity(intent);

        if (!finished) {
            finished = true;
            activity.finish();
        }
    }

    /**
     * A remote check only happens for one product type with update checking enabled. Otherwise
     * message 1, success, is posted straight away.
     */
    final void requestCameraCheck() {
        if (AppConfig.productType == ProductType.Closeli && AppConfig.checkCameraUpdate) {
            // Clearing the flag first means it turns true only when this check's answer reaches
            // onCameraChecked.
            cameraChecked = false;
            SessionUtils.checkCamera(deviceId, cameraInfoCallback);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Any touch on the pager hides the soft keyboard. Returning false lets the pager still handle
     * the swipe.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            DeviceUtils.hideKeyboard(activity, activity.getCurrentFocus());
            return false;
        }

    };

    /**
     * Signals 0 to 3 each have an icon, 4 and 5 share the strongest, and any other value falls
     * back to the weakest. Each bitmap is decoded once and kept until onDestroyView recycles it.
     */
    Bitmap getWifiIconBitmap(boolean secured, int signal) {
        Bitmap bitmap = null;

        if (secured) {
            switch (signal) {
                case 0:
                    if (bitmapWifi0e == null)
                        bitmapWifi0e = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0e);
                    bitmap = bitmapWifi0e;
                    break;

                case 1:
                    if (bitmapWifi1e == null)
                        bitmapWifi1e = BitmapFactory.decodeResource(getResources(), R.drawable.wifi1e);
                    bitmap = bitmapWifi1e;
                    break;

                case 2:
                    if (bitmapWifi2e == null)
                        bitmapWifi2e = BitmapFactory.decodeResource(getResources(), R.drawable.wifi2e);
                    bitmap = bitmapWifi2e;
                    break;

                case 3:
                    if (bitmapWifi3e == null)
                        bitmapWifi3e = BitmapFactory.decodeResource(getResources(), R.drawable.wifi3e);
                    bitmap = bitmapWifi3e;
                    break;

                case 4:
                case 5:
                    if (bitmapWifi4e == null)
                        bitmapWifi4e = BitmapFactory.decodeResource(getResources(), R.drawable.wifi4e);
                    bitmap = bitmapWifi4e;
                    break;

                default:
                    if (bitmapWifi0e == null)
                        bitmapWifi0e = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0e);
                    bitmap = bitmapWifi0e;
                    break;
            }
        } else {
            switch (signal) {
                case 0:
                    if (bitmapWifi0 == null)
                        bitmapWifi0 = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0);
                    bitmap = bitmapWifi0;
                    break;

                case 1:
                    if (bitmapWifi1 == null)
                        bitmapWifi1 = BitmapFactory.decodeResource(getResources(), R.drawable.wifi1);
                    bitmap = bitmapWifi1;
                    break;

                case 2:
                    if (bitmapWifi2 == null)
                        bitmapWifi2 = BitmapFactory.decodeResource(getResources(), R.drawable.wifi2);
                    bitmap = bitmapWifi2;
                    break;

                case 3:
                    if (bitmapWifi3 == null)
                        bitmapWifi3 = BitmapFactory.decodeResource(getResources(), R.drawable.wifi3);
                    bitmap = bitmapWifi3;
                    break;

                case 4:
                case 5:
                    if (bitmapWifi4 == null)
                        bitmapWifi4 = BitmapFactory.decodeResource(getResources(), R.drawable.wifi4);
                    bitmap = bitmapWifi4;
                    break;

                default:
                    if (bitmapWifi0 == null)
                        bitmapWifi0 = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0);
                    bitmap = bitmapWifi0;
                    break;
            }
        }

        return bitmap;
    }

    /**
     * Stops the stream but leaves soundStreamId set, so resumeSound can tell a sound was playing
     * and replay it.
     */
    @Override
    protected void onPause() {
        if (soundStreamId != -1) {
            soundPlayer.stop(soundStreamId);
        }
        if (mediaPlayer != null) {
            if (soundStateIndex == stateScan) {
                mediaPlayer.pause();
            }
        }

        super.onPause();
    }

    /**
     * Replays the last sound index when a stream was active before the pause. The media player
     * restarts only for sound index 3.
     */
    private void resumeSound() {
        if (soundPlayer != null) {
            if (soundStreamId != -1) {
                if (soundStateIndex != -1) {
                    soundStreamId = soundPlayer.play(soundStateIndex);
                }
            }

            if (mediaPlayer != null) {
                if (soundStateIndex == stateScan) {
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * Only camera type 1 gets sounds. Music volume is set to its maximum minus five, so a maximum
     * of 15 gives 10. Other types leave soundPlayer null and every startSoundState call returns at
     * once.
     */
    private void initSound() {
        if (1 == cameraType) {
            AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 5, 0);

            soundPlayer = SoundPlayer.getInstance(activity);
            for (int i = 0; i < qrcodeFrameResIds.length; ++i) {
                soundPlayer.load(i, qrcodeFrameResIds[i]);
            }
        }
    }

    /**
     * With a stream active, the old one is stopped and the new one is played on the calling
     * thread. The first play runs on a new background thread, and both paths record the stream id
     * and index.
     */
    final void startSoundState(final int state) {
        if (soundPlayer == null) {
            return;
        }

        if (soundStreamId != -1) {
            soundPlayer.stop(soundStreamId);
            soundStreamId = soundPlayer.play(state);
            soundStateIndex = state;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    soundStreamId = soundPlayer.play(state);
                    soundStateIndex = state;
                }
            }).start();
        }
    }

    /**
     * True only when a scan with checkChange set recorded a connected network above 4000 MHz.
     */
    final boolean hasFiveGhzWifi() {
        if (connectedWifi != null) {
            if (isFiveGhzFrequency(connectedWifi.frequency)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Treats anything above 4000 MHz as 5 GHz, so 2437 gives false and 5180 gives true.
     */
    private boolean isFiveGhzFrequency(int frequency) {
        if (frequency > 4000) {
            return true;
        }

        return false;
    }

    /**
     * Nothing is sent without a token. Both response paths (purchase callback and XMPP listener)
     * finish the activity on success and offer to retry on failure.
     */
    private void sendSetupRequest(String longToken, int cmdTypeId, Object message) {
    	if (longToken == null || "".equals(longToken)) {
            return;
    	}
        // The progress dialog is shown before the request goes out. AppConfig decides which
        // channel carries the command.
        showProgress(R.string.connecting_message); 
        if (AppConfig.usePurchaseChannel) {
        	PurchaseManager.sendCommand(longToken, 1824, cmdTypeId, message, purchaseCallback);
        } else {
        	XmppClient.send(longToken, new XmppRequest(1824, cmdTypeId, message), xmppListener);
        }
    }

    /**
     * The receiver registered here is unregistered in onDestroyView, and the two must stay paired.
     */
    public SetUpHorizontalPage(Activity mContext, View v) {
		super(mContext, v);

    	IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.NetworkStateChanged");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.NetworkConnectedChanged");
        activity.registerReceiver(wifiStateReceiver, intentFilter);
    }

    @Override
	protected void onCreateView() {

        PreferenceStore sp = PreferenceStore.getInstance(activity, "GeneralInfo");
        super.onCreateView();

        rootView.setBackgroundColor(getResources().getColor(R.color.closeli_bg));

        if (AppConfig.productType == ProductType.CloseliSMB) {
        	   username = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.username");
        } else {
        String userName = sp.getString("SmbPhoneNumber", null);
        if (!TextUtils.isEmpty(userName)) {
            username = userName;
        }else{  
    	username = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.username");
        }
        }
        password = sp.getString("com.closeli.ipc.stb.gzgd.password", "");
        deviceId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        hasShownPrepareTip= getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.FromSignUp", false);
        qrCodeForAddCamera = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.qrcodeisforaddcamera", true);

        m_shortToken = sp.getString("com.closeli.ipc.stb.gzgd.shorttoken", null);
        cameraType = getIntent().getIntExtra("com.closeli.ipc.stb.gzgd.AddHeMuCameraType", 0);
        
        pageIndex = 0;
        initPager(!qrCodeForAddCamera);
        initViews();
        initSound();
        
        // Removed again in onDestroyView.
        ConnectionMonitor.addListener(cameraListener);

        // The Check overlay opens at start only when adding a camera and the user has not turned
        // the tip off. Sound 0 then plays for camera type 1.
        if (sp.getBoolean("ShowPreparetip", true) && qrCodeForAddCamera) {
            showSetupState(SetupState.Check);
        }
        startSoundState(0);
	}

    @Override
	protected void onShow() {
		super.onShow();
	    refreshCurrentWifi(true);
	    resumeSound();
	}

    @Override
	protected void onDestroyView() {
		super.onDestroyView();
		
		dismissProgress();

	    activity.unregisterReceiver(wifiStateReceiver);
	    if (currentDialog != null) {
	        currentDialog.dismiss();
	        currentDialog = null;
	    }

	    try {
	        if (bitmapWifi0e != null) {
	            bitmapWifi0e.recycle();
	        }
	        if (bitmapWifi1e != null) {
	            bitmapWifi1e.recycle();
	        }
	        if (bitmapWifi2e != null) {
	            bitmapWifi2e.recycle();
	        }
	        if (bitmapWifi3e != null) {
	            bitmapWifi3e.recycle();
	        }
	        if (bitmapWifi4e != null) {
	            bitmapWifi4e.recycle();
	        }

	        if (bitmapWifi0 != null) {
	            bitmapWifi0.recycle();
	        }
	        if (bitmapWifi1 != null) {
	            bitmapWifi1.recycle();
	        }
	        if (bitmapWifi2 != null) {
	            bitmapWifi2.recycle();
	        }
	        if (bitmapWifi3 != null) {
	            bitmapWifi3.recycle();
	        }
	        if (bitmapWifi4 != null) {
	            bitmapWifi4.recycle();
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	    if (qrCodeGenerator != null) {
	    	qrCodeGenerator.release();
	        qrCodeGenerator = null;
	    }
	    if (stepIndicator != null) {
	        stepIndicator.release();
	    }
	    if (scanCameras != null) {
	        scanCameras.clear();
	        scanCameras = null;
	    }
        if (scanTask != null) {
            scanTask.cancel(true);
            scanTask = null;
        }

        // Drops pending handler messages so none reaches the page after teardown.
        handler.removeCallbacksAndMessages(null);
        scanResultList.clear();
        AppLog.info(TAG, "removePeerChangedListener");
        if (qrCodeForAddCamera) {
            if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
                EventTracker.endTimedEvent("Add camera button tapped");
            } else if (AppConfig.productType.getAnalyticsType().equals("Umeng")) {
                Date endTime = new Date();
                AnalyticsReporter.onEventValue("Add_camera_button_tapped", null, Integer.parseInt(
                        String.valueOf((endTime.getTime() - startTime.getTime()) / 1000)));

            }
        }
        
        ConnectionMonitor.removeListener(cameraListener);
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

	}

    @Override
	public boolean onBackPressed() {
        if (hideTips()) {
            if (setupStep == SetupStep.Step_Prepare0 || (!qrCodeForAddCamera && setupStep == SetupStep.Step_Prepare1)) {
                if (!finished) {
                    finished = true;
                    activity.finish();
                }
            } else {
                if (setupStep != SetupStep.Step_Waiting) {
                	DeviceUtils.hideKeyboard(activity, activity.getCurrentFocus());
                    goPreviousPage();
                }
            }
        }
	    return true;
	}

    BroadcastReceiver wifiStateReceiver = new SetUpHorizontalPage$12(this);

    CameraEventListener cameraListener = new SetUpHorizontalPage$43(this);

    private final XmppResponseListener xmppListener = new SetUpHorizontalPage$45(this);

    private PurchaseCallback purchaseCallback = new SetUpHorizontalPage$46(this);

    /**
     * The result is recorded before message 1 is posted, so the success handling already sees
     * needsUpgrade.
     */
    private final CameraCheckListener cameraInfoCallback = new CameraCheckListener() {
        @Override
        public void onChecked(CheckCameraRet result) {
            onCameraChecked(result);
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * The time zone is pushed to the camera only when the setting is enabled, the user did not
     * pick one, the deviceId is known and the camera is online. In that case the page finishes from
     * the response callback. In every other case it finishes here. The last-type preference is
     * reset to -1 on both paths.
     */
    public void finishSetupFlow() {
    	reportSettingsChanged();

        if (AppConfig.timeZoneSettingEnabled && !timeZoneSelected && !TextUtils.isEmpty(deviceId) && ConnectionMonitor.isOnline(deviceId)) {
            TimeZone timeZone = TimeZone.getDefault();
            // When time zones are limited, the default zone must be in the app's list or a fixed
            // fallback zone is used. An empty list skips the check.
            if (AppConfig.limitTimeZones) {
                boolean found = false;
                List<HashMap<String, Object>> timeZones = TimeZoneUtils.getTimeZoneList(activity, false);
                if (timeZones.size() > 0) {
                    for (HashMap<String, Object> nextTZone : timeZones) {
                        if (timeZone.getID().equalsIgnoreCase(
                                String.valueOf(nextTZone.get("id")))) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        timeZone = TimeZone
                                .getTimeZone("America/Los_Angeles");

                    }

                }
            }

            // The request is the zone id, its GMT offset text, the word "offset" and the current
            // offset in seconds including daylight saving, so a UTC+8 zone ends with "offset
            // 28800".
            String setTimeZoneRequest = timeZone.getID() + " " + TimeZoneUtils.getGmtOffset(timeZone) + " offset " + timeZone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
            sendSetupRequest(deviceId, 1, setTimeZoneRequest);
        } else if (!finished) {
            finished = true;
            activity.finish();
        }
        PreferenceStore.getInstance(activity, "GeneralInfo").put("com.closeli.ipc.stb.gzgd.AddHeMuCameraLastType", -1).commit();
    }

    /**
     * Maps the two change flags to one of four analytics results and logs it through the
     * configured analytics type.
     */
    private void reportSettingsChanged() {
        Map<String, String> hashMap = new HashMap<String, String>();
        String result = "";
        if (timeZoneChanged && nameChanged) {
            result = "change name and timezone";
        } else if (!timeZoneChanged && !nameChanged) {
            result = "no change name and timezone";
        } else if (!timeZoneChanged && nameChanged) {
            result = "change name only";
        } else if (timeZoneChanged && !nameChanged) {
            result = "change timezone only";
        }
        if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
            hashMap.put("result", "" + result);
            EventTracker.logEventParams("Screen: set camera details", hashMap);
        } else {
            hashMap.put("result", "" + result);
            AnalyticsReporter.onEventParams("Screen_set_camera_details", hashMap);
        }
    }

    /**
     * A null result clears the stored update info. A non-null one updates the existing object or a
     * new one. needsUpgrade can only be raised here.
     */
    public void onCameraChecked(CheckCameraRet cameraInfo) {
        if (cameraInfo != null) {
            if (cameraUpdateInfo == null) {
                cameraUpdateInfo = new CameraUpdateInfo();
            }

            cameraUpdateInfo.update(cameraInfo);
        } else {
            cameraUpdateInfo = null;
        }

        if (cameraUpdateInfo != null) {
            if (cameraUpdateInfo.isUpgradeNeeded()) {
                needsUpgrade = true;
            }
        }

        cameraChecked = true;

    }

    /**
     * "wpa2" is tested before "wpa" because every WPA2 label also contains "wpa", so "WPA/WPA2"
     * gives "2\n". Anything unmatched, including an empty label, gives "0\n". Each code ends with
     * a newline.
     */
    private String securityTypeCode(String dataSource) {
        String data = dataSource.toLowerCase();
        if (!TextUtils.isEmpty(data) && data.contains("wpa2")) {
            return "2\n";
        } else if (!TextUtils.isEmpty(data) && data.contains("wpa")) {
            return "1\n";
        } else if (!TextUtils.isEmpty(data) && data.contains("wep")) {
            return "3\n";
        }
        return "0\n";
    }

    /**
     * Preselects the item whose name matches the current label, or item 0 when none matches.
     * Tapping an item sets the label and closes the dialog, and both buttons only close it.
     */
    final void showSecurityChoice() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        final SecurityChoiceAdapter adapter = new SecurityChoiceAdapter(this);
        int selected = 0;
        String securityStr = hiddenSsidText.getText().toString();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (securityStr.equals(adapter.getSecurityName(i))) {
                selected = i;
                break;
            }
        }

        AlertDialog choiceDialog = DialogBuilder.newBuilder(activity).setTitle(R.string.setup_security)
                .setSingleChoiceItems(adapter, selected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        hiddenSsidText.setText(adapter.getSecurityName(which));
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        currentDialog = choiceDialog;
        currentDialog.setCancelable(true);
        currentDialog.show();
    }

    /**
     * Request code 4 is the location request from checkLocationPermission. After a grant the check
     * runs again and moves on to the GPS test. Any denial shows a tip instead.
     */
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionUtils.isAllGranted(grantResults)) {
            switch (requestCode) {
                case 4:
                    checkLocationPermission();
                    break;
                default:
                    break;
            }
        } else {
            PermissionUtils.showDeniedTip(activity, permissions, requestCode);
        }
    }

    /** Whether the network set up is the one used last. */
    boolean isLastWifi() {
        // After a success, addWifiNameHistory puts the entered name first, so this is true right
        // after that.
        return !wifiNameHistory.isEmpty() && wifiNameHistory.get(0).equals(wifiNameEdit.getText().toString());
    }

    /**
     * The old dialog is dismissed before the field is replaced. Cancel just closes, and OK calls
     * the listener, which must not be null at that point.
     */
    final void showDialog(int titleId, int messageId, boolean cancelable, final PositiveButtonListener listener) {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        currentDialog = DialogBuilder.newBuilder(activity).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> listener.onPositiveClick())
                .setNegativeButton(R.string.btn_cancel, null).create();
        currentDialog.setCancelable(cancelable);
        currentDialog.show();
    }
}
