/*
 * Shows a camera's details page in settings (name, time zone, anti-flicker, versions, model,
 * device ID and MAC address) and lets the user change some of them. Details info comes from the
 * fragment arguments, the profile broadcast or a handler message. Each arrival re-runs
 * refreshItems, which works out from connection state, ownership and firmware restrictions which
 * items are enabled. Name and time zone edits come back from editor activities through
 * onActivityResult, while anti-flicker goes out as command 1793 subtype 36 over the purchase
 * channel or XMPP, and the matching response listener commits the value to views and model.
 * Listeners and the receiver are registered in onCreate and removed in onDestroy, and leaving the
 * page hands the source ID and details to the caller's callback.
 */
package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.CameraChangeListener;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraUpdateInfo;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.setting.CameraSettingDetailsActivity.CameraSettingDetailsInfo;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

/**
 * 关于页详情
 *
 */

@SuppressLint("NewApi")
public class CameraDetailsFragment extends BaseSettingFragment
{   
    /**
     * Resolved in onCreate from the source ID argument; nearly every method dereferences it, so
     * they rely on onCreate having found a camera.
     */
    CameraInfo camera;
        
    SettingItemView deviceNameItem;    
    SettingItemView timeZoneItem;    
    SettingItemView antiFlickerItem;    
    /**
     * Assigned only when the firmware update block is shown, so it stays null otherwise and
     * refreshItems and cameraInfoListener check it before use.
     */
    SettingItemView firmwareUpdateItem;
    private SettingItemView macAddrItem;

    /**
     * Null means the camera's settings have not arrived yet: support checks then leave items
     * visible, but refreshItems keeps the editable items disabled.
     */
    CameraSettingDetailsInfo detailsInfo;
    
    /**
     * Pending anti-flicker value picked in the dialog (60 or 50); reset to the current value on
     * cancel and copied into detailsInfo only after a successful response.
     */
    int antiFlicker;
    /**
     * Set from the name editor result and read back by the response handlers when a subtype 1
     * reply succeeds.
     */
    String deviceName;
    /**
     * Set from the time zone editor result and read back by the response handlers when a subtype
     * 18 reply succeeds.
     */
    String timeZone;
        
    /**
     * One shared dialog reference; the anti-flicker, restart and failure dialogs dismiss the
     * previous one before replacing it.
     */
    AlertDialog dialog;
    
