/*
 * Runs the camera setup screen. It takes the camera list and account data from the launching
 * intent and asks the first camera for the Wi-Fi networks it sees. It then lets the user send one
 * network's settings to all cameras and completes registration with the account. Two screen states
 * drive the layout, the back key and the Next button: the list state (1002) shows networks, and
 * the done state (1004) shows the completed view. Background events reach the screen through
 * uiHandler, runOnUiThread or the registered receivers, and the helper listener classes read and
 * write this class's package-visible fields directly. The single dialog field holds one alert at a
 * time, and each show method dismisses the previous one first.
 */
package com.arcsoft.closeli.discovery;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.ConnectResult;
import com.arcsoft.closeli.data.WifiNetwork;
import com.arcsoft.closeli.service.ServiceUtils;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.ActivityState;
import com.arcsoft.closeli.utils.ActivityStateTracker;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.CheckableRelativeLayout;
import com.arcsoft.closeli.widget.PullToRefreshListView;
import com.closeli.ipc.stb.gzgd.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Lists the Wi-Fi networks reported by a discovered camera and sends the
 * selected network's settings to the camera.
 */
public class SearchDeviceActivity2 extends BaseActivity implements DeviceSearchListener
{
    /**
     * stateNone, stateSix, stateSeven and stateEight are used as UiMessageHandler message codes 0,
     * 6, 7 and 8, not as screen states.
     */
    private final int stateNone = 0;
    private final int stateSelect = 1;
    private final int stateWifi = 2;
    private final int stateSix = 6;
    private final int stateSeven = 7;
    private final int stateEight = 8;
    /**
     * Screen states held in currentState. The helper listeners and receivers compare against the
     * raw values 1002 and 1004, so these numbers cannot be changed here alone.
     */
    private final int STATE_LIST = 1002;
    private final int STATE_DONE = 1004;
    int currentState = STATE_LIST;

    private final int noWifi = -1;
    private final int wifiNone = 0;
    private final int wifiOn = 1;

    private final String TAG = SearchDeviceActivity2.class.getSimpleName();
    private final String LOG_TAG = "SearchDeviceExActivity";
    /**
     * UiMessageHandler reads the path with the literal "ItemImagePath", so this key and that
     * literal must stay equal.
     */
    private final String IMAGE_PATH_KEY = "ItemImagePath";
   

    /**
     * When true, finishAndNavigate opens LoginActivity instead of setting a result or opening the
     * main screen.
     */
    private boolean fromSignUp = false;
    /**
     * Taken from the launching intent. These values are passed to the account session login and
     * the ConnectionMonitor login, and are sent to cameras as account settings.
     */
    String username;
    String password;
    String cloudToken;
    String unifiedId;

    private PullToRefreshListView deviceListView;
    ListView nasListView;
    private ToggleButton storageToggle;
    ImageButton chooseCloudButton;
    WifiSearcher wifiSearcher;
    WifiAdhocListAdapter adapter;
    android.app.AlertDialog dialog;
    private ProgressDialog progressDialog;
    private LinearLayout tipsLayout;
    private LinearLayout wifiConfigTipsLayout;
    LinearLayout nextLayout;
    private LinearLayout completedLayout;
    private LinearLayout storageLayout;
    private LinearLayout storageLayout2;
    
    /**
     * Replaced in onCreate by the list from the intent extra. Cameras reported later by
     * onDeviceFound are appended on the UI thread through message 6. Index 0 is the camera whose
     * networks are searched and whose registration is checked.
     */
    ArrayList<DeviceItem> devices = new ArrayList<DeviceItem>();
    /**
     * Storage servers reported by onStorageServerFound, kept unique by exact source id.
     */
    ArrayList<DeviceItem> storageNetworks = new ArrayList<DeviceItem>();
    /**
     * Networks shown in the list; after a search reply, the last entry is a placeholder row for a
     * network entered by hand.
     */
    ArrayList<WifiNetwork> wifiNetworks = new ArrayList<WifiNetwork>();
    /**
     * Per-camera replies to the latest Wi-Fi send, keyed by source id. StatusReceiver updates it
     * while holding its lock.
     */
    Map<String, ConnectResult> connectResults = new HashMap<String, ConnectResult>();
    private Object lock = new Object();

    /**
     * Row of the chosen storage server; -1 when none is selected, as after choosing the cloud row.
     */
    int selectedIndex = -1;
    /**
     * SSID last sent to the cameras; startWifiSearch resets it to null.
     */
    String selectedSsid;
    String lastSsid;

