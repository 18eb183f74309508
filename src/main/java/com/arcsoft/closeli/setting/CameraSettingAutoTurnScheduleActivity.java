/*
 * Lists a camera's schedules of one kind, lets the user add, edit or delete entries, and sends
 * every change to the camera. The starting list and the schedule kind arrive in the launching
 * intent. Each edit is handled by CameraSettingAddAndEditScheduleActivity, whose reply lands in
 * onActivityResult. Every change, from there or from the bulk delete, goes through saveSchedules,
 * which reaches the camera over either a purchase channel or XMPP and updates the shared schedules
 * list, the adapter and the stored copy. On leaving, prepareResult hands the current list back to
 * the caller.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppResponseListener;
import com.closeli.ipc.stb.gzgd.R;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Holds one mutable schedules list that the adapter, the selection handlers and the send callbacks
 * all read and change on the UI thread.
 */
public class CameraSettingAutoTurnScheduleActivity extends BaseActivity {

	/**
	 * The camera whose source id keys every request, callback check and stored preference.
	 */
	CameraInfo cameraInfo;
	ArrayList<ScheduleInfo> schedules;
	/**
	 * Snapshot taken by applySchedules so a failed purchase-channel send can put the old list
	 * back.
	 */
	ArrayList<ScheduleInfo> previousSchedules;
	/**
	 * This default is replaced in onCreate by the intent's ScheduleType extra, and that string
	 * picks titles, result actions and the numeric command code.
	 */
	String scheduleType = "com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff";
	/**
	 * Created with the activity before onCreate, then given the schedules list there.
	 */
	ScheduleListAdapter adapter = new ScheduleListAdapter(this);
	private DateFormat dateFormat;
	AlertDialog selectDialog;
	View topBar, deleteStateTopBar;
	TextView titleText;
	private ImageView selectedIcon;
	View addButton;
	/**
	 * -1 means the editor was opened to add a new entry; 0 or more is the index being edited, read
	 * back in onActivityResult.
	 */
	int editPosition = -1;
	/**
	 * Kept equal to the number of schedules flagged selected while selectMode is on; it feeds the
	 * delete-state title and the confirm message.
	 */
	int selectedCount = 0;
	boolean selectMode = false;
	private boolean loading = false;

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!DeviceUtils.isPhone(this)) {
			// The device is not tablet, force landscape
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			// The device is tablet, force portrait
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.camera_setting_auto_turn_schedule_on_off_list);

		// The src extra names the camera; later listeners dereference cameraInfo without a null
		// check.
		cameraInfo = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
		// On HemuPro, a camera not returned by getCamera is looked up again with
		// getHemuProCamera. Other products keep null.
		if (cameraInfo == null && AppConfig.productType == ProductType.HemuPro) {
			cameraInfo = CameraManager.getInstance().getHemuProCamera(getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src"));
		}
		// Both the list and the type come from the launching intent, and the same list object is
		// handed to the adapter.
		schedules = getIntent().getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
		adapter.setScheduleList(schedules);
		scheduleType = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.ScheduleType");
		dateFormat = DeviceUtils.getDateFormat(this);
		
		initViews();
	}
	
	private void initViews() {
		topBar = findViewById(R.id.schedule_auto_turn_rl_top_bar);
		TextView backText = (TextView) findViewById(R.id.schedule_auto_turn_tv_back_logo);
		backText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is set before finish so the caller receives the current list.
				prepareResult();
				finish();
			}
		});
		
		deleteStateTopBar = findViewById(R.id.schedule_auto_turn_rl_delete_state_top_bar);
		titleText = (TextView) findViewById(R.id.schedule_auto_turn_tv_back_delete_state_logo);
		selectedIcon = (ImageView) findViewById(R.id.schedule_auto_turn_iv_selected);
		titleText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Avoids stacking a second select dialog while one is showing.
				if (selectDialog == null || !selectDialog.isShowing()) {
					showSelectDialog();
				}
			}
		});
		updateTitles(schedules);
		findViewById(R.id.schedule_auto_turn_delete_state_rl_delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dialog = DialogBuilder.newBuilder(CameraSettingAutoTurnScheduleActivity.this).create();
				dialog.setTitle(getString(R.string.delete));
				// For example, with 3 schedules and 2 selected, the message shows "2" and
				// confirming sends a 1-item list.
				dialog.setMessage(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_confirm), selectedCount + ""));
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.delete), new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogI, int which) {
						// Keeps only the unselected entries, in their original order.
						ArrayList<ScheduleInfo> newSchedules = new ArrayList<ScheduleInfo>();
						for (int i=0; i<schedules.size(); i++) {
							if (!schedules.get(i).isSelected()) {
								newSchedules.add(schedules.get(i));
							}
						}
						// The local list and the top bars are not reverted here; how the list
						// changes is decided inside saveSchedules.
						saveSchedules(newSchedules);
						topBar.setVisibility(View.VISIBLE);
						deleteStateTopBar.setVisibility(View.GONE);
						addButton.setVisibility(View.VISIBLE);
						selectMode = false;
						dialog.dismiss();
					}
				});
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
		ListView scheduleLv = (ListView) findViewById(R.id.schedule_auto_turn_lv_schedule_list);
		View addV = LayoutInflater.from(this).inflate(R.layout.camera_setting_auto_turn_schedule_btn_add, null);
		// The add button sits in a footer, so it scrolls below the last schedule and is never
		// counted as a list entry.
		scheduleLv.addFooterView(addV);
		scheduleLv.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		addButton = (LinearLayout) addV.findViewById(R.id.ll_add_time_schedule);
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting to -1 makes onActivityResult append the returned schedule instead of
				// replacing one.
				editPosition = -1;
				Intent intent = new Intent(CameraSettingAutoTurnScheduleActivity.this, CameraSettingAddAndEditScheduleActivity.class);
				intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
				intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", schedules);
				intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", scheduleType);
				CameraSettingAutoTurnScheduleActivity.this.startActivityForResult(intent, 0);
			}
		});
		
		scheduleLv.setAdapter(adapter);

		// Set child item click listener.
		scheduleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// In select mode a tap toggles the entry's selected flag and swaps its cover and
		    	// normal layouts at once, then notifyDataSetChanged redraws the rest.
		    	if (selectMode) {
			    	if (!schedules.get(position).isSelected()) {
				    	selectedCount++;
				    	titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), selectedCount+""));
						schedules.get(position).setSelected(true);
						view.findViewById(R.id.auto_turn_schedule_item_rl_cover).setVisibility(View.VISIBLE);
						view.findViewById(R.id.auto_turn_schedule_item_rl_normal).setVisibility(View.GONE);
			    	} else {
			    		selectedCount--;
				    	titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), selectedCount+""));
						schedules.get(position).setSelected(false);
						view.findViewById(R.id.auto_turn_schedule_item_rl_cover).setVisibility(View.GONE);
						view.findViewById(R.id.auto_turn_schedule_item_rl_normal).setVisibility(View.VISIBLE);
						// Clearing the last selection leaves select mode without a confirm step
						// and shows the add button again.
						if (selectedCount == 0) {
							topBar.setVisibility(View.VISIBLE);
							deleteStateTopBar.setVisibility(View.GONE);
							addButton.setVisibility(View.VISIBLE);
							selectMode = false;
						}
			    	}
		    		adapter.notifyDataSetChanged();
		    	} else {
					// Outside select mode a tap opens the editor for this entry and records its
					// index for the reply.
					editPosition = position;
					Intent intent = new Intent(CameraSettingAutoTurnScheduleActivity.this, CameraSettingAddAndEditScheduleActivity.class);
					intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleInfo", schedules.get(position));
					intent.putExtra("com.closeli.ipc.stb.gzgd.src", cameraInfo.getSrcId());
					intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", schedules);
					intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", scheduleType);
		        	// The position sent is 1-based: tapping the first row (position 0) sends 1.
		        	intent.putExtra("com.closeli.ipc.stb.gzgd.SchedulePosition", editPosition + 1);
		        	startActivityForResult(intent, 0);
		    	}
		    }
		});
		
		scheduleLv.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		    	// A long press only starts select mode. Returning true consumes it so the same
		    	// press is not also handled as a tap, and once in select mode it returns false.
		    	if (!selectMode) {
			    	topBar.setVisibility(View.GONE);
			    	deleteStateTopBar.setVisibility(View.VISIBLE);
			    	addButton.setVisibility(View.GONE);
					selectedCount++;
					selectMode = true;
			    	titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), selectedCount+""));
		    		schedules.get(position).setSelected(true);
		    		adapter.notifyDataSetChanged();
			    	return true;
		    	}
		    	return false;
			}
		});
	}

	/**
	 * Sets the back label and the tip from the schedule kind and whether any entry is enabled. For
	 * example, a turn on/off list of two disabled entries shows the items-disabled tip. Kinds
	 * other than alerts and camera turn on/off leave both texts unchanged.
	 */
	final void updateTitles(ArrayList<ScheduleInfo> newSchedules) {
		TextView tipTV = (TextView) findViewById(R.id.schedule_auto_turn_tv_tips);
		TextView backLogoTV = (TextView) findViewById(R.id.schedule_auto_turn_tv_back_logo);
		boolean hasEnabled = false;
		for (int i = 0; i < newSchedules.size(); i++)
			if (newSchedules.get(i).isEnabled()) {
				hasEnabled = true;
				break;
			}
		if ("com.closeli.ipc.stb.gzgd.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
			backLogoTV.setText(getString(R.string.notification_stop_schedule_title));
			if (newSchedules.size() > 0) {
				if (hasEnabled) {
					tipTV.setText(getString(R.string.setting_schedule_alerts_on_off_list_title_has_items));
				} else {
					tipTV.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_items_disabled));
				}
			} else {
				tipTV.setText(getString(R.string.setting_schedule_alerts_on_off_list_title_without_items));
			}
		} else if ("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
			backLogoTV.setText(getString(R.string.setting_schedule_auto_turn_on_off_schedule));
			if (newSchedules.size() > 0) {
				if (hasEnabled) {
					tipTV.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_has_items));
				} else {
					tipTV.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_items_disabled));
				}
			} else {
				tipTV.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_without_items));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Sets the result before the default back handling finishes the activity.
		prepareResult();
		super.onBackPressed();
	}

	/**
	 * Maps the schedule kind to a result action. An unrecognised kind gives an empty action, but
	 * the list is still returned.
	 */
	final void prepareResult() {
		Intent intent = new Intent();
		String action = "";
		if ("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
			action = "com.closeli.ipc.stb.gzgd.ResultActionCameraOnSchedule";
		} else if ("com.closeli.ipc.stb.gzgd.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
			action = "com.closeli.ipc.stb.gzgd.ResultActionAlertsSchedule";
		} else if ("com.closeli.ipc.stb.gzgd.ScheduleMute".equalsIgnoreCase(scheduleType)) {
			action = "com.closeli.ipc.stb.gzgd.ResultActionMuteSchedule";
		} else if ("com.closeli.ipc.stb.gzgd.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
			action = "com.closeli.ipc.stb.gzgd.ResultActionCloudRecording";
		}
		intent.setAction(action);
		intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", schedules);
		this.setResult(RESULT_OK, intent);
	}

	/**
	 * Turns the schedule kind into the sub-command code sent with command 1793 and matched in its
	 * reply; an unknown kind yields -1.
	 */
	private int getScheduleTypeCode() {
		return "com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType) ? 26
				: "com.closeli.ipc.stb.gzgd.ScheduleAlerts".equalsIgnoreCase(scheduleType) ? 35
				: "com.closeli.ipc.stb.gzgd.ScheduleMute".equalsIgnoreCase(scheduleType) ? 55
				: "com.closeli.ipc.stb.gzgd.ScheduleCloudRecording".equalsIgnoreCase(scheduleType) ? 65 : -1;
	}
	
	/**
	 * Shows and stores a new list at once. A null argument changes nothing.
	 */
	final void applySchedules(ArrayList<ScheduleInfo> newSchedules) {
		if (newSchedules != null) {
			// A shallow clone: the ScheduleInfo objects are shared with the snapshot, only the
			// list is separate.
			previousSchedules = (ArrayList<ScheduleInfo>) schedules.clone();
			// The list is refilled in place rather than replaced, so the object passed to
			// setScheduleList in onCreate is still the one that changes.
			schedules.clear();
			schedules.addAll(newSchedules);
			PreferenceStore store = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
			if (schedules.size() > 0) {
				// Stored under the camera's source id plus a fixed suffix; an empty list is stored
				// as an empty string.
				store.put(cameraInfo.getSrcId()+"com.closeli.ipc.stb.gzgd.ScheduleListString", schedules.toString()).commit();
			} else {
				store.put(cameraInfo.getSrcId()+"com.closeli.ipc.stb.gzgd.ScheduleListString", "").commit();
			}
			// Selection flags are cleared so no entry comes out of a save still marked for
			// deletion.
			for (int i=0; i< schedules.size(); i++) {
				schedules.get(i).setSelected(false);
			}
			updateTitles(schedules);
			selectedCount = 0;
			adapter.notifyDataSetChanged();
		}
	}

	final void saveSchedules(final ArrayList<ScheduleInfo> newSchedules) {
		// With waitForResponse the list changes only after the camera confirms, and a progress
		// dialog blocks the screen until then. Otherwise the new list is shown and persisted right away,
		// before any reply arrives.
		if (AppConfig.waitForResponse) {
			showProgress();
		} else {
			applySchedules(newSchedules);
		}
		// This local int shadows the scheduleType string field inside the callbacks below.
		final int scheduleType = getScheduleTypeCode();
		if (AppConfig.usePurchaseChannel) {
			PurchaseManager.sendCommand(cameraInfo.getSrcId(), 1793, scheduleType, newSchedules, new PurchaseCallback() {
				@Override
				public void onResult(String uid, int type, int subType, Object obj, int errorCode) {
					// The reply is used only while the activity is still open, and only if its
					// camera id, command and sub-command match this request. Any other reply is
					// ignored and leaves the progress dialog up.
					if (!isFinishing() && !isClosed() && cameraInfo.getSrcId().equalsIgnoreCase(uid) && type == 1793
							&& subType == scheduleType) {
						hideProgress();
						if (errorCode == 0) {
							// In wait mode the list is applied only now that the camera has
							// accepted it.
							if (AppConfig.waitForResponse) {
								schedules.clear();
								schedules.addAll(newSchedules);
								adapter.notifyDataSetChanged();
							}
							PreferenceStore store = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
							if (schedules.size() > 0) {
								store.put(cameraInfo.getSrcId() + "com.closeli.ipc.stb.gzgd.ScheduleListString", schedules.toString()).commit();
							} else {
								store.put(cameraInfo.getSrcId() + "com.closeli.ipc.stb.gzgd.ScheduleListString", "").commit();
							}
						} else {
							// In wait mode nothing was applied, so the user only sees a failure
							// toast.
							if (AppConfig.waitForResponse) {
								DeviceUtils.showToast(CameraSettingAutoTurnScheduleActivity.this, R.string.setting_failed);
							} else {
								// Without waiting the new list was already applied, so a
								// failure puts back the snapshot taken in applySchedules.
								applySchedules(previousSchedules);
							}
							for (int i = 0; i < schedules.size(); i++) {
								schedules.get(i).setSelected(false);
							}
							adapter.notifyDataSetChanged();
						}
						// In both outcomes the titles are refreshed and the selection count is
						// reset.
						updateTitles(schedules);
						selectedCount = 0;
					}
				}
			});
		} else {
			// The XMPP path has no isFinishing check, so its callback may run after the activity
			// has closed.
			XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1793, scheduleType, newSchedules),
					new XmppResponseListener() {
						@Override
						public void onResponse(String uid, XmppMessage message, XmppResponse response) {
							if (cameraInfo.getSrcId().equalsIgnoreCase(uid) && response.getCommand() == 1793
									&& response.getSubCommand() == scheduleType) {
								hideProgress();
								// On success the new list replaces the current one in both wait
								// and non-wait mode, and it is stored.
								if (response.getResult() == 0) {
									schedules.clear();
									schedules.addAll(newSchedules);
									PreferenceStore store = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
									if (schedules.size() > 0) {
										store.put(cameraInfo.getSrcId() + "com.closeli.ipc.stb.gzgd.ScheduleListString", schedules.toString()).commit();
									} else {
										store.put(cameraInfo.getSrcId() + "com.closeli.ipc.stb.gzgd.ScheduleListString", "").commit();
									}
								} else {
									// On failure the list is left as it is: in non-wait mode it
									// still holds the list applied before sending. Only the
									// selection flags are cleared.
									for (int i = 0; i < schedules.size(); i++) {
										schedules.get(i).setSelected(false);
									}
									DeviceUtils.showToast(CameraSettingAutoTurnScheduleActivity.this, R.string.setting_failed);
								}
								updateTitles(schedules);
								selectedCount = 0;
								adapter.notifyDataSetChanged();
							}
						}
					});
		}
	}
	
    /**
     * The dialog is reused if it exists. Because it cannot be cancelled, only hideProgress removes
     * it, so the user cannot touch the list while a reply is pending.
     */
    private void showProgress() {
    	if (progressDialog == null) {
    		progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, true);
    		progressDialog.setCancelable(false);
    		progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
    	} else {
    		progressDialog.show();
    	}
    }

	/**
	 * Clearing the field after a successful dismiss makes the next showProgress build a fresh
	 * dialog. An exception from dismiss is printed and otherwise ignored.
	 */
	final void hideProgress() {
        try {
        	if (progressDialog != null) {
        		progressDialog.dismiss();
        		progressDialog = null;
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one both editor launches use. Any other result, or a cancel, is
		// ignored.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// A schedule was added, edited or removed
			String action = data.getAction();
			if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.ResultActionScheduleRemove")) {
				// A removal needs a valid editPosition. After an add, editPosition is -1, so a
				// removal reply changes nothing.
				if (editPosition >= 0 && editPosition < schedules.size()) {
					// The removal is made on a copy, so the shown list changes only as
					// saveSchedules decides.
					ArrayList<ScheduleInfo> newSchedules = (ArrayList<ScheduleInfo>) schedules.clone();
					newSchedules.remove(editPosition);
					saveSchedules(newSchedules);
				}
			} else {
				ScheduleInfo schedule = data.getParcelableExtra("com.closeli.ipc.stb.gzgd.ScheduleInfo");
				ArrayList<ScheduleInfo> newSchedules = data.getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
				// A single returned schedule takes precedence over a returned list. For example,
				// with [A,B,C] and editPosition 1, a returned B2 gives [A,B2,C]; with editPosition
				// -1 it gives [A,B,C,B2].
				if (schedule != null) {
					ArrayList<ScheduleInfo> temp = (ArrayList<ScheduleInfo>) schedules.clone();
					if (editPosition >= 0 && editPosition < schedules.size()) {
						temp.remove(editPosition);
						temp.add(editPosition, schedule);
					} else {
						temp.add(schedule);
					}
					saveSchedules(temp);
					// Titles are updated from the proposed list at once, before any camera reply.
					updateTitles(temp);
					return;
				}
				if (newSchedules != null) {
					saveSchedules(newSchedules);
					updateTitles(newSchedules);
				}
			}
		}
	}
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while in select mode clears every selection and leaves select mode. Returning true
        // keeps the press from reaching the default handling, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && selectMode) {
        	for (int i=0; i< schedules.size(); i++) {
        		schedules.get(i).setSelected(false);
			}
	    	topBar.setVisibility(View.VISIBLE);
	    	deleteStateTopBar.setVisibility(View.GONE);
	    	addButton.setVisibility(View.VISIBLE);
			selectMode = false;
			selectedCount = 0;
    		adapter.notifyDataSetChanged();
    		return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	public void showSelectDialog() {
		// The constructor that takes a theme exists only from Honeycomb on, so older systems get
		// the default style.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			selectDialog = new AlertDialog.Builder(CameraSettingAutoTurnScheduleActivity.this).create();
		} else {
			selectDialog = new AlertDialog.Builder(CameraSettingAutoTurnScheduleActivity.this,R.style.PopupDialog).create();
		}
		View v = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.camera_setting_select_unselect_dialog, null);
		// The dialog is shown first and its content set afterwards, so the custom layout replaces
		// the standard alert content.
		selectDialog.show();
	    selectDialog.setContentView(v);
	    selectDialog.setCanceledOnTouchOutside(true);
	    
	    DisplayMetrics metrics = new DisplayMetrics();
		selectDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float density = metrics.density;
		WindowManager.LayoutParams params = selectDialog.getWindow().getAttributes();
		params.x = 0;
		// Place the dialog 48dp below the top edge
		params.y = (int) (density * 48.0f + 0.5f);
		selectDialog.getWindow().setGravity(Gravity.TOP|Gravity.LEFT);
		selectDialog.getWindow().setAttributes(params);
	    
	    v.findViewById(R.id.camera_setting_select_unselect_dialog_tv_select).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for (int i=0; i< schedules.size(); i++) {
					schedules.get(i).setSelected(true);
				}
				// Selecting all sets the count to the list size, so it matches the flags.
				selectedCount = schedules.size();
		    	titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), selectedCount+""));
	    		adapter.notifyDataSetChanged();
	    		selectDialog.dismiss();
			}
		});
	    
	    v.findViewById(R.id.camera_setting_select_unselect_dialog_tv_unselect).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i=0; i< schedules.size(); i++) {
					schedules.get(i).setSelected(false);
				}
				// Unselecting all keeps select mode on with a count of 0, unlike deselecting the
				// last item by tapping, which leaves select mode.
				selectedCount = 0;
		    	titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), selectedCount+""));
	    		adapter.notifyDataSetChanged();
	    		selectDialog.dismiss();
			}
		});
	}
}
