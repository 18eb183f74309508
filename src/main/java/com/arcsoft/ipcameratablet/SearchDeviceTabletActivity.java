/*
 * Tablet screen that walks through camera setup in up to four steps held in currentMode.
 * MODE_DEVICE lists cameras found on the local network, and MODE_CLOUD lists Wi-Fi networks
 * reported by the first camera. MODE_STORAGE picks the cloud or a storage server as recording
 * destination, and MODE_ADHOC shows the completion layout for productType mode 2. Discovery
 * results arrive through the DeviceSearchListener methods, which post messages to uiHandler, and
 * the handler changes devices and the adapters on the UI thread. The listener, receiver and
 * callback classes in this package read and write the package-private fields directly.
 */
package com.arcsoft.ipcameratablet;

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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.ConnectResult;
import com.arcsoft.closeli.data.WifiNetwork;
import com.arcsoft.closeli.discovery.DeviceFoundEvent;
import com.arcsoft.closeli.discovery.DeviceItem;
import com.arcsoft.closeli.discovery.DeviceSearchListener;
import com.arcsoft.closeli.discovery.GoWifiClickListener;
import com.arcsoft.closeli.discovery.PrepareSearchActivity;
import com.arcsoft.closeli.discovery.ProgressKeyListener;
import com.arcsoft.closeli.discovery.WifiConnectDialogHelper;
import com.arcsoft.closeli.discovery.WifiSearcher;
import com.arcsoft.closeli.service.ServiceUtils;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.WifiNameUtils;
import com.arcsoft.closeli.widget.CheckableRelativeLayout;
import com.arcsoft.closeli.widget.PullToRefreshListView;
import com.closeli.ipc.stb.gzgd.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchDeviceTabletActivity extends BaseActivity
        implements DeviceSearchListener {
	/**
	 * Single dialog slot: each dialog method dismisses the current dialog before storing a new
	 * one, so at most one of them is open.
	 */
	private AlertDialog alertDialog;
	/**
	 * Recreated by each show*Mode method and attached to the grid, the Wi-Fi list or the NAS list;
	 * refreshAdapter and messages 0 and 7 always notify the latest one.
	 */
	DeviceListAdapter deviceAdapter;
	private GridView deviceGrid;
	/**
	 * Null until the first search; created by message 1 or searchWifiList, stopped before each
	 * restart and in onDestroy.
	 */
	WifiSearcher discoveryManager;
	/**
	 * Per-camera storage change state keyed by camera id: 0 pending, 1 done, -1 failed. Created in
	 * onCreate for a storage-only visit or by StorageClickListener.
	 */
	HashMap<String, Integer> recordDeviceResults;
	/**
	 * Decoded in onCreate and recycled in onDestroy.
	 */
	Bitmap loadingBitmap;
	private PullToRefreshListView deviceRefreshList;
	/**
	 * Read with screenWidth from the default display in onCreate.
	 */
	float screenDensity;
	BaseAsyncTask<?, ?, ?> cameraCheckTask;
	/**
	 * SSID the cameras were last told to join; set to null when searchWifiList starts a new fetch.
	 */
	String connectingSsid;
	int screenWidth;
	/**
	 * Created by initViews only when cloudMode or changeStorage is set, like chooseCloudButton and
	 * the storage layouts.
	 */
	ListView nasList;
	/**
	 * The ten signal icons are decoded on first use by getWifiIcon and recycled in onDestroy.
	 */
	private Bitmap wifiIcon2Enabled;
	private Bitmap arrowBitmap;
	private ProgressDialog progressDialog;
	/**
	 * Passed in and handed back to PrepareSearchActivity on back; here only its length is stored,
	 * in deviceIdCount.
	 */
	String[] deviceIdList;
	private Bitmap wifiIcon0Enabled;
	/**
	 * Counts cameras accepted by addDevice and is reset whenever devices is cleared.
	 */
	int deviceCount;
	String lastSsid;
	private Bitmap wifiIcon0;
	private Bitmap wifiIcon1;
	private Bitmap wifiIcon2;
	private Bitmap wifiIcon3;
	private Bitmap wifiIcon4;
	private Bitmap wifiIcon1Enabled;
	private Bitmap wifiIcon3Enabled;
	private Bitmap wifiIcon4Enabled;
	private LinearLayout wifiConfigTipsLayout;
	private LinearLayout searchTipsLayout;
	/**
	 * Refresh and Next alternate: message 1 hides both during a search, and message 2 shows
	 * refresh when the device step found nothing and Next otherwise.
	 */
	View searchRefreshView;
	private ToggleButton storageToggle;
	/**
	 * Display-only radio image for the cloud choice; its image mirrors the stored destination.
	 */
	ImageButton chooseCloudButton;
	String password;

	// Camera device list
	ArrayList<DeviceItem> devices = new ArrayList<DeviceItem>();
	
	private LinearLayout storageDestinationLayout2;
	private LinearLayout storageDestinationLayout;
	
	String unifiedId;
	boolean fromSignUp = false;
	String cloudToken;
	/**
	 * STATE_ values are uiHandler message codes: 0 redraws, 1 starts discovery, 2 ends a search, 6
	 * adds a found camera and 7 redraws the list.
	 */
	private final int STATE_0 = 0;
	private final int STATE_1 = 1;
	private final int STATE_2 = 2;
	/**
	 * Current step, one of the MODE_ values; starts at MODE_DEVICE and is changed only by the
	 * show*Mode methods.
	 */
	int currentMode = 1001;
	private final int STATE_4 = 4;
	private final int STATE_5 = 5;
	private final int STATE_6 = 6;
	private final int STATE_7 = 7;
	private final int MODE_DEVICE = 1001;
	private final int MODE_CLOUD = 1002;
	private final int MODE_STORAGE = 1003;
	private final int MODE_ADHOC = 1004;
	private final int NO_SELECTION = -1;
	/**
	 * Row of nasDevices chosen in the storage step, or -1 (NO_SELECTION) when the cloud is chosen.
	 */
	int selectedNasIndex = -1;
	LinearLayout searchNextLayout;
	/**
	 * True when opened only to change the recording destination: the screen starts in
	 * MODE_STORAGE, Done finishes, the back button ignores taps and the back key goes to the
	 * superclass.
	 */
	boolean changeStorage;
	private LinearLayout adHocLayout;
	/**
	 * Wi-Fi join result per camera id for the current connect attempt; its size is compared with
	 * devices.size() to know when every camera has answered.
	 */
	Map<String, ConnectResult> wifiResults = new HashMap<String, ConnectResult>();
	/**
	 * Networks shown in MODE_CLOUD; whenever a fetched list is loaded, a placeholder entry is
	 * appended last.
	 */
	ArrayList<WifiNetwork> wifiList = new ArrayList<WifiNetwork>();
	String username;
	
	// Common Variables
	private final int FIRST_INDEX = 0;
	private final int SECOND_INDEX = 1;

	private final String LOG_TAG = "SearchDeviceActivity";
	private int deviceIdCount;
	/**
	 * Storage servers found during discovery, kept free of duplicate srcIds by
	 * onStorageServerFound.
	 */
	ArrayList<DeviceItem> nasDevices = new ArrayList<DeviceItem>();
	private boolean firstLoad = true;
	/**
	 * Guard so finish() runs once; shared by goToMainScreen, both back paths and
	 * NextClickListener.
	 */
	boolean finishing = false;
	/**
	 * Cleared before each Wi-Fi configuration and set by NetworkStateReceiver when the network
	 * drops in MODE_CLOUD.
	 */
	boolean networkLost = false;
	/**
	 * Both receivers are registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver deviceReceiver = new DeviceEventReceiver(this);
	/**
	 * Built during construction on the main thread, so its messages are handled on the UI thread.
	 */
	Handler uiHandler = new UiHandler(this);
	CameraEventListener sessionListener = new DeviceStateListener(this);
	private BroadcastReceiver networkReceiver = new NetworkStateReceiver(this);
	View.OnClickListener settingsClickListener = new DeviceSettingsClickListener(this);

	/**
	 * Runs on the UI thread for message 6. A null device is ignored, and so is one whose srcId
	 * matches a listed camera ignoring case, e.g. "ABC1" when "abc1" is listed. Otherwise the
	 * camera is appended and the adapter notified.
	 */
	void addDevice(DeviceItem device) {
		// Add new device to the list and update the adapter
		synchronized (devices) {
			if (device == null) {
				return;
			}

			// Check if the device has already been added.
			for (Iterator<DeviceItem> iter = devices.iterator(); iter.hasNext(); ) {
				DeviceItem item = iter.next();
				if(item.getSrcId().equalsIgnoreCase(device.getSrcId())){
					return;
				}
			}

			deviceCount++;
			devices.add(device);
			deviceAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Paired with removeListener at the end of onDestroy.
		ConnectionMonitor.addListener(sessionListener);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_device);

		loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_loading);

		username = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.username");
		password = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.password");
		cloudToken = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.cloudtoken");
		unifiedId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.unifiedID");
		fromSignUp = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.FromSignUp", false);
		deviceIdList = getIntent().getStringArrayExtra("com.closeli.ipc.stb.gzgd.DeviceIdList");

		// deviceIdCount stays 0 when no list was passed.
		if(deviceIdList != null)
			deviceIdCount = deviceIdList.length;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenDensity = metrics.density;

		// Read before initViews, which builds the storage views only when cloudMode or
		// changeStorage is set.
		changeStorage = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.ChangeStorage", false);

		initViews();
		// A storage-only visit starts in MODE_STORAGE with an empty results map; otherwise the
		// device step starts and discovery begins at once.
		if(changeStorage){
			recordDeviceResults = new HashMap<String, Integer>();
			showStorageMode(true);
		}
		else
			showDeviceMode(true);

		// Initialize receiver for getting network state
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.closeli.ipc.stb.gzgd.NetworkStateChanged");
		registerReceiver(networkReceiver, intentfilter);

		IntentFilter deviceFilter = new IntentFilter();
		deviceFilter.addAction("com.closeli.ipc.stb.gzgd.SetDeviceName");
		deviceFilter.addAction("com.closeli.ipc.stb.gzgd.GetWifiInfoCompleted");
		deviceFilter.addAction("com.closeli.ipc.stb.gzgd.SetWifiAccountCompleted");
		deviceFilter.addAction("com.closeli.ipc.stb.gzgd.logincompleted");
		deviceFilter.addAction("com.closeli.ipc.stb.gzgd.SetRecordDevice");
		// All five actions go to DeviceEventReceiver, which branches on the action name.
		registerReceiver(deviceReceiver, deviceFilter);
	}

	/**
	 * Looks up the views and wires each to a listener class holding this activity. Storage views
	 * exist only with cloudMode or changeStorage, and the ad hoc and Wi-Fi tips views only in
	 * their configurations, so the show*Mode methods null-check them.
	 */
	private void initViews() {
		// Back button
		findViewById(R.id.sign_up_back_logo).setOnClickListener(new BackClickListener(this));

		// Search device list
		deviceGrid = (GridView) findViewById(R.id.device_list);
		deviceGrid.setOnItemClickListener(new DeviceItemClickListener(this));

                // Search wifi list
                deviceRefreshList = (PullToRefreshListView) findViewById(R.id.list);
                deviceRefreshList.setDivider(null);
                // setOverScrollMode needs SDK 9 or later.
                if (DeviceUtils.getSdkVersion() >= 9) {
                    deviceRefreshList.setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
                // Seeds the refresh header with the current time in the device locale;
                // onRefreshComplete updates it after each refresh.
                String currentTime = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(System.currentTimeMillis()).toString();
                deviceRefreshList.setRefreshTime(currentTime);
                deviceRefreshList.setOnItemClickListener(new RefreshItemClickListener(this));
                deviceRefreshList.setXListViewListener(new RefreshListener(this));
                
		// Search device refresh button
		searchRefreshView = findViewById(R.id.search_refresh);
		searchRefreshView.setOnClickListener(new SearchRefreshClickListener(this));

		// Search device next button
		searchNextLayout = (LinearLayout)findViewById(R.id.search_next);
		searchNextLayout.setOnClickListener(new NextClickListener(this));

		// Search tips Layout
		searchTipsLayout = (LinearLayout)findViewById(R.id.search_tips_layout);
		
		if(AppConfig.cloudMode || changeStorage) {
			nasList = (ListView) findViewById(R.id.list_nas);
			nasList.setOnItemClickListener(new NasItemClickListener(this));
                        
			storageToggle = (ToggleButton)findViewById(R.id.storage_destination);
			storageToggle.setOnCheckedChangeListener(new StorageCheckedListener(this));
			// The toggle is wired but hidden; the cloud row's StorageClickListener handles the
			// cloud choice.
			storageToggle.setVisibility(View.GONE);
			((CheckableRelativeLayout)findViewById(R.id.arcsoft_cloud_layout)).setOnClickListener(new StorageClickListener(this));
			chooseCloudButton = (ImageButton)findViewById(R.id.choose_cloud);
			// Not clickable; the image is checked when the stored destination equals the cloud
			// destination string and unchecked for a server id or nothing stored.
			chooseCloudButton.setClickable(false);
			PreferenceStore preferenceStore = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
			String storageDestination = preferenceStore.getString("com.closeli.ipc.stb.gzgd.StorageDestination", "");
			if(storageDestination.equals("ArcSoftCloud"))
				chooseCloudButton.setImageResource(R.drawable.setup_3_radio_c);
			else
				chooseCloudButton.setImageResource(R.drawable.setup_3_radio_n);
			storageDestinationLayout = (LinearLayout)findViewById(R.id.storage_destination_layout);
			storageDestinationLayout2 = (LinearLayout)findViewById(R.id.storage_destination_layout2);
		}
		
		if(AppConfig.productType.getMode() == 2){
			adHocLayout = (LinearLayout)findViewById(R.id.ad_hoc_ll_completed);

			View goWifi = findViewById(R.id.search_device_rl_go_wifi);
			goWifi.setOnClickListener(new GoWifiClickListener(this));
		}
		
		if(AppConfig.wifiTipsEnabled) {
			wifiConfigTipsLayout = (LinearLayout)findViewById(R.id.wifi_config_tips_layout);

			// Ask for the home network when running in adhoc mode
			if(AppConfig.productType.getMode() == 2){
				TextView chooseWifiTextView = (TextView)findViewById(R.id.search_tv_choose_wifi);
				chooseWifiTextView.setText(R.string.choose_home_network);
			}
		}
	}

	/**
	 * Ends both refresh states and stamps the header with the current time, after a search or a
	 * Wi-Fi fetch completes.
	 */
	final void onRefreshComplete() {
		deviceRefreshList.stopRefresh();
		deviceRefreshList.stopLoadMore();
                String currentTime = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(System.currentTimeMillis()).toString();
		deviceRefreshList.setRefreshTime(currentTime);
	}


	/**
	 * Check camera list from cloud, it's used for checking if the binded device is added in the account.
	 */
	final void startCameraCheck(){
		showProgress(null, getString(R.string.updating));
		// Shows progress, then runs CameraCheckTask and keeps it in cameraCheckTask;
		// CameraCheckRunnable either broadcasts the match or posts the timeout dialog.
		cameraCheckTask = new CameraCheckTask(SearchDeviceTabletActivity.this).execute(new Void[0]);
	}
	
	/**
	 * Downloads devices.xml into the config folder under the cache directory; DevicesXmlCallback
	 * gets the same path with its trailing slash to find the file and write temp.xml beside it.
	 * Every successful login path ends here.
	 */
	final void downloadDeviceConfig(){
		final String dir = this.getCacheDir().getAbsolutePath() + "/config/";
		AccountSession.downloadFile(this, dir, "devices.xml", new DevicesXmlCallback(SearchDeviceTabletActivity.this, dir));
	}

	/**
	 * The back key follows BackClickListener for each step, except that in a storage-only visit it
	 * passes the key to the superclass. Other keys and unknown modes fall through to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch(currentMode){
			case MODE_DEVICE:
				Intent intent = new Intent();
				intent.putExtra("com.closeli.ipc.stb.gzgd.username", username);
				intent.putExtra("com.closeli.ipc.stb.gzgd.password", password);
				intent.putExtra("com.closeli.ipc.stb.gzgd.cloudtoken", cloudToken);
				intent.putExtra("com.closeli.ipc.stb.gzgd.unifiedID", unifiedId);
				intent.putExtra("com.closeli.ipc.stb.gzgd.FromSignUp", fromSignUp);
				intent.putExtra("com.closeli.ipc.stb.gzgd.DeviceIdList", deviceIdList);
				intent.setClass(SearchDeviceTabletActivity.this, PrepareSearchActivity.class);
				startActivity(intent);
				if(!finishing){
					finishing = true;
					SearchDeviceTabletActivity.this.finish();
				}
				// Returning true consumes the key so the default back handling does not also run.
				return true;
			case MODE_CLOUD:
				onBackMode(currentMode);
				return true;
			case MODE_STORAGE:
				if(changeStorage){
					return super.onKeyDown(keyCode, keyEvent);
				}
				else{
					onBackMode(currentMode);
					return true;
				}
			case MODE_ADHOC:
				onBackMode(currentMode);
				return true;
			}
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
        // With capability mode 2 the ad hoc setup flag is cleared on every resume. setupFlag
        // is always cleared.
        if(AppConfig.productType.getMode() == 2)
                com.arcsoft.closeli.AppConfig.adhocSetupFlag = false;

        com.arcsoft.closeli.AppConfig.setupFlag = false;
        // deviceAdapter is always set here because onCreate calls showDeviceMode or
        // showStorageMode before the first resume.
        deviceAdapter.notifyDataSetChanged();

        super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Tears down what onCreate and later steps set up: dialogs, both receivers, discovery, every
	 * cached bitmap and finally the session listener.
	 */
	@Override
	public void onDestroy() {
		dismissProgress();
		
		if(alertDialog != null)
			alertDialog.dismiss();

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch lets teardown continue.
		try {
			unregisterReceiver(networkReceiver);
			unregisterReceiver(deviceReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		deviceCount = 0;
		wifiList.clear();
		nasDevices.clear();

		if(discoveryManager != null) {
			discoveryManager.stop();
		}

		if(loadingBitmap != null)
			loadingBitmap.recycle();
		
		if(wifiIcon0Enabled != null)
			wifiIcon0Enabled.recycle();
		if(wifiIcon1Enabled != null)
			wifiIcon1Enabled.recycle();
		if(wifiIcon2Enabled != null)
			wifiIcon2Enabled.recycle();
		if(wifiIcon3Enabled != null)
			wifiIcon3Enabled.recycle();
		if(wifiIcon4Enabled != null)
			wifiIcon4Enabled.recycle();

		if(wifiIcon0 != null)
			wifiIcon0.recycle();
		if(wifiIcon1 != null)
			wifiIcon1.recycle();
		if(wifiIcon2 != null)
			wifiIcon2.recycle();
		if(wifiIcon3 != null)
			wifiIcon3.recycle();
		if(wifiIcon4 != null)
			wifiIcon4.recycle();
		
		if(arrowBitmap != null)
			arrowBitmap.recycle();
		
		// getBitmap may be null for a camera with no thumbnail; the catch inside the loop lets the
		// remaining bitmaps be recycled.
		for (Iterator<DeviceItem> iter = devices.iterator(); iter.hasNext(); ) {
			DeviceItem device = iter.next();
			try {
				device.getBitmap().recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		devices.clear();
		
		ConnectionMonitor.removeListener(sessionListener);
		super.onDestroy();
	}

	/**
	 * Decodes the arrow once and reuses it until onDestroy recycles it.
	 */
	final Bitmap getArrowBitmap()
    {
        if(arrowBitmap == null)
        	arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_2);
        return arrowBitmap;
    }
	
	/**
	 * Returns the cached signal icon for a level, decoding it on first use; selected picks the
	 * highlighted set. Levels 4 and 5 share the top icon, and any other value, such as -1 or 9,
	 * falls back to level 0. E.g. (true, 5) returns wifiIcon4Enabled.
	 */
	Bitmap getWifiIcon(boolean selected, int level){
		Bitmap bitmap = null;
		if(selected){
			switch(level){
			case 0:	
				if(wifiIcon0Enabled == null)
					wifiIcon0Enabled = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0e);
				bitmap = wifiIcon0Enabled;
				break;
			case 1:	
				if(wifiIcon1Enabled == null)
					wifiIcon1Enabled = BitmapFactory.decodeResource(getResources(), R.drawable.wifi1e);
				bitmap = wifiIcon1Enabled;
				break;
			case 2:	
				if(wifiIcon2Enabled == null)
					wifiIcon2Enabled = BitmapFactory.decodeResource(getResources(), R.drawable.wifi2e);
				bitmap = wifiIcon2Enabled;
				break;
			case 3:	
				if(wifiIcon3Enabled == null)
					wifiIcon3Enabled = BitmapFactory.decodeResource(getResources(), R.drawable.wifi3e);
				bitmap = wifiIcon3Enabled;
				break;
			case 4:	
			case 5:	
				if(wifiIcon4Enabled == null)
					wifiIcon4Enabled = BitmapFactory.decodeResource(getResources(), R.drawable.wifi4e);
				bitmap = wifiIcon4Enabled;
				break;
			default:
				if(wifiIcon0Enabled == null)
					wifiIcon0Enabled = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0e);
				bitmap = wifiIcon0Enabled;
				break;
			}
		}else{
			switch(level){
			case 0:				
				if(wifiIcon0 == null)
					wifiIcon0 = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0);
				bitmap = wifiIcon0;
				break;
			case 1:
				if(wifiIcon1 == null)
					wifiIcon1 = BitmapFactory.decodeResource(getResources(), R.drawable.wifi1);
				bitmap = wifiIcon1;
				break;
			case 2:
				if(wifiIcon2 == null)
					wifiIcon2 = BitmapFactory.decodeResource(getResources(), R.drawable.wifi2);
				bitmap = wifiIcon2;
				break;
			case 3:
				if(wifiIcon3 == null)
					wifiIcon3 = BitmapFactory.decodeResource(getResources(), R.drawable.wifi3);
				bitmap = wifiIcon3;
				break;
			case 4:
			case 5:
				if(wifiIcon4 == null)
					wifiIcon4 = BitmapFactory.decodeResource(getResources(), R.drawable.wifi4);
				bitmap = wifiIcon4;
				break;
			default:
				if(wifiIcon0 == null)
					wifiIcon0 = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0);
				bitmap = wifiIcon0;
				break;
			}
		}
		
		return bitmap;
	}

	/**
	 * Notifies whichever adapter the current step attached.
	 */
	final void refreshAdapter(){
		deviceAdapter.notifyDataSetChanged();
	}

	/**
	 * Moves forward from the given step. From MODE_DEVICE it goes to the Wi-Fi step when Wi-Fi
	 * tips are on or productType mode is 2, else to storage. From MODE_CLOUD it goes to the ad hoc
	 * step in mode 2, else to storage. MODE_STORAGE and MODE_ADHOC do nothing here.
	 */
	void switchMode(int mode){
		switch(mode){
		case MODE_DEVICE:
			if(AppConfig.wifiTipsEnabled || AppConfig.productType.getMode() == 2){
				showCloudMode(true);
			}else {
				showStorageMode(true);
			}

			break;
		case MODE_CLOUD:
			if(AppConfig.productType.getMode() == 2){
				showAdHocMode();
			}else {
				showStorageMode(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Steps back. MODE_CLOUD returns to the device step with a new search. MODE_STORAGE returns to
	 * the Wi-Fi step without a fetch when tips are on, else to the device step without a search.
	 * MODE_ADHOC returns to the Wi-Fi step with a fetch when tips are on or mode is 2. Each show
	 * method clears its list, so a step entered without a search shows an empty list until
	 * refreshed.
	 */
	void onBackMode(int mode){
		switch(mode){
		case MODE_CLOUD:
			showDeviceMode(true);
			break;
		case MODE_STORAGE:
			if(AppConfig.wifiTipsEnabled){
				showCloudMode(false);
			}else {
				showDeviceMode(false);
			}
			break;
		case MODE_ADHOC:
			if(AppConfig.wifiTipsEnabled || AppConfig.productType.getMode() == 2){
				showCloudMode(true);
			}else {
				showDeviceMode(false);
			}
			break;
		}
	}
	
	/**
	 * Shows only the camera grid and labels the button Next when Wi-Fi tips or cloud mode are on,
	 * Done otherwise. It then clears devices and attaches a fresh adapter; with search true it
	 * sends message 1 to start discovery.
	 */
	private void showDeviceMode(Boolean search){
		currentMode = MODE_DEVICE;
		
		findViewById(R.id.rootview).setBackgroundColor(getResources().getColor(R.color.clr_camera_setting_bg));
		if(searchTipsLayout != null) searchTipsLayout.setVisibility(View.GONE);
		if(wifiConfigTipsLayout != null) wifiConfigTipsLayout.setVisibility(View.GONE);
		
		if(storageDestinationLayout != null) storageDestinationLayout.setVisibility(View.GONE);
		if(storageDestinationLayout2 != null) storageDestinationLayout2.setVisibility(View.GONE);
		if(adHocLayout != null) adHocLayout.setVisibility(View.GONE);
		    
		if(deviceGrid != null) deviceGrid.setVisibility(View.VISIBLE);
		if(deviceRefreshList != null) deviceRefreshList.setVisibility(View.GONE);
		if(nasList != null) nasList.setVisibility(View.GONE);

		if(AppConfig.wifiTipsEnabled || AppConfig.cloudMode){
			((TextView)findViewById(R.id.search_tv_next)).setText(R.string.next);
		}else {
			((TextView)findViewById(R.id.search_tv_next)).setText(R.string.done);
		}

		deviceCount = 0;
		devices.clear();

		// A new adapter per step, since this one field serves the grid, the Wi-Fi list and the NAS
		// list.
		deviceAdapter = null;
		deviceAdapter = new DeviceListAdapter(this);
		deviceGrid.setAdapter(deviceAdapter);
		
		if(search)
			uiHandler.sendEmptyMessage(STATE_1);
	}

	/**
	 * Shows the pull-to-refresh Wi-Fi list and the Wi-Fi tips, clears wifiList and attaches a
	 * fresh adapter; with search true it fetches the list from the first camera.
	 */
	private void showCloudMode(boolean search){
		currentMode = MODE_CLOUD;
		findViewById(R.id.rootview).setBackgroundColor(getResources().getColor(R.color.setting_bg));
		
		if(searchTipsLayout != null) searchTipsLayout.setVisibility(View.GONE);
		if(wifiConfigTipsLayout != null) wifiConfigTipsLayout.setVisibility(View.VISIBLE);
		
		if(storageDestinationLayout != null) storageDestinationLayout.setVisibility(View.GONE);
		if(storageDestinationLayout2 != null) storageDestinationLayout2.setVisibility(View.GONE);
		if(adHocLayout != null) adHocLayout.setVisibility(View.GONE);
			
		if(deviceRefreshList != null) deviceRefreshList.setVisibility(View.VISIBLE);
		if(nasList != null) nasList.setVisibility(View.GONE);
		if(deviceGrid != null) deviceGrid.setVisibility(View.GONE);

		// Next with cloud mode or productType mode 2, Done otherwise.
		if(AppConfig.cloudMode || AppConfig.productType.getMode() == 2){
			((TextView)findViewById(R.id.search_tv_next)).setText(R.string.next);
		}else {
			((TextView)findViewById(R.id.search_tv_next)).setText(R.string.done);
		}

		wifiList.clear();

		deviceAdapter = null;
		deviceAdapter = new DeviceListAdapter(this);
		deviceRefreshList.setAdapter(deviceAdapter);
		
		if(search)
			searchWifiList();
	}

	/**
	 * Shows the storage destination layouts and the NAS list, labels the button Done, clears
	 * nasDevices and attaches a fresh adapter. With search true it sends message 1, which outside
	 * MODE_DEVICE searches for storage servers. Requires nasList, which initViews creates only
	 * with cloudMode or changeStorage.
	 */
	private void showStorageMode(boolean search){
		currentMode = MODE_STORAGE;
		if(searchTipsLayout != null) searchTipsLayout.setVisibility(View.GONE);
		if(wifiConfigTipsLayout != null) wifiConfigTipsLayout.setVisibility(View.GONE);
		
		if(storageDestinationLayout != null) storageDestinationLayout.setVisibility(View.VISIBLE);
		if(storageDestinationLayout2 != null) storageDestinationLayout2.setVisibility(View.VISIBLE);
		if(adHocLayout != null) adHocLayout.setVisibility(View.GONE);
			
		if(deviceRefreshList != null) deviceRefreshList.setVisibility(View.GONE);
		if(nasList != null) nasList.setVisibility(View.VISIBLE);
		if(deviceGrid != null) deviceGrid.setVisibility(View.GONE);

		((TextView)findViewById(R.id.search_tv_next)).setText(R.string.done);

		nasDevices.clear();

		deviceAdapter = null;
		deviceAdapter = new DeviceListAdapter(this);
		nasList.setAdapter(deviceAdapter);
		
		if(search)
			uiHandler.sendEmptyMessage(STATE_1);
	}

	/**
	 * Shows only the ad hoc completion layout and labels the button Done; it keeps the current
	 * adapter and starts no search.
	 */
	private void showAdHocMode(){
		currentMode = MODE_ADHOC;
		
		if(searchTipsLayout != null) searchTipsLayout.setVisibility(View.GONE);
		if(wifiConfigTipsLayout != null) wifiConfigTipsLayout.setVisibility(View.GONE);
		
		if(storageDestinationLayout != null) storageDestinationLayout.setVisibility(View.GONE);
		if(storageDestinationLayout2 != null) storageDestinationLayout2.setVisibility(View.GONE);
		if(adHocLayout != null) adHocLayout.setVisibility(View.VISIBLE);

		if(deviceRefreshList != null) deviceRefreshList.setVisibility(View.GONE);
		if(nasList != null) nasList.setVisibility(View.GONE);

		((TextView)findViewById(R.id.search_tv_next)).setText(R.string.done);
	}

	/**
	 * Asks the first discovered camera for the Wi-Fi networks it sees. It appends a placeholder
	 * row, clears connectingSsid, restarts the searcher against that camera's address and waits
	 * under a progress dialog. The GetWifiInfoCompleted broadcast then rebuilds wifiList and
	 * closes the dialog. With no cameras it only shows a toast.
	 */
	final void searchWifiList(){
		// Ask device to get WiFi list
		if (devices.size() > 0) {
			// Appended before the fetch; it goes away only when the receiver clears wifiList for a
			// fetched list.
			wifiList.add(WifiNetwork.createPlaceholder(this, ""));
			connectingSsid = null;
			uiHandler.sendEmptyMessage(STATE_7);
			showProgress(null, getString(R.string.searching_wifi));

			String addr = devices.get(FIRST_INDEX).ipAddress;
			if (discoveryManager == null) {
				discoveryManager = new WifiSearcher(this);
			} else {
				discoveryManager.stop();
			}

			discoveryManager.start(getApplicationContext(), addr);
		}else {
			DeviceUtils.showToast(this, getString(R.string.get_wifi_failed));
		}
	}

	/**
	 * Show WIFI connection dialog after user select a WIFI network.
	 */
	void showWifiConnectDialog(final WifiNetwork network){
		if(alertDialog != null){
			alertDialog.dismiss();
			alertDialog = null;
		}

		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = factory.inflate(R.layout.wifi_connect_dlg, null);
		final WifiConnectDialogHelper wifiConnectHelper = new WifiConnectDialogHelper(this, view, network);

		// A network already marked connected gets an information dialog with only OK; any other
		// network gets the connect form with Connect and Cancel.
		if(network.connected){
			wifiConnectHelper.setConnected(true);
			// Below SDK 11 the inflated view gets an explicit white background.
			if(DeviceUtils.getSdkVersion() < 11)
				view.setBackgroundColor(getResources().getColor(R.color.clr_white));
			alertDialog = DialogBuilder.newBuilder(SearchDeviceTabletActivity.this)
					.setTitle(network.getName())
					.setView(view)
					.setPositiveButton(getResources().getString(R.string.btn_ok), 
							new ConnectedOkListener(SearchDeviceTabletActivity.this, network))
					.create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
		else{
			// An open network (no security given) needs no password, so its field is hidden.
			if(TextUtils.isEmpty(network.getPassword()))
				wifiConnectHelper.hidePassword();
			if(DeviceUtils.getSdkVersion() < 11)
				view.setBackgroundColor(getResources().getColor(R.color.clr_white));
			alertDialog = DialogBuilder.newBuilder(SearchDeviceTabletActivity.this)
					.setTitle(TextUtils.isEmpty(network.getName())?getString(R.string.others):network.getName())
					.setView(view)
					.setPositiveButton(getResources().getString(R.string.connect), 
							new ConnectClickListener(SearchDeviceTabletActivity.this, view, wifiConnectHelper, network))
					.setNegativeButton(getResources().getString(R.string.btn_cancel), 
							new CancelClickListener(SearchDeviceTabletActivity.this, view))
					.create();
			
			// The show listener receives the same helper that ConnectClickListener later reads the
			// form values from.
			alertDialog.setOnShowListener(new DialogShowListener(SearchDeviceTabletActivity.this, wifiConnectHelper));
			// Not cancelable, so the dialog closes only through its buttons.
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}
	
	/**
	 * Show search device failed dialog.
	 */
	final void showSearchFailedDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}

		// In MODE_STORAGE the message is oops_tips2; otherwise confirm_check_wifi is formatted
		// with the app's Wi-Fi name for the product type.
		String confirmMsg = 1003 == currentMode ? getString(R.string.oops_tips2) : String.format(getString(R.string.confirm_check_wifi), WifiNameUtils.getAppNameForWifi(this, AppConfig.productType));
		alertDialog = DialogBuilder.newBuilder(SearchDeviceTabletActivity.this)
				.setTitle(getResources().getString(R.string.oops))
                .setMessage(confirmMsg)
				.setPositiveButton(getResources().getString(R.string.search_again), new SearchAgainListener(SearchDeviceTabletActivity.this))
				.setNegativeButton(getResources().getString(R.string.btn_cancel), new SearchCancelListener(SearchDeviceTabletActivity.this))
				.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Show a dialog with custom message.
	 */
	void showInfoDialog(String message) {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}

		alertDialog = DialogBuilder.newBuilder(SearchDeviceTabletActivity.this)
				.setTitle(getResources().getString(R.string.info_title))
				.setMessage(message)
				.setPositiveButton(getResources().getString(R.string.btn_ok), new InfoOkListener(SearchDeviceTabletActivity.this))
				.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	
	/**
	 * Only filters and posts. A camera already in devices is dropped, and so is one whose id is
	 * contained in a ConnectionMonitor camera id when the event carries a session. The rest go to
	 * uiHandler as message 6, where addDevice checks again on the UI thread.
	 */
	@Override
	public synchronized void onDeviceFound(DeviceFoundEvent event) {
		// New device discovered in local network, add the device to UI
		
		// Exclude the added devices
		for(Iterator<DeviceItem> iter = devices.iterator(); iter.hasNext(); ){
			DeviceItem item = iter.next();
			if(item.getSrcId().equalsIgnoreCase(event.srcId))
				return;
		}

		DeviceItem device = new DeviceItem(event.srcId, event.name, event.ipAddress, event.path);
		if (event.session != null) {
			// Exclude the added devices
			ConcurrentHashMap<String, String> cameraMap = ConnectionMonitor.cameras;

			if(cameraMap != null){
				for(Iterator<String> iter = cameraMap.keySet().iterator(); iter.hasNext(); ){
					String cameraSrc = iter.next();
					// Substring match ignoring case, as in CameraCheckRunnable, so an account
					// camera id that contains the discovered srcId hides that camera.
					if(cameraSrc.toLowerCase().contains(event.srcId.toLowerCase()))
						return;
				}
			}
		}

		// The item is built here but joins devices only when uiHandler runs addDevice.
		Message msg = new Message();
		msg.what = STATE_6;
		msg.obj = device;
		uiHandler.sendMessage(msg);
	}

	@Override
	public synchronized void onSearchComplete() {
		Message msg = new Message();
		msg.what = STATE_2;
		uiHandler.sendMessage(msg);
	}

    @Override
    public synchronized void onDeviceImageLoaded(String src, String thumbPath) {
        for (Iterator<DeviceItem> iter = devices.iterator(); iter.hasNext(); ) {
            DeviceItem device = iter.next();
            if (src != null && src.equalsIgnoreCase(device.getSrcId())){
                Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);
                if (bitmap != null) {
                    device.setBitmap(bitmap);
                    Message msg = new Message();
                    msg.what = STATE_0;
                    uiHandler.sendMessage(msg);
                }
                break;
            }
        }
    }

    @Override
    public void onStorageServerFound(DeviceFoundEvent event) {
        DeviceItem nas = new DeviceItem(event.srcId, event.name, event.ipAddress, event.path);

        for (Iterator<DeviceItem> iter = nasDevices.iterator(); iter.hasNext(); ) {
            DeviceItem item = iter.next();
			// compareTo is case-sensitive, so "NAS1" and "nas1" are both kept.
			if (item.getSrcId().compareTo(nas.getSrcId()) == 0) {
				// Already in list
				return;
			}
		}
    
	  	nasDevices.add(nas);

		Message msg = new Message();
        msg.what = STATE_0;
        uiHandler.sendMessage(msg);
    }

    /**
     * Clears the first-launch flag read by goToMainScreen, so later visits take its other
     * branches.
     */
    private void markFirstLaunchDone() {
		PreferenceStore config = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
		config.put("com.closeli.ipc.stb.gzgd.FirstLaunch", false);
		config.commit();
	}

	/**
	 * Each call opens a new indeterminate dialog and overwrites progressDialog, so dismissProgress
	 * closes only the latest one. It is made non-cancelable, and its key presses go to
	 * ProgressKeyListener.
	 */
	final void showProgress(String title, String message){
		progressDialog = ProgressDialog.show(this, title, message, true, true);
		progressDialog.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.loading_anim_large));
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new ProgressKeyListener(SearchDeviceTabletActivity.this));
	}

	/**
	 * Does nothing when no dialog is open; nulling the field makes a repeated call a no-op.
	 */
	final void dismissProgress(){
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Shows progress and logs in through ConnectionMonitor with the service and credentials. It
	 * also starts an AccountSession login without a callback when that session is not logged in.
	 * DeviceEventReceiver closes the progress dialog on logincompleted.
	 */
	final void loginCloud(){
		showProgress(null, getString(R.string.loggin_in));
		ConnectionMonitor.login(SearchDeviceTabletActivity.this, ServiceUtils.getService(), cloudToken, username, password, unifiedId);
		
		if(!AccountSession.isLoggedIn())
			AccountSession.login(SearchDeviceTabletActivity.this, username, password, cloudToken, unifiedId, null);
	}

	/**
	 * Title and message come from the caller; OK goes to MessageOkListener.
	 */
	final void showMessageDialog(String title, String message) {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}

		alertDialog = DialogBuilder.newBuilder(SearchDeviceTabletActivity.this)
				.setTitle(title).setMessage(message)
				.setPositiveButton(getResources().getString(R.string.btn_ok), new MessageOkListener(SearchDeviceTabletActivity.this))
				.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	
	/**
	 * Two-button info dialog, shown with the camera check timeout text; OK and Cancel go to
	 * ConfirmOkListener and ConfirmCancelListener.
	 */
	final void showConfirmDialog(String message) {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}

		alertDialog = DialogBuilder.newBuilder(SearchDeviceTabletActivity.this)
				.setTitle(getResources().getString(R.string.info_title))
				.setMessage(message)
				.setPositiveButton(getResources().getString(R.string.btn_ok), new ConfirmOkListener(SearchDeviceTabletActivity.this))
				.setNegativeButton(getResources().getString(R.string.btn_cancel), new ConfirmCancelListener(SearchDeviceTabletActivity.this))
				.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	
	/**
	 * Leaves the setup flow: after a sign-up it opens LoginActivity, otherwise DrawerMainActivity.
	 * On first launch it also clears the first-launch flag, and on later launches it brings an
	 * existing DrawerMainActivity to the front. Then it finishes this activity once.
	 */
	final void goToMainScreen() {
		boolean isFirstLaunch = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo")
				.getBoolean("com.closeli.ipc.stb.gzgd.FirstLaunch", true);
		Intent intent = new Intent();
		// E.g. FirstLaunch already false and fromSignUp false: DrawerMainActivity with
		// FLAG_ACTIVITY_REORDER_TO_FRONT, and the flag is left as it is.
		if (isFirstLaunch) {
			if(fromSignUp){
				intent.setClass(SearchDeviceTabletActivity.this, LoginActivity.class);
			} else {
	            intent.setClass(SearchDeviceTabletActivity.this, DrawerMainActivity.class);
			}
			markFirstLaunchDone();
		} else if(fromSignUp) {
			intent.setClass(SearchDeviceTabletActivity.this, LoginActivity.class);
		} else {
			intent.setClass(SearchDeviceTabletActivity.this, DrawerMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}

		startActivity(intent);
        if(!finishing){
            finishing =true;
            SearchDeviceTabletActivity.this.finish();
        }
	}
}