    /**
     * Makes finishAndNavigate call finish() only once; handleBack sets it too when it finishes.
     */
    private boolean finishing = false;
    /**
     * Set by NetworkStateReceiver and cleared before each ConfigTask starts. It is volatile so
     * writes made on one thread are seen by others.
     */
    volatile boolean networkDown = false;
    /**
     * Cleared on each Next click; CameraAddedRunnable reads it to choose between the timeout
     * dialog and the already-registered dialog.
     */
    boolean alreadyRegistered = false;

    WifiNetwork selectedNetwork;

    /**
     * From the intent. When true, a click on the cloud storage row sends storage tasks over camera
     * sessions instead of the setup requests.
     */
    boolean changeStorage;

    /**
     * Per-camera storage reply state: 0 pending, 1 succeeded, -1 failed. It stays null until
     * StorageToggleClickListener creates it.
     */
    HashMap<String, Integer> storageResults;
    BaseAsyncTask<?, ?, ?> searchTask;

    /**
     * The signal and arrow images are decoded on first use and recycled in onDestroy.
     */
    private Bitmap loadingBitmap;
    private Bitmap wifi0eBitmap;
    private Bitmap wifi1eBitmap;
    private Bitmap wifi2eBitmap;
    private Bitmap wifi3eBitmap;
    private Bitmap wifi4eBitmap;

    private Bitmap wifi0Bitmap;
    private Bitmap wifi1Bitmap;
    private Bitmap wifi2Bitmap;
    private Bitmap wifi3Bitmap;
    private Bitmap wifi4Bitmap;

    private Bitmap arrowBitmap;

    /**
     * statusReceiver and networkReceiver are registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver statusReceiver = new StatusReceiver(this);

    /**
     * Built with the activity on the UI thread, so its messages and posted runnables run there.
     */
    Handler uiHandler = new UiMessageHandler(this);

    /**
     * Added to ConnectionMonitor at the start of onCreate and removed in onDestroy.
     */
    CameraEventListener appListener = new AppEventListener(this);

    /**
     * Receives network state changes.
     */
    private BroadcastReceiver networkReceiver = new NetworkStateReceiver(this);

