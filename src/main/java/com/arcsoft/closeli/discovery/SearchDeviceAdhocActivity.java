/*
 * Sets up cameras over a camera's own network. It asks the first camera passed in for the Wi-Fi
 * networks it can see, lets the user send network and account credentials to every camera, and
 * then either chooses where recordings are stored or checks that the camera has joined the
 * account. The screen moves between stateSearching and stateConnecting: the Next button,
 * onStateEnter and onStateBack pick the step, and showSearchState and showDoneState swap the
 * layouts. Replies arrive as broadcasts in settingsReceiver and networkReceiver and as
 * DeviceSearchListener callbacks. Changes to the lists behind the adapter go through uiHandler so
 * they happen on the main thread.
 */
package com.arcsoft.closeli.discovery;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.account.AccountResultCallback;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.account.FileTransferCallback;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.data.ConnectResult;
import com.arcsoft.closeli.data.WifiNetwork;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.service.ServiceUtils;
import com.arcsoft.closeli.setting.SetStorageTask;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.ActivityState;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ActivityStateTracker;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.CheckableRelativeLayout;
import com.arcsoft.closeli.widget.PullToRefreshListView;
import com.arcsoft.closeli.widget.RefreshListener;
import com.arcsoft.esd.DeviceInfo;
import com.closeli.ipc.stb.gzgd.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class SearchDeviceAdhocActivity extends BaseActivity implements DeviceSearchListener {

    /**
     * Account credentials and tokens read from the launching intent. They are passed to every
     * login call here and, wrapped in AccountInfo or AccountInfo2, sent to the cameras.
     */
    String cloudToken;
    String unifiedId;
    String userName;
    String password;
    /**
     * The single progress dialog on screen. showProgress replaces it and dismissProgress sets it
     * back to null, so any path can call dismissProgress without checking first.
     */
    private ProgressDialog progressDialog;
    private LinearLayout searchTipsLayout;
    private LinearLayout wifiConfigTipsLayout;
    private LinearLayout storageDestinationLayout;
    private LinearLayout storageDestinationLayout2;
    private LinearLayout adHocCompletedLayout;
    private PullToRefreshListView deviceListView;
    /**
     * showSearchState builds a fresh adapter each time the search screen opens. onResume and
     * uiHandler call notifyDataSetChanged on it, so it must exist before the first resume;
     * onCreate makes sure of that by calling showSearchState.
     */
    DeviceListAdapter deviceAdapter;
    BaseAsyncTask<?, ?, ?> searchTask;
    /**
     * Created by the first startWifiSearch and reused after that. The storage and account requests
     * sent to the cameras also go through this instance, so those paths expect a scan to have
     * started first. onDestroy stops it.
     */
    WifiSearcher wifiSearcher;
    /**
     * The network most recently sent to the cameras from the connect dialog. selectedSsid marks
     * which wifiList row shows as connected and is reset to null whenever a scan starts.
     * showDoneState reads selectedWifi's name.
     */
    WifiNetwork selectedWifi;
    String selectedSsid;
    String pendingSsid;
    LinearLayout searchNextLayout;
    private ToggleButton storageToggle;
    ListView nasListView;
    ImageButton chooseCloudButton;
    AlertDialog alertDialog;
    /**
     * Intent flag for change mode. In this mode the cloud row runs SetStorageTask on the account's
     * cameras instead of sending requests to the cameras found on this screen.
     */
    boolean changeStorage;
    /**
     * Progress of a storage change for each camera, keyed by device id. ITEM_NONE (0) means
     * pending, ITEM_SELECTED (1) means succeeded and NO_SELECTION (-1) means failed. It stays null
     * until the cloud row is first clicked in change mode.
     */
    HashMap<String, Integer> connectStatusMap;

    /**
     * getWifiIcon and getArrowBitmap decode these icons on first use and cache them here.
     * onDestroy recycles each one that was loaded.
     */
    private Bitmap loadingBitmap;
    private Bitmap wifi0EncryptedIcon;
    private Bitmap wifi1EncryptedIcon;
    private Bitmap wifi2EncryptedIcon;
    private Bitmap wifi3EncryptedIcon;
    private Bitmap wifi4EncryptedIcon;
    private Bitmap wifi0Icon;
    private Bitmap wifi1Icon;
    private Bitmap wifi2Icon;
    private Bitmap wifi3Icon;
    private Bitmap wifi4Icon;
    private Bitmap arrowBitmap;

    /**
     * Names for the first three cases in getWifiIcon. Levels 3 to 5 are matched there as literal
     * numbers.
     */
    private final int wifiLevel0 = 0;
    private final int wifiLevel1 = 1;
    private final int wifiLevel2 = 2;
    /**
     * Message codes for uiHandler: 6 appends a found camera, 7 only redraws the list, and 8
     * attaches a loaded camera image. Code 0 also redraws.
     */
    private final int msgRefreshList = 6;
    private final int msgNotifyAdapter = 7;
    private final int msgUpdateIcon = 8;

    /**
     * The two steps of the flow. Every switch on currentState handles only these two values.
     */
    private final int stateSearching = 1002;
    private final int stateConnecting = 1004;
    int currentState;

    /**
     * Means "nothing chosen" for selectedIndex, and also "failed" inside connectStatusMap.
     */
    private final int NO_SELECTION = -1;

    /**
     * Pending and succeeded markers for connectStatusMap entries.
     */
    private final int ITEM_NONE = 0;
    private final int ITEM_SELECTED = 1;

    /**
     * logTag is the key for the ActivityStateTracker state that decides whether dialogs may be
     * shown. activityTag only labels log lines.
     */
    private final String logTag = SearchDeviceAdhocActivity.class.getSimpleName();
    private final String activityTag = "SearchDeviceTbActivity";
    /**
     * Bundle key for the image file path carried by msgUpdateIcon.
     */
    private final String ItemImagePath = "ItemImagePath";
    /**
     * When set, the flow always ends on the login screen, whatever finishAndNavigate is asked for.
     */
    private boolean fromSignUp = false;

    /**
     * Cameras to set up. onCreate replaces this list with the one passed in the intent, and
     * msgRefreshList extends it on the main thread. newDevices holds the storage servers reported
     * to onStorageServerFound.
     */
    ArrayList<DeviceItem> devices = new ArrayList<DeviceItem>();
    ArrayList<DeviceItem> newDevices = new ArrayList<DeviceItem>();
    /**
     * Networks reported by the camera, followed by a placeholder row appended after each load.
     * When a network is marked connected, the row at the last index is treated as that
     * placeholder.
     */
    ArrayList<WifiNetwork> wifiList = new ArrayList<WifiNetwork>();

    /**
     * Credential results for the current round, keyed by camera srcId. A later reply for the same
     * camera replaces the earlier one. The summary runs once there is one entry per camera in
     * devices. The map is cleared before each new round.
     */
    Map<String, ConnectResult> connectResults = new HashMap<String, ConnectResult>();
    private Object lock = new Object();
    /**
     * Row of the chosen storage server in nasListView, or NO_SELECTION when the cloud is chosen.
     */
    int selectedIndex = NO_SELECTION;

    /**
     * Set just before finish() so finishAndNavigate finishes the activity only once, even when a
     * later callback reaches it again.
     */
    private boolean finished = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener is added before super.onCreate and removed in onDestroy. Error events from
        // ConnectionMonitor therefore reach statusListener for the whole life of the screen.
        ConnectionMonitor.addListener(statusListener);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_device_adhoc_tbl);

        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_loading);
        userName = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.username");
        password = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.password");
        cloudToken = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.cloudtoken");
        unifiedId=getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.unifiedID");
        fromSignUp = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.FromSignUp", false);
        // Replaces the default empty list. Every later step walks this list, and startWifiSearch
        // uses the address of its first entry.
        devices = (ArrayList<DeviceItem>) getIntent().getSerializableExtra("com.closeli.ipc.stb.gzgd.DeviceList");
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        changeStorage = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.ChangeStorage", false);

        // The views must exist before showSearchState toggles them, and showSearchState creates
        // the adapter that onResume uses later.
        initViews();

        currentState = stateSearching;
        // The true argument also starts the first Wi-Fi scan through startWifiSearch.
        showSearchState(true);

        // Network state only matters for the mode-2 wait after credentials are sent; see
        // networkReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.closeli.ipc.stb.gzgd.NetworkStateChanged");
        this.registerReceiver(networkReceiver, filter);

        // Camera and storage replies all come in through this receiver. onDestroy unregisters both
        // receivers.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.SetDeviceName");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.GetWifiInfoCompleted");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.SetWifiAccountCompleted");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.logincompleted");
        intentFilter.addAction("com.closeli.ipc.stb.gzgd.SetRecordDevice");
        this.registerReceiver(settingsReceiver, intentFilter);
    }



    /**
     * One branch per action: camera rename, Wi-Fi list, credential result and storage result. The
     * first three compare the action ignoring case. The storage branch matches SetRecordDevice
     * exactly.
     */
    private BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetDeviceName")) {
                String srcId = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                boolean configResult = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);
                String title = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.devicename");
                // Only the first camera whose id matches, ignoring case, is renamed. A failed
                // result or a missing id leaves the list unchanged.
                if (configResult && srcId != null) {
                    for (DeviceItem device : devices) {
                        if (srcId.equalsIgnoreCase(device.getSrcId())) {
                            device.setName(title);
                            refreshDeviceList();
                            break;
                        }
                    }
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.GetWifiInfoCompleted")) {
                // Ends both the pull-to-refresh and the progress dialog that startWifiSearch
                // opened, whether or not a list came back.
                onRefreshDone();
                dismissProgress();
                Bundle b = intent.getExtras();
                ArrayList<DiscoveryMessage.WifiInfo> wifinfos = b.getParcelableArrayList("com.closeli.ipc.stb.gzgd.WifiInfoList");
                if (wifinfos != null) {
                    // The list is replaced as a whole and the placeholder row is appended last.
                    // The credential branch depends on the placeholder being at the final index
                    // when it marks a network connected.
                    wifiList.clear();
                    for (DiscoveryMessage.WifiInfo wifiInfo : wifinfos) {
                        WifiNetwork wifiNetwork = new WifiNetwork(SearchDeviceAdhocActivity.this, wifiInfo);
                        wifiList.add(wifiNetwork);
                    }
                    wifiList.add(WifiNetwork.createPlaceholder(SearchDeviceAdhocActivity.this, ""));
                    uiHandler.sendEmptyMessage(msgNotifyAdapter);
                } else {
                    // When no list arrives, the networks shown before stay on screen.
                    DeviceUtils.showToast(SearchDeviceAdhocActivity.this, getString(R.string.get_wifi_failed));
                }
            } else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetWifiAccountCompleted")) {
                synchronized (connectResults) {
                    String srcId = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
                    String title = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.Title");
                    boolean configResult = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);
                    // In mode 2 each camera's reply is handled as it arrives. A failure hides the
                    // sending tip and shows an error. A success waits for the phone to lose its
                    // network before showing Next.
                    if (AppConfig.productType.getMode() == 2 ) {
                        {
                            if (!configResult) {
                                postTipVisibility(false);
                                showInfoDialog(getString(R.string.set_wifi_failed));
                            } else {
                                // The wait runs off the main thread because it sleeps.
                                // networkReceiver sets networkDown on the main thread, which is
                                // why that field is volatile. The check repeats every 500 ms, so
                                // Next appears only after a network-down broadcast has arrived.
                                Thread checkWifiThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // the camera leaves its ad hoc network once it has taken the settings
                                        while (!networkDown) {
                                            try {
                                                Thread.sleep(500);
                                            } catch (InterruptedException e) {
                                                // An interrupt ends the wait and reports failure.
                                                // The dialog is posted to the main thread because it
                                                // cannot be built on this worker.
                                                uiHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showInfoDialog(getString(R.string.set_wifi_failed));
                                                    }
                                                });
                                                return;
                                            }
                                        }
                                        // postTipVisibility posts to the main thread itself, so it
                                        // can be called from this worker.
                                        postTipVisibility(true);
                                    }
                                });
                                checkWifiThread.setName("WaitWifiDisconnect");
                                checkWifiThread.start();
                            }
                        }
                    } else {
                        // In other modes one result is kept per camera, and the summary is built
                        // only when the count equals devices.size(). Example: with two cameras,
                        // the first reply only stores an entry and the second triggers the
                        // summary.
                        connectResults.put(srcId, new ConnectResult(title, configResult));
                        if (connectResults.size() == devices.size()) {
                            dismissProgress();
                            StringBuilder success = new StringBuilder();
                            StringBuilder failed = new StringBuilder();
                            for (String key : connectResults.keySet()) {
                                if (connectResults.get(key).isSucceeded()) {
                                    success.append("\n\t" + connectResults.get(key).getTitle());
                                } else {
                                    failed.append("\n\t" + connectResults.get(key).getTitle());
                                }
                            }
                            // When every camera succeeded, the tip is hidden, Next is shown and
                            // the chosen network's row is marked connected. The comparison with
                            // the last index keeps the placeholder row from being marked; a match
                            // at any other index is set connected.
                            if (failed.length() == 0) {
                                postTipVisibility(true);
                                for (WifiNetwork wifi : wifiList) {
                                    if (wifi.getSsid().equalsIgnoreCase(selectedSsid)) {
                                        wifi.setConnected(wifiList.indexOf(wifi) == wifiList.size() - 1 ? false : true);
                                        uiHandler.sendEmptyMessage(msgNotifyAdapter);
                                        break;
                                    }
                                }
                            } else {
                                // When some cameras failed, the dialog lists successful titles
                                // under the connected label and failed ones under the disconnected
                                // label, each title on its own indented line. The results are then
                                // dropped so a new attempt starts from an empty map.
                                success.insert(0, getString(R.string.connected) + ":");
                                failed.insert(0, getString(R.string.disconnected) + ":");
                                String message = success.toString() + "\n\n" + failed.toString();
                                showInfoDialog(message);
                                connectResults.clear();
                            }
                        }
                    }
                }
            } else if (!action.equals("com.closeli.ipc.stb.gzgd.logincompleted")
                    && action.equals("com.closeli.ipc.stb.gzgd.SetRecordDevice")) {
                // Storage replies update connectStatusMap only for ids that the cloud row click
                // placed there. Replies for other ids, or replies arriving before the map exists,
                // are ignored.
                String id = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
                if (connectStatusMap != null && connectStatusMap.containsKey(id)) {
                    boolean result = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);
                    if (result) {
                        // Success becomes ITEM_SELECTED and failure becomes NO_SELECTION, so any
                        // entry still at ITEM_NONE is still waiting.
                        connectStatusMap.put(id, ITEM_SELECTED);
                    } else {
                        connectStatusMap.put(id, NO_SELECTION);
                    }

                    // The round is complete only when no entry is still ITEM_NONE, and successful
                    // only when none is NO_SELECTION. Example: {A:1, B:0} is not complete. After B
                    // fails, {A:1, B:-1} is complete but not successful, so a toast shows and the
                    // map is kept; the next cloud click then resends to B only.
                    boolean completed = true;
                    boolean success = true;
                    for (String deviceId : connectStatusMap.keySet()) {
                        if (connectStatusMap.get(deviceId) == ITEM_NONE) {
                            completed = false;
                            break;
                        } else {
                            if (connectStatusMap.get(deviceId) == NO_SELECTION) {
                                success = false;
                            }
                        }
                    }
                    if (completed) {
                        if (success) {
                            // The destination is read from this last reply and saved only after
                            // every camera has succeeded, and the cloud radio icon is updated to
                            // match. The map is then cleared, so the next click starts again from
                            // ConnectionMonitor.cameras.
                            String storage = intent.getStringExtra("com.closeli.ipc.stb.gzgd.StorageDestination");
                            if (storage != null) {
                                PreferenceStore generalSP = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
                                generalSP.put("com.closeli.ipc.stb.gzgd.StorageDestination", storage).commit();
                                if (chooseCloudButton != null) {
                                    if (storage.equals("ArcSoftCloud")) {
                                        chooseCloudButton.setImageResource(R.drawable.setup_3_radio_c);
                                    } else {
                                        chooseCloudButton.setImageResource(R.drawable.setup_3_radio_n);
                                    }
                                }
                            }
                            connectStatusMap.clear();
                        } else {
                            DeviceUtils.showToast(SearchDeviceAdhocActivity.this, getString(R.string.set_storage_failed));
                        }
                        // The progress opened by the cloud row click closes only when all replies
                        // are in, whether they succeeded or not.
                        dismissProgress();
                    }
                }
            }
        }
    };

    /**
     * Click handler for views tagged with a DeviceItem. It opens DeviceSettingActivity for that
     * camera and passes its title, path, id and address. A view without a tag does nothing.
     */
    private View.OnClickListener deviceSettingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DeviceItem tag = (DeviceItem) view.getTag();
            if (tag != null) {
                Intent intent = new Intent();
                intent.putExtra("com.closeli.ipc.stb.gzgd.Title", tag.getName());
                intent.putExtra("com.closeli.ipc.stb.gzgd.path", tag.getPath());
                intent.putExtra("com.closeli.ipc.stb.gzgd.src", tag.getSrcId());
                intent.putExtra("com.closeli.ipc.stb.gzgd.IpAddress", tag.getIpAddress());
                intent.setClass(SearchDeviceAdhocActivity.this, DeviceSettingActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Wires every control once. Which optional layouts exist depends on cloudMode, changeStorage,
     * the product mode and wifiTipsEnabled, and the null checks in showSearchState and
     * showDoneState follow from this.
     */
    private void initViews() {
        View mLogoLayout = findViewById(R.id.sign_up_back_logo);
        // The logo acts exactly like the back key for the current step.
        mLogoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStateBack(currentState);
            }
        });

        deviceListView = (PullToRefreshListView) findViewById(R.id.list);
        deviceListView.setDivider(null);
        // Setting the over-scroll mode needs API level 9 or later.
        if (DeviceUtils.getSdkVersion() >= 9) {
            deviceListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        deviceListView.setRefreshTime(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(System.currentTimeMillis()).toString());
        // Only rows whose item is a WifiNetwork open the connect dialog; any other row does
        // nothing.
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof WifiNetwork) {
                    showWifiDialog((WifiNetwork) item);
                }
            }
        });
        deviceListView.setXListViewListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh rescans only on the search screen and is ignored on the done
                // screen.
                if (stateSearching == currentState) {
                    startWifiSearch();
                }
            }

            @Override
            public void onLoadMore() {

            }
        });

        searchNextLayout = (LinearLayout) findViewById(R.id.search_next);
        searchNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the search screen, Next moves on to the storage or done screen in cloud mode
                // or mode 2. Otherwise it logs in and merges this screen's cameras into the
                // account. On the done screen it checks that the phone is on Wi-Fi again and then
                // looks for the camera in the account.
                switch (currentState) {
                    case stateSearching:

                        if (AppConfig.cloudMode||AppConfig.productType.getMode()==2) {
                            onStateEnter(currentState);
                        }else {
                            showProgress(null, getString(R.string.msg_22));
                            // loginState values 0 and 2 are treated as logged out and trigger a
                            // login first. Any other value goes straight to the download.
                            if (AccountSession.loginState != 0 && AccountSession.loginState != 2) {
                                downloadDeviceConfig();
                            } else {
                                AccountSession.login(SearchDeviceAdhocActivity.this, userName, password, cloudToken,unifiedId, new AccountResultCallback() {
                                    @Override
                                    public void onAccountResult(int result, AccountBean account) {
                                        // The login must succeed and return an account before the
                                        // download starts. Any failure closes the progress and
                                        // shows the generic error toast.
                                        if (result == 0 && account != null) {
                                            downloadDeviceConfig();
                                        } else {
                                            dismissProgress();
                                            DeviceUtils.showToast(getBaseContext(), getString(R.string.msg_25));
                                        }
                                    }
                                });
                            }
                        }

                        break;
                    case stateConnecting:
                        // Without Wi-Fi the user is offered the system Wi-Fi settings instead of
                        // the cloud check.
                        if (!NetworkUtils.isWifiConnected(SearchDeviceAdhocActivity.this)) {
                            showResetWifiDialog();
                        } else {
                            Analytics.track(AnalyticsEvent.AddNewCamera
                                    , AnalyticsStep.Step1);  // step 1, check the camera
                            // startSearch and the connection login run side by side, and the login
                            // is skipped when ConnectionMonitor is already connected. With no
                            // cameras there is nothing to look for, so the flow ends toward live
                            // view.
                            if (devices.size() > 0) {
                                startSearch();
                                if (!ConnectionMonitor.isConnected()) {
                                    loginAndAddCamera();
                                }
                            } else {
                                finishAndNavigate(true);
                            }
                        }
                        break;
                }
            }
        });
        searchNextLayout.setVisibility(View.GONE);
        searchTipsLayout = (LinearLayout) findViewById(R.id.search_tips_layout);
        // The storage choice exists only in cloud mode or change mode. Otherwise these views and
        // chooseCloudButton stay null.
        if(AppConfig.cloudMode||changeStorage){
            nasListView = (ListView) findViewById(R.id.list_nas);
            // Choosing a storage server saves its id as the destination and tells every camera to
            // record to that server's address. Example: tapping row 2 uses newDevices.get(2). A
            // position past the end throws inside the try, and nothing is saved or sent.
            nasListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    chooseCloudButton.setImageResource(R.drawable.setup_3_radio_n);
                    nasListView.setSelection(position);
                    selectedIndex = position;
                    nasListView.invalidateViews();
                    try {
                        DeviceItem newDevice = newDevices.get(selectedIndex);
                        if (newDevice != null) {
                            PreferenceStore generalSP = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
                            generalSP.put("com.closeli.ipc.stb.gzgd.StorageDestination", newDevice.getSrcId()).commit();
                        }
                        ConfigTarget storage = new ConfigTarget();
                        storage.address = newDevice.getIpAddress();
                        storage.destination = newDevice.getSrcId();
                        for (DeviceItem device : devices) {
                            wifiSearcher.sendRequest(device.getSrcId(), device.getIpAddress(), AppConfig.cameraPort, storage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            storageToggle = (ToggleButton) findViewById(R.id.storage_destination);
            // Turning the toggle off drops the storage servers found so far and redraws the list.
            storageToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        findViewById(R.id.btn_on).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_off).setVisibility(View.GONE);
                        Message msg = new Message();
                        msg.what = 1;
                        uiHandler.sendMessage(msg);
                    } else {
                        findViewById(R.id.btn_on).setVisibility(View.GONE);
                        findViewById(R.id.btn_off).setVisibility(View.VISIBLE);
                        newDevices.clear();
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            });
            storageToggle.setVisibility(View.GONE);
            CheckableRelativeLayout arcsoftLayout = (CheckableRelativeLayout) findViewById(R.id.arcsoft_cloud_layout);
            // The cloud row is the only control that switches storage to the cloud, because
            // chooseCloudButton itself is not clickable.
            arcsoftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In change mode the saved destination flips between the cloud and an empty
                    // value. The new value goes to the account's cameras through SetStorageTask,
                    // and the SetRecordDevice branch of settingsReceiver collects the replies.
                    if (changeStorage) {
                        PreferenceStore generalSP = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
                        String storage = generalSP.getString("com.closeli.ipc.stb.gzgd.StorageDestination", "");
                        if (storage.equals("ArcSoftCloud")) {
                            storage = "";
                        } else {
                            storage = "ArcSoftCloud";
                        }
                        // A map left over from an earlier round means some cameras did not finish.
                        // Only entries not yet ITEM_SELECTED are resent and reset to pending. If
                        // all had succeeded, nothing is sent and the progress closes at once.
                        if (connectStatusMap != null && connectStatusMap.size() > 0) {
                            SearchDeviceAdhocActivity activity = SearchDeviceAdhocActivity.this;
                            boolean requireReboot = false;
                            showProgress(null, getString(R.string.connecting_message));
                            for (String deviceId : connectStatusMap.keySet()) {
                                if (connectStatusMap.get(deviceId) != ITEM_SELECTED) {
                                    new SetStorageTask(activity, ConnectionMonitor.getSession(), deviceId, storage, "0.0.0.0", 10).start();
                                    connectStatusMap.put(deviceId, ITEM_NONE);
                                    requireReboot = true;
                                }
                            }
                            if (!requireReboot) {
                                dismissProgress();
                            }
                        } else {
                            // First round: one pending entry for each camera id known to
                            // ConnectionMonitor. The local map shadows the devices field inside
                            // this block. With no camera ids the map stays empty and requireReboot
                            // stays false, so the progress closes.
                            Map<String, String> devices = ConnectionMonitor.cameras;
                            if (devices != null) {
                                boolean requireReboot = false;
                                SearchDeviceAdhocActivity activity = SearchDeviceAdhocActivity.this;
                                if (connectStatusMap == null) {
                                    connectStatusMap = new HashMap<String, Integer>();
                                } else {
                                    connectStatusMap.clear();
                                }
                                showProgress(null, getString(R.string.connecting_message));
                                for (String deviceId : devices.keySet()) {
                                    new SetStorageTask(activity, ConnectionMonitor.getSession(), deviceId, storage, "0.0.0.0", 10).start();
                                    connectStatusMap.put(deviceId, ITEM_NONE);
                                    requireReboot = true;
                                }
                                if (!requireReboot) {
                                    dismissProgress();
                                }
                            } else {
                                DeviceUtils.showToast(SearchDeviceAdhocActivity.this, getString(R.string.set_storage_failed));
                            }
                        }
                    } else {
                        selectedIndex = NO_SELECTION;
                        nasListView.invalidateViews();
                        try {
                            PreferenceStore generalSP = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
                            generalSP.put("com.closeli.ipc.stb.gzgd.StorageDestination", "ArcSoftCloud").commit();
                            ConfigTarget storage = new ConfigTarget();
                            storage.address = "0.0.0.0";
                            storage.destination = "ArcSoftCloud";
                            for (DeviceItem device : devices) {
                                wifiSearcher.sendRequest(device.getSrcId(), device.getIpAddress(), AppConfig.cameraPort, storage);
                            }
                            chooseCloudButton.setImageResource(R.drawable.setup_3_radio_c);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Shows the current choice only, since the whole row takes the click. Its first icon
            // comes from the saved destination.
            chooseCloudButton = (ImageButton) findViewById(R.id.choose_cloud);
            chooseCloudButton.setClickable(false);
            PreferenceStore generalSP = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
            String storage = generalSP.getString("com.closeli.ipc.stb.gzgd.StorageDestination", "");
            if (storage.equals("ArcSoftCloud")) {
                chooseCloudButton.setImageResource(R.drawable.setup_3_radio_c);
            } else {
                chooseCloudButton.setImageResource(R.drawable.setup_3_radio_n);
            }

            storageDestinationLayout = (LinearLayout) findViewById(R.id.storage_destination_layout);
            storageDestinationLayout2 = (LinearLayout) findViewById(R.id.storage_destination_layout2);

        }
        // Only mode 2 has the done layout. Its button opens the system Wi-Fi settings.
        if (AppConfig.productType.getMode() == 2) {
            adHocCompletedLayout = (LinearLayout) findViewById(R.id.ad_hoc_ll_completed);
            findViewById(R.id.search_device_rl_go_wifi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goWifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(goWifiIntent);
                }
            });
        }

        // With wifi tips enabled in mode 2, the heading asks the user to choose the camera's
        // network.
        if(AppConfig.wifiTipsEnabled){
            wifiConfigTipsLayout = (LinearLayout) findViewById(R.id.wifi_config_tips_layout);
            if(AppConfig.productType.getMode()==2){
                TextView tvChooseNetwork=(TextView) findViewById(R.id.search_tv_choose_wifi);
                tvChooseNetwork.setText(R.string.choose_camera_network);
            }
        }
    }

    /**
     * Called when a Wi-Fi list arrives. It stops both list animations and stamps the refresh time
     * in the short date and time style of the default locale.
     */
    final void onRefreshDone() {
        deviceListView.stopRefresh();
        deviceListView.stopLoadMore();
        deviceListView.setRefreshTime(DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault())
                .format(System.currentTimeMillis()).toString());
    }

    /**
     * Looks in the account's device list for the first camera in devices. If found, it announces
     * the camera with an AddCamera broadcast and ends the flow toward live view; otherwise it
     * shows the timeout dialog. The inner Runnable is run directly, so all of this happens on the
     * task's background thread.
     */
    final void startSearch() {
        showProgress(null, getString(R.string.updating));
        searchTask = new BaseAsyncTask<Void, Void, Void>() {
            // whether the timeout dialog is shown when the camera is not in the account yet
            boolean showTimeout = true;

            @Override
            protected Void doInBackground(Void... params) {
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The returned map goes from id to DeviceInfo. The interrupt check
                            // right after lets a cancelled task stop without showing anything.
                            LinkedHashMap<String, DeviceInfo> cameraMap = PurchaseManager.getDeviceList(true);
                            if (Thread.currentThread().isInterrupted()) {
                                AppLog.info(activityTag,
                                        String.format("checkCameraListInThread, interrupted=[%s]",
                                        Boolean.valueOf(Thread.currentThread().isInterrupted())));
                                return;
                            }
                            // A match is any account id that contains the first local srcId, both
                            // lowercased. Example: local id A1B2 matches account id pre-a1b2-x.
                            // Only devices.get(0) is looked for.
                            if (cameraMap != null) {
                                for (DeviceInfo info : cameraMap.values()) {
                                    if (info != null && devices != null && devices.size() > 0
                                            && info.sDeviceID.toLowerCase().contains(devices.get(0).srcId.toLowerCase())) {
                                        Intent intent = new Intent("com.closeli.ipc.stb.gzgd.AddCamera");
                                        intent.putExtra("com.closeli.ipc.stb.gzgd.src", info.sDeviceID);
                                        intent.putExtra("com.closeli.ipc.stb.gzgd.Title", info.sDeviceName);
                                        intent.putExtra("com.closeli.ipc.stb.gzgd.did", info.sDid);
                                        intent.putExtra("com.closeli.ipc.stb.gzgd.feature", info.sComment);
                                        intent.putExtra("com.closeli.ipc.stb.gzgd.DvrServiceId", info.iServiceID);
                                        intent.putExtra("com.closeli.ipc.stb.gzgd.DvrServiceName", info.sServiceName);
                                        intent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", true);
                                        // The broadcast carries the details from the account
                                        // record, including its did, feature comment and service,
                                        // rather than the local name.
                                        sendBroadcast(intent);
                                        finishAndNavigate(true);
                                        Analytics.track(AnalyticsEvent.AddNewCamera, AnalyticsStep.Step6);
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception falls through to the timeout dialog below.
                            e.printStackTrace();
                        }
                        // The dialog is posted to the main thread, and it is skipped if the thread
                        // was interrupted.
                        if (showTimeout && !Thread.currentThread().isInterrupted()) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Analytics.track(AnalyticsEvent.AddNewCamera, AnalyticsStep.Step6);
                                    dismissProgress();
                                    showConfirmDialog(getString(R.string.adhoc_timeout));
                                }
                            });
                        }
                    }
                }.run();
                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * Merges the cameras found here into the account's devices.xml. The file is downloaded,
     * rewritten to temp.xml with every existing device plus any new ones, and uploaded only when
     * something was added. Every outcome, success or failure, ends with finishAndNavigate(false).
     */
    final void downloadDeviceConfig() {
        String rootDir = getCacheDir().getAbsolutePath() + "/config/";
        AccountSession.downloadFile(this, rootDir, "devices.xml", new FileTransferCallback() {
            @Override
            public void onComplete(int status) {
                if (status == 0) {
                    FileInputStream eventStream = null;
                    FileOutputStream eventOutput = null;
                    try {
                        File eventFile = new File(rootDir + "devices.xml");
                        eventStream = new FileInputStream(eventFile);
                        org.xmlpull.v1.XmlSerializer xmlSerializer;
                        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                        // Entity references are not expanded while the downloaded file is parsed.
                        f.setExpandEntityReferences(false);
                        DocumentBuilder builder = f.newDocumentBuilder();
                        Document events = builder.parse(eventStream);
                        Element root = events.getDocumentElement();
                        // Existing devices are copied with their id attribute and only their first
                        // name child; any other children are not written to temp.xml.
                        NodeList eventNodes = root.getElementsByTagName("device");
                        File temp = new File(rootDir + "temp.xml");
                        eventOutput = new FileOutputStream(temp);
                        xmlSerializer = Xml.newSerializer();
                        xmlSerializer.setOutput(eventOutput, "UTF-8");
                        xmlSerializer.startDocument("UTF-8", true);
                        // Newlines and tabs are written as text nodes so the output file is
                        // indented.
                        xmlSerializer.text("\n");
                        xmlSerializer.startTag(null, "device-list");
                        eventNodes = root.getElementsByTagName("device");
                        ArrayList<String> cloudDevices = new ArrayList<String>();
                        for (int i = 0; i < eventNodes.getLength(); i++) {
                            Element node = (Element) eventNodes.item(i);
                            xmlSerializer.text("\n\t");
                            xmlSerializer.startTag(null, "device");
                            xmlSerializer.attribute(null, "id", node.getAttribute("id"));
                            cloudDevices.add(node.getAttribute("id"));
                            NodeList items = node.getChildNodes();
                            for (int j = 0; j < items.getLength(); j++) {
                                org.w3c.dom.Node item = items.item(j);
                                if (item.getNodeName().equalsIgnoreCase("name")) {
                                    xmlSerializer.text("\n\t\t");
                                    xmlSerializer.startTag(null, "name");
                                    xmlSerializer.text(items.item(j).getTextContent());
                                    xmlSerializer.endTag(null, "name");
                                    break;
                                }
                            }
                            xmlSerializer.text("\n\t");
                            xmlSerializer.endTag(null, "device");
                        }

                        // check new device
                        boolean updated = false;
                        // Cameras whose id is already in the file, by exact string match, are not
                        // added again. Example: the file lists X and Y and the cameras here are Y
                        // and Z. temp.xml then holds X, Y and Z, only Z gets an AddCamera
                        // broadcast, and updated becomes true.
                        for (DeviceItem device : devices) {
                            if (!cloudDevices.contains(device.srcId)) {
                                xmlSerializer.text("\n\t");
                                xmlSerializer.startTag(null, "device");
                                xmlSerializer.attribute(null, "id", device.srcId);
                                xmlSerializer.text("\n\t\t");
                                xmlSerializer.startTag(null, "name");
                                xmlSerializer.text(device.name);
                                xmlSerializer.endTag(null, "name");
                                xmlSerializer.text("\n\t");
                                xmlSerializer.endTag(null, "device");

                                updated = true;

                                // add device
                                Intent intent = new Intent("com.closeli.ipc.stb.gzgd.AddCamera");
                                intent.putExtra("com.closeli.ipc.stb.gzgd.src", device.srcId);
                                intent.putExtra("com.closeli.ipc.stb.gzgd.Title", device.name);
                                intent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", true);
                                sendBroadcast(intent);
                                AppLog.error(activityTag, "Send broadcast to add new device, srcId=" + device.srcId);
                            }
                            // Outside mode 2 every camera, new or not, gets the account
                            // credentials. Outside cloud mode it also gets the cloud storage
                            // target with address 0.0.0.0.
                            if(AppConfig.productType.getMode()!=2){
                                AccountInfo accountInfo = new AccountInfo(userName, password);
                                wifiSearcher.sendRequest(device.srcId, device.ipAddress, AppConfig.cameraPort, accountInfo);
                                if (!AppConfig.cloudMode) {
                                    ConfigTarget storage = new ConfigTarget();
                                    storage.address = "0.0.0.0";
                                    storage.destination = "ArcSoftCloud";
                                    wifiSearcher.sendRequest(device.getSrcId(), device.getIpAddress(), AppConfig.cameraPort, storage);
                                }
                            }

                        }
                        xmlSerializer.text("\n");
                        xmlSerializer.endTag(null, "device-list");
                        xmlSerializer.endDocument();
                        // The streams are closed here, before temp.xml is uploaded. The finally
                        // block closes them again, which file streams allow.
                        eventOutput.flush();
                        eventOutput.close();
                        eventStream.close();
                        // Nothing new was added: no upload happens and temp.xml is removed.
                        if (!updated) {
                            dismissProgress();
                            if (temp.exists()) {
                                temp.delete();
                            }
                            finishAndNavigate(false);
                        } else {
                            final File configFile = temp;
                            // The upload callback closes the progress, shows a toast on failure,
                            // deletes temp.xml either way and ends the flow.
                            AccountSession.uploadFile(configFile.getAbsolutePath(), new FileTransferCallback() {
                                @Override
                                public void onComplete(int status) {
                                    dismissProgress();
                                    if (status != 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DeviceUtils.showToast(getBaseContext(), getString(R.string.msg_25));
                                            }
                                        });
                                    }
                                    if (configFile.exists()) {
                                        configFile.delete();
                                    }
                                    finishAndNavigate(false);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any parse, read or write error shows the generic error and still ends
                        // the flow. The toast goes through runOnUiThread so it is shown on the
                        // main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                DeviceUtils.showToast(getBaseContext(), getString(R.string.msg_25));
                            }
                        });
                        e.printStackTrace();
                        finishAndNavigate(false);
                    } finally {
                        try {
                            if (eventOutput != null) {
                                eventOutput.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (eventStream != null) {
                                eventStream.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A failed download ends the flow in the same way, without touching any
                    // cameras.
                    AppLog.error(activityTag, "Download config file failed.");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            DeviceUtils.showToast(getBaseContext(), getString(R.string.msg_25));
                        }
                    });
                    finishAndNavigate(false);
                }
            }
        });
    }

    /**
     * Back goes through onStateBack in both steps: the search screen finishes, and the done screen
     * returns to the search screen and rescans. Other keys use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (currentState) {
                case stateSearching:
                    onStateBack(currentState);
                    return true;
                case stateConnecting:
                    onStateBack(currentState);
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Clears the setup flags on every resume and shows a dialog that was built while the screen
     * was inactive. The dialog helpers check ActivityStateTracker before showing, so such a dialog
     * waits in alertDialog until now.
     */
    @Override
    public void onResume() {
        ActivityStateTracker.setState(logTag, ActivityState.Status_OnResume);
        if (AppConfig.productType.getMode() == 2) {
            AppConfig.adhocSetupFlag = false;
        }
        AppConfig.setupFlag = false;
        deviceAdapter.notifyDataSetChanged();
        if (alertDialog != null) {
            alertDialog.show();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        ActivityStateTracker.setState(logTag, ActivityState.Status_OnPause);
        super.onPause();
    }


    /**
     * Tears down in order: the tip and dialogs, then both receivers, the searcher, the cached
     * bitmaps and camera images, and finally the ConnectionMonitor listener added in onCreate.
     * Unregistering is wrapped in a try so a failure there does not skip the rest.
     */
    @Override
    public void onDestroy() {
        postTipVisibility(false);
        dismissProgress();

        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        try {
            unregisterReceiver(networkReceiver);
            unregisterReceiver(settingsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wifiList.clear();
        newDevices.clear();
        if (wifiSearcher != null) {
            wifiSearcher.stop();
        }
        if (loadingBitmap != null) {
            loadingBitmap.recycle();
        }
        if (wifi0EncryptedIcon != null) {
            wifi0EncryptedIcon.recycle();
        }
        if (wifi1EncryptedIcon != null) {
            wifi1EncryptedIcon.recycle();
        }
        if (wifi2EncryptedIcon != null) {
            wifi2EncryptedIcon.recycle();
        }
        if (wifi3EncryptedIcon != null) {
            wifi3EncryptedIcon.recycle();
        }
        if (wifi4EncryptedIcon != null) {
            wifi4EncryptedIcon.recycle();
        }
        if (wifi0Icon != null) {
            wifi0Icon.recycle();
        }
        if (wifi1Icon != null) {
            wifi1Icon.recycle();
        }
        if (wifi2Icon != null) {
            wifi2Icon.recycle();
        }
        if (wifi3Icon != null) {
            wifi3Icon.recycle();
        }
        if (wifi4Icon != null) {
            wifi4Icon.recycle();
        }
        if (arrowBitmap != null) {
            arrowBitmap.recycle();
        }
        // Each camera image is recycled in its own try, so a camera without a bitmap does not stop
        // the loop.
        for (DeviceItem device : devices) {
            try {
                device.getBitmap().recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        devices.clear();

        AppLog.info(activityTag, "removePeerChangedListener");
        ConnectionMonitor.removeListener(statusListener);
        ActivityStateTracker.setState(logTag, ActivityState.Status_OnDestroy);
        super.onDestroy();
    }

    /**
     * Decoded on first use and cached. onDestroy recycles it.
     */
    final Bitmap getArrowBitmap() {
        if (arrowBitmap == null) {
            arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_2);
        }
        return arrowBitmap;
    }

    /**
     * Maps a signal level to a cached icon, choosing the locked or open set by isEncrypted. Levels
     * 0 to 3 each have their own icon, 4 and 5 share the level-4 icon, and any other value,
     * negative or above 5, gets the level-0 icon. Example: getWifiIcon(true, 5) decodes wifi4e
     * once and returns the same bitmap on later calls.
     */
    Bitmap getWifiIcon(boolean isEncrypted, int level) {
        Bitmap wifiIcon = null;
        if (isEncrypted) {
            switch (level) {
                case wifiLevel0:
                    if (wifi0EncryptedIcon == null) {
                        wifi0EncryptedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0e);
                    }
                    wifiIcon = wifi0EncryptedIcon;
                    break;
                case wifiLevel1:
                    if (wifi1EncryptedIcon == null) {
                        wifi1EncryptedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.wifi1e);
                    }
                    wifiIcon = wifi1EncryptedIcon;
                    break;
                case wifiLevel2:
                    if (wifi2EncryptedIcon == null) {
                        wifi2EncryptedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.wifi2e);
                    }
                    wifiIcon = wifi2EncryptedIcon;
                    break;
                case 3:
                    if (wifi3EncryptedIcon == null) {
                        wifi3EncryptedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.wifi3e);
                    }
                    wifiIcon = wifi3EncryptedIcon;
                    break;
                case 4:
                case 5:
                    if (wifi4EncryptedIcon == null) {
                        wifi4EncryptedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.wifi4e);
                    }
                    wifiIcon = wifi4EncryptedIcon;
                    break;
                default:
                    if (wifi0EncryptedIcon == null) {
                        wifi0EncryptedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0e);
                    }
                    wifiIcon = wifi0EncryptedIcon;
                    break;
            }
        } else {
            switch (level) {
                case wifiLevel0:
                    if (wifi0Icon == null) {
                        wifi0Icon = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0);
                    }
                    wifiIcon = wifi0Icon;
                    break;
                case wifiLevel1:
                    if (wifi1Icon == null) {
                        wifi1Icon = BitmapFactory.decodeResource(getResources(), R.drawable.wifi1);
                    }
                    wifiIcon = wifi1Icon;
                    break;
                case wifiLevel2:
                    if (wifi2Icon == null) {
                        wifi2Icon = BitmapFactory.decodeResource(getResources(), R.drawable.wifi2);
                    }
                    wifiIcon = wifi2Icon;
                    break;
                case 3:
                    if (wifi3Icon == null) {
                        wifi3Icon = BitmapFactory.decodeResource(getResources(), R.drawable.wifi3);
                    }
                    wifiIcon = wifi3Icon;
                    break;
                case 4:
                case 5:
                    if (wifi4Icon == null) {
                        wifi4Icon = BitmapFactory.decodeResource(getResources(), R.drawable.wifi4);
                    }
                    wifiIcon = wifi4Icon;
                    break;
                default:
                    if (wifi0Icon == null) {
                        wifi0Icon = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0);
                    }
                    wifiIcon = wifi0Icon;
                    break;
            }
        }
        return wifiIcon;
    }

    final void refreshDeviceList() {
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Created as a field while the activity is built on the main thread, so its messages run
     * there. Search callbacks send list changes through it instead of touching the lists directly.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshDeviceList();
                    break;
                case msgRefreshList:
                    // Cameras are appended only here, on the main thread, after onDeviceFound has
                    // ruled out known ids.
                    devices.add((DeviceItem) msg.obj);
                    refreshDeviceList();
                    break;
                case msgNotifyAdapter:
                    deviceAdapter.notifyDataSetChanged();
                    break;
                // Decodes the saved image and attaches it to the first camera with the same id,
                // ignoring case. An empty id or path, or a file that fails to decode, keeps the
                // old image.
                case msgUpdateIcon:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String srcId = bundle.getString("com.closeli.ipc.stb.gzgd.src");
                        String iconPath = bundle.getString(ItemImagePath);
                        if (!TextUtils.isEmpty(srcId) && !TextUtils.isEmpty(iconPath)) {
                            for (DeviceItem d : devices) {
                                if (srcId.equalsIgnoreCase(d.getSrcId())) {
                                    Bitmap bm = BitmapFactory.decodeFile(iconPath);
                                    if (bm != null) {
                                        d.setBitmap(bm);
                                        uiHandler.sendEmptyMessage(0);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Any event with a nonzero error code closes the progress and shows the generic error on the
     * main thread. The event id is not checked.
     */
    CameraEventListener statusListener = new CameraEventListener() {
        @Override
        public void onEvent(int eventId, int errorCode) {
            if (errorCode != 0) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        DeviceUtils.showToast(SearchDeviceAdhocActivity.this, getString(R.string.msg_25));
                    }
                });
            }
        }
    };

    /**
     * Set by networkReceiver on the main thread and read by the mode-2 wait thread, hence
     * volatile. showWifiDialog resets it before each send.
     */
    volatile boolean networkDown = false;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the state extra counts as the network being available.
            boolean isAvailable = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", true);
            // The drop is recorded only on the search screen. The receiver never sets the flag
            // back to false.
            if (!isAvailable && currentState == stateSearching) {
                networkDown = true;
            }
        }
    };

    /**
     * Called when Next is pressed in cloud mode or mode 2. Mode 2 goes to the done screen.
     * Otherwise the storage choice replaces the network list, if its layouts exist. Any other
     * state does nothing.
     */
    private void onStateEnter(int newState) {
        switch (newState) {
            case stateSearching:
                if (AppConfig.productType.getMode() == 2) {
                    showDoneState();
                } else if (storageDestinationLayout != null) {
                    deviceListView.setVisibility(View.GONE);
                    storageDestinationLayout.setVisibility(View.VISIBLE);
                    storageDestinationLayout2.setVisibility(View.VISIBLE);
                    nasListView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Leaving the search screen finishes without calling finishAndNavigate, so no next screen is
     * started and no result is set. Leaving the done screen goes back and starts a fresh scan.
     */
    private void onStateBack(int currentState) {
        switch (currentState) {
            case stateSearching:
                finished = true;
                finish();
                break;
            case stateConnecting:
                showSearchState(true);
                break;
        }
    }

    /**
     * Puts the activity back on the search screen: tips and the network list are visible, and the
     * storage and done layouts are hidden. The optional views are null-checked because initViews
     * creates them only in some modes.
     */
    private void showSearchState(boolean isFirstLaunch) {
        currentState = stateSearching;
        View rootview=findViewById(R.id.rootview);
        rootview.setBackgroundColor(getResources().getColor(R.color.setting_bg));
        if (searchTipsLayout != null) {
            searchTipsLayout.setVisibility(View.GONE);
        }
        if (wifiConfigTipsLayout != null) {
            wifiConfigTipsLayout.setVisibility(View.VISIBLE);
        }
        if (storageDestinationLayout != null) {
            storageDestinationLayout.setVisibility(View.GONE);
        }
        if (storageDestinationLayout2 != null) {
            storageDestinationLayout2.setVisibility(View.GONE);
        }
        if (adHocCompletedLayout != null) {
            adHocCompletedLayout.setVisibility(View.GONE);
        }
        if (deviceListView != null) {
            deviceListView.setVisibility(View.VISIBLE);
        }
        if (nasListView != null) {
            nasListView.setVisibility(View.GONE);
        }
        if(AppConfig.wifiTipsEnabled){
            TextView tvChooseNetwork=(TextView) findViewById(R.id.search_tv_choose_wifi);
            tvChooseNetwork.setText(R.string.choose_camera_network);
        }

        // Without cloud mode and outside mode 2, Next ends the flow, so it reads Done. Otherwise
        // another step follows and it reads Next.
        if (!AppConfig.cloudMode&&AppConfig.productType.getMode()!=2) {
            TextView nextTextView = (TextView) findViewById(R.id.search_tv_next);
            nextTextView.setText(R.string.done);
        }else {
            TextView nextTextView = (TextView) findViewById(R.id.search_tv_next);
            nextTextView.setText(R.string.next);
        }
        View lineView= findViewById(R.id.complete_devide_line);
        lineView.setVisibility(View.VISIBLE);
        // Each entry into the search screen starts with an empty network list and a new adapter on
        // the list view.
        wifiList.clear();
        deviceAdapter = null;
        deviceAdapter = new DeviceListAdapter(this);
        deviceListView.setAdapter(deviceAdapter);
        if (isFirstLaunch) {
            startWifiSearch();
        }

    }

    /**
     * Switches to stateConnecting and shows the done layout in place of the list. In mode 2 it
     * reads selectedWifi's name, so a network must already have been sent from the connect dialog.
     */
    private void showDoneState() {
        currentState = stateConnecting;
        if (searchTipsLayout != null) {
            searchTipsLayout.setVisibility(View.GONE);
        }
        if (wifiConfigTipsLayout != null) {
            wifiConfigTipsLayout.setVisibility(View.VISIBLE);
        }

        if (storageDestinationLayout != null) {
            storageDestinationLayout.setVisibility(View.GONE);
        }
        if (storageDestinationLayout2 != null) {
            storageDestinationLayout2.setVisibility(View.GONE);
        }
        if (adHocCompletedLayout != null) {
            adHocCompletedLayout.setVisibility(View.VISIBLE);
        }
        if (deviceListView != null) {
            deviceListView.setVisibility(View.GONE);
        }
        if (nasListView != null) {
            nasListView.setVisibility(View.GONE);
        }
        if(AppConfig.productType.getMode() == 2){
            TextView tvChooseWlan=(TextView) findViewById(R.id.search_tv_choose_wifi);
            tvChooseWlan.setText(String.format(getString(R.string.done_camera_network), selectedWifi.getName()));
        }

        TextView nextTextView = (TextView) findViewById(R.id.search_tv_next);
        nextTextView.setText(R.string.done);
        View lineView= findViewById(R.id.complete_devide_line);
        lineView.setVisibility(View.INVISIBLE);

    }

    /**
     * Starts a Wi-Fi scan through the first camera's address. The placeholder row and the progress
     * appear right away, and the GetWifiInfoCompleted branch of settingsReceiver replaces the list
     * and closes both. A running searcher is stopped before it is restarted. With no cameras only
     * a toast is shown.
     */
    final void startWifiSearch() {
        if (devices.size() > 0) {
            wifiList.add(WifiNetwork.createPlaceholder(SearchDeviceAdhocActivity.this, ""));
            selectedSsid = null;
            uiHandler.sendEmptyMessage(msgNotifyAdapter);
            showProgress(null, getString(R.string.searching_wifi));
            String ip = devices.get(0).ipAddress;
            if (wifiSearcher == null) {
                wifiSearcher = new WifiSearcher(this);
            } else {
                wifiSearcher.stop();
            }
            wifiSearcher.start(getApplicationContext(), ip);
        } else {
            DeviceUtils.showToast(this, getString(R.string.get_wifi_failed));
        }
    }

    private void showWifiDialog(final WifiNetwork wifi) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wifi_connect_dlg, null);
        final WifiConnectDialogHelper helper = new WifiConnectDialogHelper(SearchDeviceAdhocActivity.this, view, wifi);
        // A network already marked connected gets an OK-only dialog. Any other network gets
        // Connect and Cancel. In both cases the dialog is shown only while the activity is active;
        // otherwise it waits in alertDialog for onResume.
        if (wifi.connected) {
            helper.setConnected(true);
            if (DeviceUtils.getSdkVersion() < 11) {
                view.setBackgroundColor(getResources().getColor(R.color.clr_white));
            }
            alertDialog = DialogBuilder.newBuilder(SearchDeviceAdhocActivity.this)
                    .setTitle(wifi.getName())
                    .setView(view)
                    .setPositiveButton(getResources().getString(R.string.btn_ok)
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    alertDialog = null;
                                }
                            }).create();
            alertDialog.setCancelable(false);
            if (ActivityStateTracker.isActive(logTag)) {
                alertDialog.show();
            }
        } else {
            // A network with no stored password hides the password field.
            if (TextUtils.isEmpty(wifi.getPassword())) {
                helper.hidePassword();
            }

            if (DeviceUtils.getSdkVersion() < 11) {
                view.setBackgroundColor(getResources().getColor(R.color.clr_white));
            }
            view.setBackgroundColor(getResources().getColor(R.color.clr_white));
            alertDialog = DialogBuilder.newBuilder(SearchDeviceAdhocActivity.this)
                    .setTitle(TextUtils.isEmpty(wifi.getName()) ? getString(R.string.others) : wifi.getName())
                    .setView(view)
                    .setPositiveButton(getResources().getString(R.string.connect)
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DeviceUtils.hideKeyboard(SearchDeviceAdhocActivity.this, view);
                                    dialog.dismiss();
                                    alertDialog = null;
                                    // After invalid input and its toast, the same dialog reopens,
                                    // so the user stays on the chosen network.
                                    if (helper.isEmpty()) {
                                        DeviceUtils.showToast(SearchDeviceAdhocActivity.this, getString(R.string.network_empty));
                                        showWifiDialog(wifi);
                                    } else if (!helper.isPasswordConfirmed()) {
                                        DeviceUtils.showToast(SearchDeviceAdhocActivity.this, getString(R.string.confirm_password_failed));
                                        showWifiDialog(wifi);
                                    } else {
                                        // A valid send starts a new round. Old results are dropped
                                        // and the previously connected row is unmarked, found by
                                        // selectedSsid or, if that is null, as the first row
                                        // flagged connected.
                                        connectResults.clear();
                                        if (selectedSsid != null) {
                                            for (WifiNetwork w : wifiList) {
                                                if (w.ssid.equalsIgnoreCase(selectedSsid)) {
                                                    w.setConnected(false);
                                                    uiHandler.sendEmptyMessage(msgNotifyAdapter);
                                                    break;
                                                }
                                            }
                                        } else {
                                            for (WifiNetwork w : wifiList) {
                                                if (w.connected) {
                                                    w.setConnected(false);
                                                    break;
                                                }
                                            }
                                        }
                                        selectedWifi = wifi;
                                        selectedSsid = wifi.ssid;
                                        showSetupTip(wifi.getName());
                                        // Each camera gets its own ConfigTask thread carrying the
                                        // typed network name, password and security together with
                                        // the account credentials. In mode 2 without cloud mode,
                                        // each camera is first told to record to the cloud.
                                        for (DeviceItem device : devices) {
                                            if (AppConfig.productType.getMode() == 2) {
                                                if(!AppConfig.cloudMode){
                                                    ConfigTarget storage = new ConfigTarget();
                                                    storage.address = "0.0.0.0";
                                                    storage.destination = "ArcSoftCloud";
                                                    // record to the ArcSoft cloud storage
                                                    wifiSearcher.sendRequest(device.srcId, device.ipAddress, AppConfig.cameraPort, storage);
                                                }
                                            }
                                            // Reset before each send, so the mode-2 wait reacts
                                            // only to a network drop that happens after it.
                                            networkDown = false;
                                            AccountInfo2 accountInfo2 = new AccountInfo2(helper.getSsidInput(), helper.getPasswordInput(), userName, password,  helper.getSecurity());
                                            ConfigTask task = new ConfigTask(SearchDeviceAdhocActivity.this, device.ipAddress, AppConfig.cameraPort, accountInfo2, device.srcId, device.getName());
                                            new Thread(task).start();
                                        }
                                    }
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.btn_cancel)
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DeviceUtils.hideKeyboard(SearchDeviceAdhocActivity.this, view);
                                    dialog.dismiss();
                                    alertDialog = null;
                                }
                            }).create();


            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    helper.requestInputFocus();
                }
            });
            alertDialog.setCancelable(false);
            if (ActivityStateTracker.isActive(logTag)) {
                alertDialog.show();
            }
        }
    }

    /**
     * Replaces any open dialog with an OK-only message.
     */
    private void showInfoDialog(String msg) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // On API levels below 11, when isVisble returns false, a toast is shown instead of a
        // dialog.
        if (!isVisble() && DeviceUtils.getSdkVersion() < 11) {
            DeviceUtils.showToast(SearchDeviceAdhocActivity.this, msg);
        } else {
            alertDialog = DialogBuilder.newBuilder(SearchDeviceAdhocActivity.this)
                    .setTitle(getResources().getString(R.string.info_title))
                    .setMessage(msg)
                    .setPositiveButton(getResources().getString(R.string.btn_ok)
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    alertDialog = null;
                                }
                            }).create();
            alertDialog.setCancelable(false);
            if (ActivityStateTracker.isActive(logTag)) {
                alertDialog.show();
            }
        }
    }

    /**
     * Synchronized callback for a found camera. The new DeviceItem is handed to uiHandler rather
     * than added here, so the list changes only on the main thread.
     */
    @Override
    public synchronized void onDeviceFound(DeviceFoundEvent event) {
        // A camera whose id is already listed, compared ignoring case, is ignored.
        for (DeviceItem oldDevice : devices) {
            if (oldDevice.getSrcId().equalsIgnoreCase(event.srcId)) {
                return;
            }
        }
        DeviceItem device = new DeviceItem(event.srcId, event.name, event.ipAddress, event.path);
        // When the event carries a session, a camera is also ignored if its id is contained in any
        // key of ConnectionMonitor.cameras, both lowercased. Example: key aa-1234 hides id 1234.
        if (event.session != null) {
            Map<String, String> detectedDevices = ConnectionMonitor.cameras;
            if (detectedDevices != null) {
                for (String mac : detectedDevices.keySet()) {
                    if (mac.toLowerCase().contains(event.srcId.toLowerCase())) {
                        return;
                    }
                }
            }
        }
        Message msg = new Message();
        msg.what = msgRefreshList;
        msg.obj = device;
        uiHandler.sendMessage(msg);
    }

    @Override
    public synchronized void onSearchComplete() {
        Message msg = new Message();
        msg.what = 2;
        uiHandler.sendMessage(msg);
    }

    /**
     * Passes the id and file path in a Bundle so the bitmap is decoded and attached on the main
     * thread through msgUpdateIcon.
     */
    @Override
    public synchronized void onDeviceImageLoaded(String srcId, String iconPath) {
        Bundle bundle = new Bundle();
        bundle.putString("com.closeli.ipc.stb.gzgd.src", srcId);
        bundle.putString(ItemImagePath, iconPath);
        Message msg = new Message();
        msg.what = msgUpdateIcon;
        msg.setData(bundle);
        uiHandler.sendMessage(msg);
    }

    /**
     * Clears the first-launch flag so later runs of finishAndNavigate take the second branch.
     */
    private void markFirstLaunchDone() {
        PreferenceStore generalSP = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
        generalSP.put("com.closeli.ipc.stb.gzgd.FirstLaunch", false);
        generalSP.commit();
    }

    /**
     * Only one progress dialog exists at a time. It cannot be cancelled with back.
     */
    final void showProgress(String title, String message) {
        dismissProgress();
        progressDialog = ProgressDialog.show(this, title, message, true, true);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        progressDialog.setCancelable(false);
        // Returning true for the search key consumes it, so that key cannot close or affect the
        // dialog either.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Logs into the camera service through ConnectionMonitor and opens a progress dialog.
     * startSearch's result or an error event in statusListener closes that progress.
     */
    final void loginAndAddCamera() {
        Analytics.track(AnalyticsEvent.AddNewCamera, AnalyticsStep.Step2);
        showProgress(null, getString(R.string.loggin_in));
        ConnectionMonitor.login(this,
                ServiceUtils.getService(),cloudToken, userName, password, unifiedId);
        // An account login with no callback is added only when the account session is not already
        // logged in.
        if (!AccountSession.isLoggedIn()) {
            AccountSession.login(this, userName, password, cloudToken,unifiedId, null);
        }
    }

    /**
     * Shown by startSearch when the camera is not found in the account. OK ends the flow without
     * live view. Cancel closes the dialog and leaves the user on this screen.
     */
    private void showConfirmDialog(final String msg) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.info_title))
                .setMessage(msg)
                .setPositiveButton(getResources().getString(R.string.btn_ok)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Analytics.track(AnalyticsEvent.AddNewCamera, AnalyticsStep.Step6);
                                dialog.dismiss();
                                finishAndNavigate(false);
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.btn_cancel)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
        alertDialog.setCancelable(false);
        try {
            if (ActivityStateTracker.isActive(logTag)) {
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the next screen and finishes once. After sign-up it goes to the login screen.
     * Otherwise nextToLiveView returns RESULT_OK to the caller, and false opens the phone or
     * tablet drawer screen. Example: fromSignUp false and nextToLiveView true sets RESULT_OK and
     * starts nothing.
     */
    private void finishAndNavigate(boolean nextToLiveView) {
        boolean isFirstLaunch = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo").getBoolean(
                "com.closeli.ipc.stb.gzgd.FirstLaunch", true);
        Intent i = new Intent();
        // Both branches choose the next screen the same way; on first launch the flag is also
        // cleared.
        if (isFirstLaunch) {
            markFirstLaunchDone();
            if (fromSignUp) {
                i.setClass(this, LoginActivity.class);
                startActivity(i);
            } else {
                if (nextToLiveView) {
                    setResult(RESULT_OK);
                } else {
                    i.setClass(this, DeviceUtils.isPhone(this) ? DrawerMainActivity.class:com.arcsoft.ipcameratablet.DrawerMainActivity.class);
                    startActivity(i);
                }
            }
        } else {
            if (fromSignUp) {
                i.setClass(this, LoginActivity.class);
                startActivity(i);
            } else {
                if (nextToLiveView) {
                    setResult(RESULT_OK);
                } else {
                    i.setClass(this, DeviceUtils.isPhone(this) ? DrawerMainActivity.class:com.arcsoft.ipcameratablet.DrawerMainActivity.class);
                    startActivity(i);
                }
            }
        }
        // The guard keeps a second call from finishing again after another callback has already
        // ended the flow.
        if(!finished){
            finished = true;
            finish();
        }
    }

    /**
     * Adds a storage server unless one with exactly the same id is already listed. This comparison
     * is case-sensitive, unlike the one in onDeviceFound. It then asks uiHandler to redraw.
     */
    @Override
    public void onStorageServerFound(DeviceFoundEvent info) {
        DeviceItem p = new DeviceItem(info.srcId, info.name, info.ipAddress, info.path);
        for (DeviceItem exist : newDevices) {
            if (exist.getSrcId().compareTo(p.getSrcId()) == 0) {
                return;
            }
        }
        newDevices.add(p);
        Message msg = new Message();
        msg.what = 0;
        uiHandler.sendMessage(msg);
    }

    /**
     * Posted through uiHandler so it runs on the main thread. It shows the sending tip with the
     * send-config text.
     */
    private void showSetupTip(final String ssid) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.setnetwork_tips).setVisibility(View.VISIBLE);
                TextView tvPaired = (TextView) findViewById(R.id.progress_txt);
                tvPaired.setText(getString(R.string.send_config));
            }
        });
    }

    /**
     * Hides the sending tip on the main thread and, when asked, shows the Next button. It is
     * called from the mode-2 wait thread, from the credential result branches and from onDestroy.
     */
    private void postTipVisibility(final boolean nextBtnVisible) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.setnetwork_tips).setVisibility(View.GONE);
                if (nextBtnVisible) {
                    searchNextLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Unlike the other dialogs, this one is cancelable and is shown without the activity-state
     * check. Its button opens the system Wi-Fi settings.
     */
    final void showResetWifiDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.oops))
                .setMessage(getString(R.string.check_wifi_done))
                .setPositiveButton(getResources().getString(R.string.reset_wifi)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                alertDialog = null;
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(intent);
                            }
                        }).create();
        if (alertDialog != null) {
            alertDialog.setCancelable(true);
            alertDialog.show();
        }
    }
}