    View contentView;  
    
    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, so
     * handleMessage runs there and may touch views.
     */
    Handler handler = new Handler(){   
        
     	public void handleMessage(Message msg) {   
     	   // Message 0x1000 carries a CameraSettingDetailsInfo in obj, which replaces the current
     	   // details before subtitles and enabled state are refreshed.
     	   if(msg.what == 0x1000){
 	       		if(camera != null){
 	       			detailsInfo = (CameraSettingDetailsInfo)msg.obj;
 	       			timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(getActivity(), detailsInfo.getTimeZone()));
 	       			// 60 maps to the 60 Hz label, 50 to the 50 Hz label, and any other value, such
 	       			// as 0, to an empty subtitle.
 	       			antiFlickerItem.setSubtitleText(detailsInfo.getAntiFlicker() == 60 ? getString(R.string.setting_anti_flicker_60hz) :(detailsInfo.getAntiFlicker() == 50 ? getString(R.string.setting_anti_flicker_50hz): "")); 	       			
 	       		}
 	       		refreshItems(ConnectionMonitor.isOnline(camera.getSrcId()));
     	   }
     	}   
    };
	
    /**
     * Android recreates fragments through a public no-argument constructor; on that path no
     * callback or host is passed to the base class.
     */
    public CameraDetailsFragment()
    {
    }

    /**
     * Hands the result callback and host activity to the base class; returnResult later uses the
     * callback.
     */
    public CameraDetailsFragment(CameraSettingsCallback callback, android.support.v4.app.FragmentActivity manager)
    {
        super(callback, manager);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {                
        super.onCreate(savedInstanceState);
        
        // Connection changes for this camera re-run refreshItems; the listener is removed in
        // onDestroy.
        ConnectionMonitor.addListener(ipcStateListener);
                                
        Bundle bundle = getArguments();
        if (bundle != null)
        {            
            camera = CameraManager.getInstance().getCamera(bundle.getString("com.closeli.ipc.stb.gzgd.src"));
            // For HemuPro, a camera missing from getCamera is looked up again with getHemuProCamera.
            if (camera == null && AppConfig.productType == ProductType.HemuPro)
            {
                camera = CameraManager.getInstance().getHemuProCamera(bundle.getString("com.closeli.ipc.stb.gzgd.src"));
            }
            // Keeps the version and firmware-update rows current while the page is open; removed
            // in onDestroy.
            camera.addChangeListener(cameraInfoListener);
            // The details may be absent here; they can still arrive later through profileReceiver
            // or the handler message.
            detailsInfo = (CameraSettingDetailsInfo)bundle.getParcelable("com.closeli.ipc.stb.gzgd.ResultActionCameraDetals");           
        }          
        
        IntentFilter filter = new IntentFilter();
        // Profile broadcasts deliver the camera's details after the page has opened; the receiver
        // is unregistered in onDestroy.
        filter.addAction("com.closeli.ipc.stb.gzgd.getprofile");
        getActivity().registerReceiver(profileReceiver, filter);        
    }    
     
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {            
    	contentView = inflater.inflate(R.layout.camera_setting_details, null);

        // initViews looks every row up in contentView, so it must run after the inflate above.
        initViews();        
        		
    	return contentView;
    }
    
    @Override
    public void onPause()
    {
        super.onPause();        
    }
  
    @Override
    public void onDestroy()
    {
        // Teardown mirrors the three registrations made in onCreate, so the fragment receives
        // nothing after it is destroyed.
        ConnectionMonitor.removeListener(ipcStateListener);
        camera.removeChangeListener(cameraInfoListener);
        getActivity().unregisterReceiver(profileReceiver);               
        
        super.onDestroy();
    }
      
    private void initViews()
    {                        
        // title
        View view = contentView.findViewById(R.id.camera_details_tv_title);        
        // Tapping the title does the same as the back key: return the details to the caller.
        view.setOnClickListener(new View.OnClickListener()
        {  
            @Override
            public void onClick(View v)
            {        
                returnResult();                
            }
        });
          
        // device name
        deviceNameItem = (SettingItemView)contentView.findViewById(R.id.camera_details_siv_device_name);
        deviceNameItem.setSubtitleText(camera.getName());
    	deviceNameItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Selected marks the "disabled but still clickable" state from setItemEnabled, so
                // a tap explains the failure instead of opening the editor.
                if(deviceNameItem.isSelected()){
                    showOperationFailedDialog();
                }else{
                	Intent intent = new Intent(getActivity(), CameraSettingDeviceNameEditActivity.class);
                	intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
                	intent.putExtra("com.closeli.ipc.stb.gzgd.devicename", camera.getName());
                	// Both editors use request code 0; onActivityResult tells their results apart
                	// by the returned intent action.
                	startActivityForResult(intent, 0);
                }
            }
    	});
        // Hidden only when the details say the feature is unsupported; with null details the row
        // stays visible.
        if (detailsInfo != null && !detailsInfo.isDeviceNameSupported())
        {
            deviceNameItem.setVisibility(View.GONE);
        }
    	
    	// time zone
    	timeZoneItem = (SettingItemView)contentView.findViewById(R.id.camera_details_siv_time_zone);    
        timeZoneItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(timeZoneItem.isSelected()){
                    showOperationFailedDialog();
                }else{
                    Intent intent = new Intent(getActivity(), CameraSettingTimezoneEditActivity.class);
                    intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
                    intent.putExtra("com.closeli.ipc.stb.gzgd.timezone", detailsInfo.getTimeZone());
                    startActivityForResult(intent, 0);
                }
            }
    	});
        if (detailsInfo != null)
        {
            timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(getActivity(), detailsInfo.getTimeZone()));
        }
        else
        {
            // disable item if camera info has not returned yet
            setItemEnabled(timeZoneItem, false);
        }
    	// The app-wide flag hides the row even when the camera reports time zone support.
    	if (!AppConfig.timeZoneSettingEnabled || (detailsInfo != null && !detailsInfo.isTimeZoneSupported()))
    	{
    	    timeZoneItem.setVisibility(View.GONE);
    	}
    	
    	// anti flicker
    	antiFlickerItem = (SettingItemView)contentView.findViewById(R.id.camera_details_siv_anti_flicker);    	
        // Same 60/50 mapping as the handler; any other value leaves the subtitle empty.
        if (detailsInfo != null)
        {
        	String str = "";
        	if(detailsInfo.getAntiFlicker() == 60){
        		str = getString(R.string.setting_anti_flicker_60hz);
        	}else if(detailsInfo.getAntiFlicker() == 50){
        		str = getString(R.string.setting_anti_flicker_50hz);
        	}
        	
        	antiFlickerItem.setSubtitleText(str);        	
        }
    	antiFlickerItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(antiFlickerItem.isSelected()){
                    showOperationFailedDialog();
                }else{
                    showAntiFlickerDialog();
                }
            }
        });
        // Hidden when the app flag is off, or when known details report no anti-flicker support.
        if (!AppConfig.antiFlickerEnabled || (detailsInfo != null && !detailsInfo.isAntiFlickerSupported()))
        {
            antiFlickerItem.setVisibility(View.GONE);
        }
    	
    	// version info
        CameraUpdateInfo updateInfo = camera.getUpdateInfo();
        // Versions stay blank until update info exists; cameraInfoListener fills them in when the
        // camera info changes.
        if(updateInfo != null){
        	((SettingItemView)contentView.findViewById(R.id.camera_details_siv_firmware)).setSubtitleText(updateInfo.getFirmwareVersion());
        	((SettingItemView)contentView.findViewById(R.id.camera_details_siv_embedded_app)).setSubtitleText(updateInfo.getEmbeddedAppVersion());
        }
        // When firmware update is off or the product is CloseliSMB, the whole version block is
        // hidden, and with it the version rows.
        if (AppConfig.firmwareUpdateEnabled && AppConfig.productType != ProductType.CloseliSMB) {            
            // firmware update
            firmwareUpdateItem = (SettingItemView)contentView.findViewById(R.id.camera_details_siv_update);
            firmwareUpdateItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    showUpdateDialog();
                }
            });
            // The update row is shown only while the camera reports a pending firmware update.
            firmwareUpdateItem.setVisibility(camera.hasFirmwareUpdate() ? View.VISIBLE : View.GONE);
        } else {
            contentView.findViewById(R.id.camera_details_ll_camera_version_block).setVisibility(View.GONE);
        }

        if (AppConfig.modelTypeEnabled) {
            // An empty or null model shows the "none" string rather than a blank subtitle.
            if (!TextUtils.isEmpty(camera.getModel())) {
                ((SettingItemView)contentView.findViewById(R.id.camera_details_siv_model_type)).setSubtitleText(camera.getModel());
            } else {
                ((SettingItemView)contentView.findViewById(R.id.camera_details_siv_model_type)).setSubtitleText(getString(R.string.schedule_none));
            }
        } else {
            contentView.findViewById(R.id.camera_details_siv_model_type).setVisibility(View.GONE);
        }
        
        // An empty or null device ID also falls back to the "none" string.
        if (!TextUtils.isEmpty(camera.getDeviceId())) {
            ((SettingItemView)contentView.findViewById(R.id.camera_details_siv_device_id)).setSubtitleText(camera.getDeviceId());
        } else {
            ((SettingItemView)contentView.findViewById(R.id.camera_details_siv_device_id)).setSubtitleText(getString(R.string.schedule_none));
        }
        // For ChinaMobile the device ID row is relabelled as the IMEI.
        if (AppConfig.productType == ProductType.ChinaMobile)
        {
            ((SettingItemView)contentView.findViewById(R.id.camera_details_siv_device_id)).setTitleText(getString(R.string.setting_details_device_imei));
        }

        // MAC address, long click copies it to the clipboard
        macAddrItem = ((SettingItemView)contentView.findViewById(R.id.camera_details_siv_mac_addr));
        macAddrItem.setSubtitleText(camera.getMacAddress());
        if (AppConfig.macCopyEnabled)
        {
            // Returning true consumes the long press, so no ordinary click follows the copy.
            macAddrItem.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(camera.getMacAddress());
                    DeviceUtils.showToast(getActivity(), getResources().getString(R.string.copy_macaddress_success));

                    return true;
                }
            });
        }
        // The device ID row is hidden by the app flag or by known details that report no support.
        if (!AppConfig.deviceIdEnabled || (detailsInfo != null && !detailsInfo.isDeviceIdSupported()))
        {
            contentView.findViewById(R.id.camera_details_siv_device_id).setVisibility(View.GONE);
        }

        if (detailsInfo != null && !detailsInfo.isMacAddressSupported()) {
            macAddrItem.setVisibility(View.GONE);
        }

    	// Enabled state is set only after every row above exists, because refreshItems touches the
    	// name, time zone, anti-flicker and update rows.
    	refreshItems(ConnectionMonitor.isOnline(camera.getSrcId()));
        
        // disable restricted items
        updateRestrictedItems();
    }    
    
    /**
     * The progress dialog is shown only when waitForResponse is set; the matching listener
     * dismisses it when a 1793 reply arrives.
     */
    private void sendCommand(int subCmd, Object par)
    {
        if (AppConfig.waitForResponse) {
            showProgress();
        }

        // Both channels carry command 1793 with subCmd as the subtype; replies reach
        // purchaseListener or xmppListener respectively.
        if(AppConfig.usePurchaseChannel){
            PurchaseManager.sendCommand(camera.getSrcId(), 1793, subCmd, par, purchaseListener);            
        }else{
            XmppClient.send(camera.getSrcId(), new XmppRequest(1793, subCmd, par), xmppListener);            
        }
    }    
    
    private CameraEventListener ipcStateListener = new CameraEventListener()
    {
        public void onConnectionChanged(String src, boolean isConnected)
        {
            // Events for other cameras are ignored.
            if (camera.getSrcId().equals(src)) {              
                refreshItems(isConnected);
            }
        }
    };
    
    /**
     * Items are editable when ((connected and turned on) or hired) and details are known. For
     * example, offline and not hired gives false, while hired but offline with details gives true.
     */
    final void refreshItems(boolean isConnected){
        
        boolean isOwnedCam = camera.isHired();
        
        boolean enabled = ((isConnected && camera.isTurnedOn()) || isOwnedCam) && detailsInfo != null;
        
        setItemEnabled(deviceNameItem, enabled);
        setItemEnabled(timeZoneItem, enabled);        
        setItemEnabled(antiFlickerItem, enabled);
        
        // The update row's state depends only on whether an update is pending, not on connection.
        if (AppConfig.firmwareUpdateEnabled && firmwareUpdateItem != null)
            setItemEnabled(firmwareUpdateItem, camera.hasFirmwareUpdate());
        
        // Runs last so firmware restrictions override whatever the connection rule just enabled.
        updateRestrictedItems();
    }
    
    private void updateRestrictedItems()
    {
        // A forced update, updates turned off, or a firmware download or install in progress each
        // lock the three editable rows.
        if (camera.isForceUpdate() || camera.isFirmwareUpdateOff() || camera.isFirmwareDownloading() || camera.isFirmwareInstalling())
        {
            // disable restricted items
            setItemEnabled(deviceNameItem, false);
            setItemEnabled(timeZoneItem, false);        
            setItemEnabled(antiFlickerItem, false);
        }
    }
    
    /**
     * Three visual states: enabled and unselected; enabled but selected, where a tap shows the
     * failure dialog; or fully disabled and greyed out.
     */
    final private void setItemEnabled(View view, boolean enabled){
    	if(enabled){ 
            view.setEnabled(true);            
            view.setSelected(false);
        }else{
            // Any firmware restriction forces the fully disabled state even when
            // selectableWhenDisabled is set.
            if (AppConfig.selectableWhenDisabled && !camera.isForceUpdate() && !camera.isFirmwareUpdateOff() && !camera.isFirmwareDownloading() && !camera.isFirmwareInstalling())
            {
                // disabled but still clickable
                view.setEnabled(true);
                view.setSelected(true);
            }
            else
            {
                // completely disabled - grey it out and not clickable
                view.setEnabled(false);            
                view.setSelected(false);
            }    		
    	}
    }
          
    final void showAntiFlickerDialog(){
    	if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        
        dialog = DialogBuilder.newBuilder(getActivity()).setTitle(R.string.setting_details_anti_flicker)
        		.setSingleChoiceItems(new AntiFlickerAdapter2(getActivity()), detailsInfo.getAntiFlicker() == 60 ? 0 : 1, new DialogInterface.OnClickListener(){
	    		 	public void onClick(DialogInterface dialog, int item)
	                {
	    			 	// Item 0 is 60 Hz and item 1 is 50 Hz; a changed value goes on to the restart step.
	    			 	antiFlicker = item == 0 ? 60 : 50;
	    			 	dialog.dismiss();
	    			 	// Picking the value already set ends here and sends nothing.
	    			 	if (antiFlicker != detailsInfo.getAntiFlicker()) {
	    			 	    showRestartDialog();
	    			 	}
	    		 	}
        		}).create();

        dialog.setCancelable(true);
        
        dialog.show();
    }   
              
    final void showRestartDialog(){

        // With remote commands enabled, the change is sent at once with no restart warning.
        if (AppConfig.remoteCommandsEnabled) {
            sendCommand(36, antiFlicker);
        } else {
        
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        
        dialog = DialogBuilder.newBuilder(getActivity()).setTitle(R.string.heads_up)
            .setMessage(R.string.restart_camera_warning)
            .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener(){             
                public void onClick(DialogInterface dialog, int item)
                {     						
                    sendCommand(36, antiFlicker);
                }    		
            }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int item)
                {
                    // Cancelling restores the pending value so it matches the camera again.
                    antiFlicker = detailsInfo.getAntiFlicker();
                    dialog.dismiss();
                }
            }).create();

        dialog.setCancelable(true);
        
        dialog.show();
    }
    }
    
    final void showUpdateDialog() {

    	// The message text is built from the app name read through hostContext.
    	String message = getString(R.string.update_camera_match, DeviceUtils.getAppName(hostContext));
    	
        dialog = DialogBuilder.newBuilder(getActivity()).setTitle(getResources().getString(R.string.update_camera))
        		.setMessage(message).setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog1, int which) {
						dialog1.dismiss();
						// The listener parameter is named dialog1 so this line can clear the
						// shared field once the dialog is gone.
						CameraDetailsFragment.this.dialog = null;
                        // Connection is checked when the button is tapped; an offline camera only
                        // gets a toast and no broadcast.
                        if (ConnectionMonitor.isOnline(camera.getSrcId())) {                          
                            Intent intent = new Intent("com.closeli.ipc.stb.gzgd.UpdateCameraFirmware");
                            intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
                            getActivity().sendBroadcast(intent);     
                            
                            // The host activity closes right after the update broadcast is sent.
                            getActivity().finish();   
                        } else {
                            DeviceUtils.showToast(getActivity(), getString(R.string.lost_connection));
                        }
					}
				})
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog1, int which)
                    {
                        dialog1.dismiss();
                    }
                }).create();
        // Not cancelable, so only the two buttons can close this dialog.
        dialog.setCancelable(false);
        dialog.show();
    }
    
    final void showOperationFailedDialog(){
    	if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }

        // Built on hostContext rather than getActivity().
        dialog = DialogBuilder.newBuilder(hostContext).setTitle(getResources().getString(R.string.hmm))
        .setMessage(R.string.setting_operation_failed)
        .setPositiveButton(getResources().getString(R.string.setting_face_got_it),
                        new DialogInterface.OnClickListener() { 

                                public void onClick(DialogInterface dialog,
                                                int which) {
                                	
                                	dialog.dismiss();
                                }
                        }
                )
                .create(); 
        
        dialog.setCancelable(true);
        
        dialog.show();
    }
    
    private ProgressDialog progressDialog;

    @Override
    protected void showProgress() {
        // Shows an indeterminate dialog with no title; the cancelable flag passed here is
        // overridden by the next line.
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.connecting_message), true, true);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
    }

    @Override
    protected void dismissProgress() {
        // Exceptions from dismiss are caught and logged, and the field is cleared, so later calls
        // do nothing.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private XmppResponseListener xmppListener = new XmppResponseListener() {
        
        public void onResponse(String src, XmppMessage xmppMessage, XmppResponse xmppResponse) {
            
            // The source match ignores case, unlike the connection listener's exact match.
            if (camera.getSrcId().equalsIgnoreCase(src)) {
                
                if (xmppResponse.getCommand() == 1793) {                    
                    
                    // Progress is dismissed for any 1793 reply, whether it succeeded or failed.
                    dismissProgress();
                    
                    // Result 0 is success; any other result shows a toast and changes nothing.
                    if (xmppResponse.getResult() == 0) {
                                                    
                        if (xmppResponse.getSubtype() == 1) {
                            // Commits the pending name, then broadcasts it with the source ID so
                            // other screens can update.
                            camera.setName(deviceName);
                            deviceNameItem.setSubtitleText(camera.getName());
                            Intent i = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceName");
                            i.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
                            i.putExtra("com.closeli.ipc.stb.gzgd.devicename", camera.getName());
                    		getActivity().sendBroadcast(i);   
                        }else if (xmppResponse.getSubtype() == 18){
                            // Commits the pending time zone to the details and the subtitle before
                            // broadcasting it.
                            detailsInfo.setTimeZone(timeZone);
                            timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(getActivity(), timeZone));
                            Intent i = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
                            i.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
                            i.putExtra("com.closeli.ipc.stb.gzgd.timezone", timeZone);
                            getActivity().sendBroadcast(i);
                        }else if (xmppResponse.getSubtype() == 36){
                        	// Only 60 and 50 have labels; any other pending value leaves the
                        	// subtitle empty while still being stored.
                        	String str = "";
                        	if(antiFlicker == 60){
                        		str = getString(R.string.setting_anti_flicker_60hz);
                        	}else if(antiFlicker == 50){
                        		str = getString(R.string.setting_anti_flicker_50hz);
                        	}
                            detailsInfo.setAntiFlicker(antiFlicker);
                            antiFlickerItem.setSubtitleText(str);
                        }                         
                                       
                    } else {
                        DeviceUtils.showToast(getActivity(), R.string.setting_failed);
                    }
	                }
                }
            }

    };
    
    private final PurchaseCallback purchaseListener = new PurchaseCallback() {

         @Override
         public void onResult(String src, int requestType, int requestSubtype, Object result, int resultCode) {
             
             // In the background no views are touched: the reply is either dropped or passed to
             // onDeviceResult.
             if (isInBackground()) {
                 
                 if (AppConfig.waitForResponse) {
                     // With waitForResponse set, a background reply is dropped, so the change is
                     // not applied here.
                     return;
                 }
                 
                 onDeviceResult(src, requestType, requestSubtype, result, resultCode);
                 
             } else {    
                 
                 // In the foreground this branch does the same as xmppListener, including the
                 // progress dismiss and failure toast.
                 if (camera.getSrcId().equalsIgnoreCase(src)) {
                     
                     if (requestType == 1793) {                    
                         
                         dismissProgress();
                         
                         if (resultCode == 0) {
                                                         
                             if (requestSubtype == 1) {
                                 camera.setName(deviceName);
                                 deviceNameItem.setSubtitleText(camera.getName());
                                 Intent i = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceName");
                                 i.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
                                 i.putExtra("com.closeli.ipc.stb.gzgd.devicename", camera.getName());
                                 getActivity().sendBroadcast(i);   
                             }else if (requestSubtype == 18){
                                 detailsInfo.setTimeZone(timeZone);
                                 timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(getActivity(), timeZone));
                                 Intent i = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
                                 i.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
                                 i.putExtra("com.closeli.ipc.stb.gzgd.timezone", timeZone);
                                 getActivity().sendBroadcast(i);
                             }else if (requestSubtype == 36){
                             	String str = "";
                             	if(antiFlicker == 60){
                             		str = getString(R.string.setting_anti_flicker_60hz);
                             	}else if(antiFlicker == 50){
                             		str = getString(R.string.setting_anti_flicker_50hz);
                             	}
                                 detailsInfo.setAntiFlicker(antiFlicker);
                                 antiFlickerItem.setSubtitleText(str);
                             }                         
                                            
                         } else {
                             DeviceUtils.showToast(getActivity(), R.string.setting_failed);
                         }
	                 }
             }
         }
         
         
     }    
  };

    /**
     * Background variant that commits successful changes to the model without touching views. It
     * broadcasts through the context from IPCamApplication.getAppContext() instead of the activity.
     * Anti-flicker is stored but not broadcast.
     */
    final void onDeviceResult(final String src, int requestType, int requestSubtype, Object result, int resultCode) {

        // All three must hold; failed or unrelated replies are ignored with no toast.
        if (camera.getSrcId().equalsIgnoreCase(src) && requestType == 1793 && resultCode == 0) {

            Context context = IPCamApplication.getAppContext();
            if (requestSubtype == 1) {
                camera.setName(deviceName);
                Intent i = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceName");
                i.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
                i.putExtra("com.closeli.ipc.stb.gzgd.devicename", camera.getName());
                context.sendBroadcast(i);
            } else if (requestSubtype == 18) {
                detailsInfo.setTimeZone(timeZone);
                Intent i = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
                i.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
                i.putExtra("com.closeli.ipc.stb.gzgd.timezone", timeZone);
                context.sendBroadcast(i);
            } else if (requestSubtype == 36) {
                // The new anti-flicker value lives only in detailsInfo, which returnResult later
                // hands to the caller.
                detailsInfo.setAntiFlicker(antiFlicker);
            }

        }
    }    
    
    private final BroadcastReceiver profileReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Profiles delivered while in the background are skipped; the items keep their state
            // until a later broadcast or handler message.
            if (isInBackground())
            {
                return;
            }

            String action = intent.getAction();

     		// Requires a non-empty action, this camera's source ID (compared ignoring case) and
     		// the profile action.
     		if(!TextUtils.isEmpty(action) && camera.getSrcId().equalsIgnoreCase(intent.getStringExtra("com.closeli.ipc.stb.gzgd.src")) && 
     				action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.getprofile")){
     		    
     		    // The details are nested inside a bundle extra, under the same key used for the
     		    // fragment arguments.
     		    Bundle paramBundle = intent.getBundleExtra("com.closeli.ipc.stb.gzgd.paramprofile");
     		    detailsInfo = (CameraSettingDetailsInfo)paramBundle.getParcelable("com.closeli.ipc.stb.gzgd.ResultActionCameraDetals");            

     			// A profile without details skips the subtitle update, and refreshItems then
     			// disables the editable rows because details are null.
     			if(detailsInfo != null){
	       			timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(getActivity(), detailsInfo.getTimeZone()));
	       			antiFlickerItem.setSubtitleText(detailsInfo.getAntiFlicker() == 60 ? getString(R.string.setting_anti_flicker_60hz) :(detailsInfo.getAntiFlicker() == 50 ? getString(R.string.setting_anti_flicker_50hz): ""));
     			}
     			
    	   	     refreshItems(ConnectionMonitor.isOnline(camera.getSrcId()));
     		}
        }
     };
    
     private CameraChangeListener cameraInfoListener = new CameraChangeListener()
     {
         @Override
         public void onCameraInfoChanged()
         {
             // runOnUiThread makes sure the views are touched only on the UI thread, whichever
             // thread delivers the callback.
             getActivity().runOnUiThread(new Runnable()
             {
                 @Override
                 public void run()
                 {
                     CameraUpdateInfo updateInfo = camera.getUpdateInfo();
                     if(updateInfo != null){
                     	((SettingItemView)contentView.findViewById(R.id.camera_details_siv_firmware)).setSubtitleText(updateInfo.getFirmwareVersion());
                     	((SettingItemView)contentView.findViewById(R.id.camera_details_siv_embedded_app)).setSubtitleText(updateInfo.getEmbeddedAppVersion());
                     }

                     // The update row exists only when the firmware block was set up in initViews.
                     if (firmwareUpdateItem != null)
                     {
                         firmwareUpdateItem.setVisibility(camera.hasFirmwareUpdate() ? View.VISIBLE : View.GONE);
                     }
                 }
             });
         }

        @Override
        public void onCameraStateChanged()
        {
        }
     };
     
     @Override
 	public void onActivityResult(int reqCode, int resultCode, Intent data){		 
     	// Only request code 0 with RESULT_OK is handled; other results go straight to the base
     	// class.
     	if(reqCode == 0 && resultCode == Activity.RESULT_OK){
     		if(data != null){
	     		String action = data.getAction();
		    	if("com.closeli.ipc.stb.gzgd.ResultActionDeviceName".equalsIgnoreCase(action)){			
					String deviceNameTmp = data.getStringExtra("com.closeli.ipc.stb.gzgd.devicename"); 							
					// An empty name from the editor is ignored, leaving the current name in place.
					if (!TextUtils.isEmpty(deviceNameTmp)) {
						deviceName = deviceNameTmp;
			            camera.setName(deviceName);    		
			            deviceNameItem.setSubtitleText(camera.getName());
		            }
		    	}else if("com.closeli.ipc.stb.gzgd.ResultActionTimezone".equalsIgnoreCase(action)){
	            	String timeZoneTmp = data.getStringExtra("com.closeli.ipc.stb.gzgd.timezone");
	            	// An empty time zone from the editor is ignored, leaving the current value in
	            	// place.
	            	if (!TextUtils.isEmpty(timeZoneTmp)) {
	            		timeZone = timeZoneTmp;    		
	            		detailsInfo.setTimeZone(timeZone);   
	            		timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(getActivity(), timeZone));	            		
		            }
		    	}
     		
     		}			
     	}	
        // The base class always receives the result, whether or not it was handled here.
        super.onActivityResult(reqCode, resultCode, data);
 	}

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode) {
        // Back is consumed here so the caller gets the details through the callback.
        case KeyEvent.KEYCODE_BACK:
            returnResult();
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    final void returnResult() {        
        // pass camera info to caller activity
        Bundle bundle = new Bundle();        
        bundle.putString("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());             
        // Carries the latest details, including values changed on this page, back to the caller.
        bundle.putParcelable("com.closeli.ipc.stb.gzgd.ResultActionCameraDetals", detailsInfo);
        
        // With no callback, as when the no-argument constructor was used, nothing is returned.
        if (callback != null)
        {
            callback.onResult(bundle);
        }
    }
}