    private View.OnClickListener itemClickListener = new DeviceItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Added before super.onCreate and setContentView, so a ConnectionMonitor callback cannot
        // assume the views exist yet.
        ConnectionMonitor.addListener(appListener);

        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.search_device_adhoc);

        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_loading);

        Intent intent = getIntent();
        username = intent.getStringExtra("com.closeli.ipc.stb.gzgd.username");
        password = intent.getStringExtra("com.closeli.ipc.stb.gzgd.password");
        cloudToken = intent.getStringExtra("com.closeli.ipc.stb.gzgd.cloudtoken");
        unifiedId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.unifiedID");
        fromSignUp = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.FromSignUp", false);
        // Replaces the empty list from the field initializer with the cameras passed by the
        // caller.
        devices = (ArrayList<DeviceItem>) intent.getSerializableExtra("com.closeli.ipc.stb.gzgd.DeviceList");

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        changeStorage = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ChangeStorage", false);

        initViews();

        // initViews must run first, because showListView uses the views it found and starts the
        // Wi-Fi search right away.
        currentState = STATE_LIST;
        showListView(true);

        IntentFilter nw = new IntentFilter();
        nw.addAction("com.closeli.ipc.stb.gzgd.NetworkStateChanged");
        registerReceiver(networkReceiver, nw);

        IntentFilter filter = new IntentFilter();

        filter.addAction("com.closeli.ipc.stb.gzgd.SetDeviceName");
        filter.addAction("com.closeli.ipc.stb.gzgd.GetWifiInfoCompleted");
        filter.addAction("com.closeli.ipc.stb.gzgd.SetWifiAccountCompleted");
        filter.addAction("com.closeli.ipc.stb.gzgd.logincompleted");
        filter.addAction("com.closeli.ipc.stb.gzgd.SetRecordDevice");

        registerReceiver(statusReceiver, filter);
        
        
    }

    /**
     * Wires up views and listeners. The storage views exist only in cloud mode or when changing
     * storage, and the completed view and go-Wi-Fi row exist only in mode 2, so other methods
     * null-check those fields.
     */
    private void initViews()
    {
        View signupBack = findViewById(R.id.sign_up_back_logo);
        signupBack.setOnClickListener(new BackClickListener(this));

        deviceListView = (PullToRefreshListView) findViewById(R.id.list);
        deviceListView.setDivider(null);

        // setOverScrollMode is available from API level 9, hence the version check.
        if (DeviceUtils.getSdkVersion() >= 9)
        {
            deviceListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        String text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault())
                .format(System.currentTimeMillis());
        deviceListView.setRefreshTime(String.valueOf(text));

        deviceListView.setOnItemClickListener(new ItemClickListener(this));
        deviceListView.setXListViewListener(new DeviceListRefreshListener(this));

        nextLayout = (LinearLayout) findViewById(R.id.search_next);
        nextLayout.setOnClickListener(new NextClickListener(this));

        nextLayout.setVisibility(View.GONE);

        tipsLayout = (LinearLayout) findViewById(R.id.search_tips_layout);

        if (AppConfig.cloudMode || changeStorage)
        {
            nasListView = (ListView) findViewById(R.id.list_nas);
            nasListView.setOnItemClickListener(new NasItemClickListener(this));

            storageToggle = (ToggleButton) findViewById(R.id.storage_destination);
            storageToggle.setOnCheckedChangeListener(new StorageCheckedListener(this));
            storageToggle.setVisibility(View.GONE);

            CheckableRelativeLayout arcSoftLayout = (CheckableRelativeLayout) findViewById(R.id.arcsoft_cloud_layout);
            arcSoftLayout.setOnClickListener(new StorageToggleClickListener(this));

            chooseCloudButton = (ImageButton) findViewById(R.id.choose_cloud);
            chooseCloudButton.setClickable(false);

            PreferenceStore store = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
            // The cloud radio image is checked only when the stored destination equals the cloud
            // destination string; a missing preference falls back to the unchecked image.
            if (store.getString("com.closeli.ipc.stb.gzgd.StorageDestination", "").equals("ArcSoftCloud"))
            {
                chooseCloudButton.setImageResource(R.drawable.setup_3_radio_c);
            }
            else
            {
                chooseCloudButton.setImageResource(R.drawable.setup_3_radio_n);
            }

            storageLayout = (LinearLayout) findViewById(R.id.storage_destination_layout);
            storageLayout2 = (LinearLayout) findViewById(R.id.storage_destination_layout2);
        }

        if (AppConfig.productType.getMode() == 2)
        {
            completedLayout = (LinearLayout) findViewById(R.id.ad_hoc_ll_completed);

            View go_wifi = findViewById(R.id.search_device_rl_go_wifi);
            go_wifi.setOnClickListener(new GoWifiClickListener(this));
        }

        if (AppConfig.wifiTipsEnabled)
        {
            wifiConfigTipsLayout = (LinearLayout) findViewById(R.id.wifi_config_tips_layout);

            if (AppConfig.productType.getMode() == 2)
            {
                TextView tv = (TextView) findViewById(R.id.search_tv_choose_wifi);
                tv.setText(R.string.choose_camera_network);
            }
        }
    }
   
    /**
     * Ends both pull animations and sets the current time as the last refresh time. StatusReceiver
     * calls it when a network list arrives.
     */
    final void refreshDone()
    {
        deviceListView.stopRefresh();
        deviceListView.stopLoadMore();

        String text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault())
                .format(System.currentTimeMillis());
        deviceListView.setRefreshTime(String.valueOf(text));
    }

    /**
     * Shows progress and starts ConfigSearchTask, keeping its handle in searchTask.
     */
    final void loadDeviceList()
    {
        showProgress(null, getString(R.string.updating));
        searchTask = new ConfigSearchTask(this).execute();
    }

  

    /**
     * Downloads devices.xml into a "config" folder under the cache directory, and
     * ConfigFileCallback continues from there. The trailing slash is needed because the callback
     * appends file names directly.
     */
    final void downloadConfig()
    {
        String configDir = getCacheDir().getAbsolutePath() + "/config/";
        AccountSession.downloadFile(this, configDir, "devices.xml", new ConfigFileCallback(this, configDir));
    }

    /**
     * Back in either screen state is consumed and passed to handleBack; other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            switch (currentState)
            {
                case STATE_LIST:
                    handleBack(currentState);
                    return true;
                case STATE_DONE:
                    handleBack(currentState);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart()
    {
       
        super.onStart();
    }

    /**
     * Clears the setup flags on every resume, and in mode 2 also the ad hoc flag.
     */
    @Override
    public void onResume()
    {
        ActivityStateTracker.setState(TAG, ActivityState.Status_OnResume);
        
        if (AppConfig.productType.getMode() == 2)
        {
            AppConfig.adhocSetupFlag = false;
        }

        AppConfig.setupFlag = false;

        // adapter is created by showListView during onCreate, so it is set by the time the first
        // resume runs.
        adapter.notifyDataSetChanged();

        // The show methods skip show() while the screen is inactive, so a dialog built in that
        // time is shown here when the user returns.
        if (dialog != null)
        {
            dialog.show();
        }

        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onPause()
    {
        ActivityStateTracker.setState(TAG, ActivityState.Status_OnPause);

        super.onPause();
    }

    /**
     * Hides the tips, closes dialogs, unregisters receivers, stops the searcher and recycles every
     * cached bitmap before the base class is destroyed.
     */
    @Override
    public void onDestroy()
    {
        // The hide runnable is posted to uiHandler, so it runs after this method returns.
        postButtonState(false);
        dismissProgress();

        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }

        // unregisterReceiver throws for a receiver that is not registered. If the first call
        // throws, the second is skipped and the error is only logged.
        try
        {
            unregisterReceiver(networkReceiver);
            unregisterReceiver(statusReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        wifiNetworks.clear();
        storageNetworks.clear();

        // wifiSearcher exists only after startWifiSearch has run with at least one camera.
        if (wifiSearcher != null)
        {
            wifiSearcher.stop();
        }

        if (loadingBitmap != null)
        {
            loadingBitmap.recycle();
        }

        if (wifi0eBitmap != null)
        {
            wifi0eBitmap.recycle();
        }

        if (wifi1eBitmap != null)
        {
            wifi1eBitmap.recycle();
        }

        if (wifi2eBitmap != null)
        {
            wifi2eBitmap.recycle();
        }

        if (wifi3eBitmap != null)
        {
            wifi3eBitmap.recycle();
        }

        if (wifi4eBitmap != null)
        {
            wifi4eBitmap.recycle();
        }

        if (wifi0Bitmap != null)
        {
            wifi0Bitmap.recycle();
        }

        if (wifi1Bitmap != null)
        {
            wifi1Bitmap.recycle();
        }

        if (wifi2Bitmap != null)
        {
            wifi2Bitmap.recycle();
        }

        if (wifi3Bitmap != null)
        {
            wifi3Bitmap.recycle();
        }

        if (wifi4Bitmap != null)
        {
            wifi4Bitmap.recycle();
        }

        if (arrowBitmap != null)
        {
            arrowBitmap.recycle();
        }

        // Each bitmap is recycled in its own try, so an item without a bitmap is logged and the
        // loop continues.
        for (DeviceItem item : devices)
        {
            try
            {
                item.getBitmap().recycle();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        devices.clear();

        AppLog.info("SearchDeviceExActivity", "removePeerChangedListener");

        ConnectionMonitor.removeListener(appListener);

        ActivityStateTracker.setState(TAG, ActivityState.Status_OnDestroy);

        super.onDestroy();
    }

    /**
     * Decodes the arrow image on first call and reuses it until onDestroy recycles it.
     */
    final Bitmap getArrowBitmap()
    {
        if (arrowBitmap == null)
        {
            arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_2);
        }

        return arrowBitmap;
    }

    /**
     * Returns a cached signal icon, with wifiOn choosing the wifiNe set over the wifiN set. Levels
     * 0 to 3 map to the icon with the same number, and 4 and 5 both map to icon 4. Any other
     * level, such as -1 or 6, falls back to icon 0. Each icon is decoded on first request.
     */
    Bitmap getWifiBitmap(boolean wifiOn, int level)
    {
        Bitmap bitmap = null;
        if (wifiOn)
        {
            switch (level)
            {
                case 0:
                    if (wifi0eBitmap == null)
                    {
                        wifi0eBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0e);
                    }
                    bitmap = wifi0eBitmap;
                    break;
                case 1:
                    if (wifi1eBitmap == null)
                    {
                        wifi1eBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wifi1e);
                    }
                    bitmap = wifi1eBitmap;
                    break;
                case 2:
                    if (wifi2eBitmap == null)
                    {
                        wifi2eBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wifi2e);
                    }
                    bitmap = wifi2eBitmap;
                    break;
                case 3:
                    if (wifi3eBitmap == null)
                    {
                        wifi3eBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wifi3e);
                    }
                    bitmap = wifi3eBitmap;
                    break;
                case 4:
                case 5:
                    if (wifi4eBitmap == null)
                    {
                        wifi4eBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wifi4e);
                    }
                    bitmap = wifi4eBitmap;
                    break;
                default:
                    if (wifi0eBitmap == null)
                    {
                        wifi0eBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0e);
                    }
                    bitmap = wifi0eBitmap;
                    break;
            }
        }
        else
        {
            switch (level)
            {
                case 0:
                    if (wifi0Bitmap == null)
                    {
                        wifi0Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0);
                    }
                    bitmap = wifi0Bitmap;
                    break;
                case 1:
                    if (wifi1Bitmap == null)
                    {
                        wifi1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wifi1);
                    }
                    bitmap = wifi1Bitmap;
                    break;
                case 2:
                    if (wifi2Bitmap == null)
                    {
                        wifi2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wifi2);
                    }
                    bitmap = wifi2Bitmap;
                    break;
                case 3:
                    if (wifi3Bitmap == null)
                    {
                        wifi3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wifi3);
                    }
                    bitmap = wifi3Bitmap;
                    break;
                case 4:
                case 5:
                    if (wifi4Bitmap == null)
                    {
                        wifi4Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wifi4);
                    }
                    bitmap = wifi4Bitmap;
                    break;
                default:
                    if (wifi0Bitmap == null)
                    {
                        wifi0Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0);
                    }
                    bitmap = wifi0Bitmap;
                    break;
            }
        }

        return bitmap;
    }

    /**
     * Redraws the list; UiMessageHandler and StatusReceiver call it after changing devices.
     */
    final void refreshAdapter()
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * Only STATE_LIST does anything here: in mode 2 it moves to the completed view, in other
     * modes it shows where the cameras record.
     */
    void showStep(int action)
    {
        switch (action)
        {
            case STATE_LIST:
                if (AppConfig.productType.getMode() == 2)
                {
                    showCompletedView();
                }
                else if (storageLayout != null)
                {
                    deviceListView.setVisibility(View.GONE);
                    storageLayout.setVisibility(View.VISIBLE);
                    storageLayout2.setVisibility(View.VISIBLE);
                    nasListView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * From the list state the activity finishes and is marked finishing, so finishAndNavigate will
     * not finish it again. From the done state it returns to the list view, which restarts the
     * search.
     */
    void handleBack(int action)
    {
        switch (action)
        {
            case STATE_LIST:
            {
                finishing = true;
                SearchDeviceActivity2.this.finish();
                break;
            }
            case STATE_DONE:
            {
                showListView(true);
                break;
            }
        }
    }

    /**
     * Resets the screen to the list state. It hides the storage and completed views, shows the
     * device list, and labels the Next button "next" in cloud mode or mode 2 and "done" otherwise.
     * It also clears the networks and installs a new adapter, and with refresh true starts a new
     * search.
     */
    private void showListView(boolean refresh)
    {
        currentState = STATE_LIST;

        View rootView = findViewById(R.id.rootview);
        rootView.setBackgroundColor(getResources().getColor(R.color.setting_bg));
        if (null != tipsLayout)
        {
            tipsLayout.setVisibility(View.GONE);
        }
        if (null != wifiConfigTipsLayout)
        {
            wifiConfigTipsLayout.setVisibility(View.VISIBLE);
        }
        if (null != storageLayout)
        {
            storageLayout.setVisibility(View.GONE);
        }
        if (null != storageLayout2)
        {
            storageLayout2.setVisibility(View.GONE);
        }
        if (null != completedLayout)
        {
            completedLayout.setVisibility(View.GONE);
        }
        if (null != deviceListView)
        {
            deviceListView.setVisibility(View.VISIBLE);
        }
        if (null != nasListView)
        {
            nasListView.setVisibility(View.GONE);
        }

        if (AppConfig.wifiTipsEnabled)
        {
            TextView tv = (TextView) findViewById(R.id.search_tv_choose_wifi);
            tv.setText(R.string.choose_camera_network);
        }
        if (AppConfig.cloudMode || AppConfig.productType.getMode() == 2)
        {
            TextView tv3 = (TextView) findViewById(R.id.search_tv_next);
            tv3.setText(R.string.next);
        }
        else
        {
            TextView tv2 = (TextView) findViewById(R.id.search_tv_next);
            tv2.setText(R.string.done);
        }

        View line = findViewById(R.id.complete_devide_line);
        line.setVisibility(View.VISIBLE);
        // Cleared before the new adapter is attached so the list starts empty; startWifiSearch
        // then adds a placeholder while the search runs.
        wifiNetworks.clear();

        adapter = null;
        adapter = new WifiAdhocListAdapter(this);

        deviceListView.setAdapter(adapter);

        if (refresh)
        {
            startWifiSearch();
        }
    }

    /**
     * Switches to the done state (1004). The completed layout is the only main area left visible,
     * the button label becomes "done" and the divider becomes invisible. In mode 2,
     * selectedNetwork must already be set, because its name fills the heading text.
     */
    private void showCompletedView()
    {
        currentState = STATE_DONE;

        if (null != tipsLayout)
        {
            tipsLayout.setVisibility(View.GONE);
        }
        if (null != wifiConfigTipsLayout)
        {
            wifiConfigTipsLayout.setVisibility(View.VISIBLE);
        }
        if (null != storageLayout)
        {
            storageLayout.setVisibility(View.GONE);
        }
        if (null != storageLayout2)
        {
            storageLayout2.setVisibility(View.GONE);
        }
        if (null != completedLayout)
        {
            completedLayout.setVisibility(View.VISIBLE);
        }
        if (null != deviceListView)
        {
            deviceListView.setVisibility(View.GONE);
        }
        if (null != nasListView)
        {
            nasListView.setVisibility(View.GONE);
        }

        if (AppConfig.productType.getMode() == 2)
        {
            TextView tv = (TextView) findViewById(R.id.search_tv_choose_wifi);
            tv.setText(String.format(getString(R.string.done_camera_network), selectedNetwork.getName()));
        }

        TextView tv = (TextView) findViewById(R.id.search_tv_next);
        tv.setText(R.string.done);

        View line = findViewById(R.id.complete_devide_line);
        line.setVisibility(View.INVISIBLE);
    }

    /**
     * Asks the first camera for the networks it can see. A placeholder row and a redraw message
     * come first, so the list is not empty while progress shows, and selectedSsid is cleared so no
     * network counts as chosen. An existing searcher is stopped and reused, and is started with
     * that camera's IP address. With no cameras, only a failure toast appears.
     */
    final void startWifiSearch()
    {
        if (devices.size() > 0)
        {
            wifiNetworks.add(WifiNetwork.createPlaceholder(SearchDeviceActivity2.this, ""));

            selectedSsid = null;
            uiHandler.sendEmptyMessage(stateSeven);

            showProgress(null, getString(R.string.searching_wifi));

            DeviceItem device = devices.get(0);
            String address = device.ipAddress;
            if (wifiSearcher == null)
            {
                wifiSearcher = new WifiSearcher(this);
            }
            else
            {
                wifiSearcher.stop();
            }
            wifiSearcher.start(getApplicationContext(), address);
        }
        else
        {
            DeviceUtils.showToast(this, getString(R.string.get_wifi_failed));
        }
    }

    /**
     * Builds the Wi-Fi dialog for one network. A network already marked connected gets a dialog
     * with only an OK button. Otherwise the password field is hidden when the network has no
     * stored password, and Connect and Cancel buttons are added, with ConnectConfirmListener doing
     * the send. The dialog stays in the dialog field and is shown only while the screen is active;
     * otherwise onResume shows it later.
     */
    void showConnectDialog(final WifiNetwork network)
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.wifi_connect_dlg, null);
        final WifiConnectDialogHelper helper = new WifiConnectDialogHelper(this, dialogView, network);

        if (network.connected)
        {
            helper.setConnected(true);

            // Below API level 11 the dialog view is given an explicit white background.
            if (DeviceUtils.getSdkVersion() < 11)
            {
                dialogView.setBackgroundColor(getResources().getColor(R.color.clr_white));
            }

            dialog = DialogBuilder.newBuilder(this)
                    .setTitle(network.getName())
                    .setView(dialogView)
                    .setPositiveButton(getResources().getString(R.string.btn_ok), new ConnectDialogOkListener(this, network)).create();

            dialog.setCancelable(false);
            if (ActivityStateTracker.isActive(TAG))
            {
                dialog.show();
            }
        }
        else
        {
            if (TextUtils.isEmpty(network.getPassword()))
            {
                helper.hidePassword();
            }

            if (DeviceUtils.getSdkVersion() < 11)
            {
                dialogView.setBackgroundColor(getResources().getColor(R.color.clr_white));
            }
            dialogView.setBackgroundColor(getResources().getColor(R.color.clr_white));

            dialog = DialogBuilder.newBuilder(this)
                    .setTitle(TextUtils.isEmpty(network.getName()) ? getString(R.string.others) : network.getName())
                    .setView(dialogView)
                    .setPositiveButton(getResources().getString(R.string.connect), new ConnectConfirmListener(this, dialogView, helper, network))
                    .setNegativeButton(getResources().getString(R.string.btn_cancel), new ConnectCancelListener(this, dialogView)).create();

            dialog.setOnShowListener(new ConnectShowListener(this, helper));

            dialog.setCancelable(false);
            if (ActivityStateTracker.isActive(TAG))
            {
                dialog.show();
            }
        }
    }

    /**
     * Replaces any open dialog with an info dialog holding message. When the screen is not visible
     * on API levels below 11, a toast is shown instead and no dialog is kept.
     */
    void showErrorDialog(String message)
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }

        if (!isVisble() && DeviceUtils.getSdkVersion() < 11)
        {
            DeviceUtils.showToast(this, message);
            return;
        }

        dialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.info_title))
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new ErrorOkListener(this)).create();

        dialog.setCancelable(false);
        if (ActivityStateTracker.isActive(TAG))
        {
            dialog.show();
        }
    }

    /**
     * Ignores a camera whose source id is already listed, ignoring case. When the event carries a
     * session, it also ignores a camera whose id appears inside a ConnectionMonitor camera key.
     * Otherwise it posts message 6 so the UI thread appends the item.
     */
    @Override
    public synchronized void onDeviceFound(DeviceFoundEvent event)
    {
        for (DeviceItem item : devices)
        {
            if (item.getSrcId().equalsIgnoreCase(event.srcId))
            {
                return;
            }
        }

        DeviceItem item = new DeviceItem(event.srcId, event.name, event.ipAddress, event.path);

        final String targetSrcId = event.srcId;

        // Skip devices that already have a session
        boolean connected = false;
        if (event.session != null)
        {
            Map<String, String> sessionMap = ConnectionMonitor.cameras;
            if (sessionMap != null)
            {
                Iterator<String> iter = sessionMap.keySet().iterator();
                while (iter.hasNext())
                {
                    String key = iter.next();
                    // A substring test ignoring case: a key "cam-ABC123" matches srcId "abc123",
                    // and the first hit ends the scan.
                    if (key.toLowerCase().contains(targetSrcId.toLowerCase()))
                    {
                        connected = true;
                        break;
                    }
                }
            }
        }

        if (connected)
        {
            return;
        }

        Message msg = new Message();
        msg.what = stateSix;
        msg.obj = item;

        uiHandler.sendMessage(msg);
    }

    @Override
    public synchronized void onSearchComplete()
    {
        Message msg = new Message();
        msg.what = 2;

        uiHandler.sendMessage(msg);
    }

    /**
     * Puts the source id and image file path into a bundle for message 8. UiMessageHandler decodes
     * the file on the UI thread and sets it on the matching camera.
     */
    @Override
    public synchronized void onDeviceImageLoaded(String srcId, String path)
    {
        Bundle bundle = new Bundle();
        bundle.putString("com.closeli.ipc.stb.gzgd.src", srcId);
        bundle.putString(IMAGE_PATH_KEY, path);

        Message msg = new Message();
        msg.what = stateEight;
        msg.setData(bundle);

        uiHandler.sendMessage(msg);
    }

    /**
     * Stores false under the first-launch key; finishAndNavigate calls it on the first finish
     * after install.
     */
    private void markFirstLaunchDone()
    {
        PreferenceStore store = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
        store.put("com.closeli.ipc.stb.gzgd.FirstLaunch", false);
        store.commit();
    }

    final void showProgress(String title, String message)
    {
        // Each call closes the previous dialog first. Back is blocked by setCancelable(false), and
        // extra key handling goes through ProgressKeyListener.
        dismissProgress();
        progressDialog = ProgressDialog.show(this, title, message, true, true);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new ProgressKeyListener(this));
    }

    /**
     * Does nothing when no progress dialog is open, so any callback may call it without checking
     * first.
     */
    final void dismissProgress()
    {
        if (null != progressDialog)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Records analytics step 2, shows progress and starts the ConnectionMonitor login with the
     * service and credentials. The account session login also runs, with no callback, unless the
     * session already reports being logged in.
     */
    final void loginAndAdd()
    {
        Analytics.track(AnalyticsEvent.AddNewCamera, AnalyticsStep.Step2);

        showProgress(null, getString(R.string.loggin_in));
        ConnectionMonitor.login(this, ServiceUtils.getService(), cloudToken, username, password, unifiedId);
        if (!AccountSession.isLoggedIn())
        {
            AccountSession.login(this, username, password, cloudToken, unifiedId, null);
        }
    }

    /**
     * Replaces any dialog with an info dialog whose OK and Cancel buttons go to WifiInfoOkListener
     * and WifiInfoCancelListener. show() is skipped while the screen is inactive, and any
     * exception it throws is caught and logged.
     */
    void showWifiInfoDialog(String message)
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        dialog = DialogBuilder.newBuilder(this).setTitle(getResources().getString(R.string.info_title)).setMessage(message)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new WifiInfoOkListener(this))
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new WifiInfoCancelListener(this)).create();

        dialog.setCancelable(false);
        try
        {
            if (ActivityStateTracker.isActive(TAG))
            {
                dialog.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Decides where to go after setup; the first-launch and later branches pick the same target,
     * and the first-launch branch also clears the flag. fromSignUp opens LoginActivity. Otherwise
     * success sets RESULT_OK for the caller, and failure opens the phone or tablet main screen
     * chosen by DeviceUtils.isPhone. The activity then finishes unless finishing is already set.
     */
    void finishAndNavigate(boolean success)
    {
        PreferenceStore store = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
        boolean firstLaunch = store.getBoolean("com.closeli.ipc.stb.gzgd.FirstLaunch", true);

        Intent intent = new Intent();
        if (firstLaunch)
        {
            markFirstLaunchDone();

            if (fromSignUp)
            {
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            }
            else if (success)
            {
                setResult(RESULT_OK);
            }
            else
            {
                intent.setClass(this, DeviceUtils.isPhone(this) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class);
                startActivity(intent);
            }
        }
        else if (fromSignUp)
        {
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
        else if (success)
        {
            setResult(RESULT_OK);
        }
        else
        {
            intent.setClass(this, DeviceUtils.isPhone(this) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class);
            startActivity(intent);
        }

        if (!finishing)
        {
            finishing = true;
            SearchDeviceActivity2.this.finish();
        }
    }

    /**
     * Adds a storage server unless one with the same source id is listed (exact, case-sensitive
     * compare), then posts message 0 to redraw.
     */
    @Override
    public void onStorageServerFound(DeviceFoundEvent event)
    {
        DeviceItem item = new DeviceItem(event.srcId, event.name, event.ipAddress, event.path);

        for (DeviceItem i : storageNetworks)
        {
            if (i.getSrcId().compareTo(item.getSrcId()) == 0)
            {
                return;
            }
        }

        storageNetworks.add(item);

        Message msg = new Message();
        msg.what = stateNone;
        uiHandler.sendMessage(msg);
    }

    /**
     * Posts ShowSendConfigRunnable to uiHandler, which shows the send-config tips and their
     * progress text.
     */
    void postStatusUpdate(final String ssId)
    {
        uiHandler.post(new ShowSendConfigRunnable(this));
    }

    /**
     * Posts HideSendConfigRunnable; passing true also shows the Next layout.
     */
    void postButtonState(final boolean button)
    {
        uiHandler.post(new HideSendConfigRunnable(this, button));
    }

    /**
     * Shown when Next is pressed in the done state with no network. Unlike the other dialogs, it
     * can be cancelled and is shown without checking that the screen is active.
     */
    final void showResetWifiDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }

        dialog = DialogBuilder.newBuilder(this).setTitle(getResources().getString(R.string.oops)).setMessage(getString(R.string.check_wifi_done))
                .setPositiveButton(getResources().getString(R.string.reset_wifi), new ResetWifiListener(this)).create();

        if (null != dialog)
        {
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Info dialog with a string title and a resource-id message, whose OK button goes to
     * MessageOkListener. It follows the same replace-then-show-if-active rules as
     * showWifiInfoDialog.
     */
    void showMessageDialog(String title, int message)
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        dialog = DialogBuilder.newBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new MessageOkListener(this)).create();

        dialog.setCancelable(false);

        try
        {
            if (ActivityStateTracker.isActive(TAG))
            {
                dialog.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
