/*
 * Runs the screen that adds a camera to the signed-in account. It checks the entered device ID and
 * password, then starts an add-friend task, or a cloud registration task once the device asks for
 * a password to be set. The broadcast receiver records a done flag and a result flag for each
 * step, and handleFlowState decides when every step has succeeded. Only then does
 * waitForDeviceOnline start a worker thread that blocks on waitLock until the XMPP listener
 * reports the device's presence or a message from it, or five minutes pass. That thread then
 * refreshes the purchased device list and either broadcasts an AddCamera intent and finishes the
 * activity, or posts an error dialog back to the UI thread.
 */
package com.arcsoft.closeli.discovery;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.friend.AddFriendTask;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.setting.CloudDeviceAddTask;
import com.arcsoft.closeli.setting.DeviceRegisterTask;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.DeviceInfo;
import com.closeli.ipc.stb.gzgd.R;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Holds the add-device state machine; the boolean flags below are shared between the UI thread,
 * the broadcast receiver and the waiting worker thread.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressWarnings("deprecation")
public class AddNewDeviceActivity extends BaseActivity
{
    /**
     * Log tag passed to AppLog.info and AppLog.error.
     */
    private final String tag = "AddNewDeviceActivity";
    /**
     * Created by showProgress on the UI thread; dismissProgress only acts when it is non-null, and
     * onDestroy dismisses it without clearing the reference.
     */
    ProgressDialog progressDialog = null;
    /**
     * Last warning dialog built by showErrorDialog; each call replaces the reference, so onDestroy
     * can only dismiss the most recent one.
     */
    private AlertDialog errorDialog;
    /**
     * Retry dialog built when a SetDeviceInfo broadcast reports failure; replaced on each failure
     * and dismissed in onDestroy.
     */
    AlertDialog infoDialog;

    /**
     * confirmPasswordEdit stays hidden until an AddFriend result asks for a new password, and
     * deviceIdEdit is locked while that set-password stage lasts.
     */
    EditText deviceIdEdit, passwordEdit, confirmPasswordEdit;
    View addButton;
    /**
     * Name from the last AddFriend broadcast, handed to waitForDeviceOnline and used as the
     * broadcast title when no device list can be fetched.
     */
    String deviceName;

    /**
     * Each step of the flow has a done flag and a result flag; handleFlowState needs add friend,
     * account and record all done, and all results true, before the flow continues.
     */
    boolean addFriendDone = false;
    boolean addFriendResult = false;
    boolean accountDone = false;
    boolean accountResult = false;
    /**
     * Recording setup starts as done and successful, so it never holds up the flow unless a
     * SetRecordDevice broadcast reports false.
     */
    boolean recordDone = true;
    boolean recordResult = true;

    /**
     * Guards finish() and super.onBackPressed() so the activity is closed at most once, whichever
     * of the back key, the duplicate check or the worker thread gets there first.
     */
    boolean finished = false;
    /**
     * Set from the AddFriend broadcast; it switches the add button to the registration path, makes
     * the confirm field required and changes what the back key does.
     */
    boolean needSetPassword = false;
    /**
     * Set when the device's presence arrives, or when the AddFriend broadcast says no account
     * check is needed; either one lets the waiting worker skip its wait.
     */
    boolean deviceOnline = false;
    /**
     * Set when any message arrives from the device being added; like deviceOnline it releases the
     * wait or lets it be skipped.
     */
    boolean xmppMessageReceived = false;

    /**
     * Monitor on which waitForDeviceOnline waits and on which the listener callbacks set their
     * flags and notify.
     */
    Object waitLock = new Object();
    /**
     * Created on the UI thread while the activity is constructed, so runnables the worker thread
     * posts to it run on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Filled from the launching intent; isDeviceAlreadyAdded reads deviceIdList and treats null as
     * no devices added.
     */
    private String[] deviceIdList, deviceNameList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The listener is registered here and removed in onDestroy, keeping the pair balanced over
        // the activity's life.
        ConnectionMonitor.addListener(listener);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_device);

        // IDs and names of the cameras already added
        deviceIdList = getIntent().getStringArrayExtra("com.closeli.ipc.stb.gzgd.DeviceIdList");
        // Either extra may be absent from the intent, which leaves the array null.
        deviceNameList = getIntent().getStringArrayExtra("com.closeli.ipc.stb.gzgd.DeviceNameList");

        // Initialize views
        initViews();

        // Register message receiver
        IntentFilter filter = new IntentFilter();
        // Each of these actions is handled by the receiver below; the receiver is unregistered in
        // onDestroy.
        filter.addAction("com.closeli.ipc.stb.gzgd.AddFriend");
        filter.addAction("com.closeli.ipc.stb.gzgd.SetRecordDevice");
        filter.addAction("com.closeli.ipc.stb.gzgd.SetAccountInfo");
        filter.addAction("com.closeli.ipc.stb.gzgd.SetDeviceInfo");
        registerReceiver(receiver, filter);
    }

    /*
     *  (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }

    /*
     *  (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
        // Hide the virtual keyboard
        DeviceUtils.hideKeyboard(getBaseContext(), deviceIdEdit);

        // Back from Set password stage?
        if (needSetPassword)
        {
            // Leaving the set-password stage returns the form to its first state: the ID is
            // editable again, both password fields are cleared and the confirm field is hidden,
            // while the activity stays open.
            needSetPassword = false;
            deviceIdEdit.setEnabled(true);
            passwordEdit.setText("");
            confirmPasswordEdit.setText("");
            confirmPasswordEdit.setVisibility(View.GONE);

            // Refreshes the purchased device list on a worker thread.
            runBackgroundTask();
        }
        else if (finished == false)
        {
            // The flag is set before the real back action, so a second back press, or a later
            // finish from the worker thread, does nothing.
            finished = true;
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        // Each dialog is dismissed before the activity goes away, because a dialog still showing
        // on a destroyed activity leaks its window.
        if (errorDialog != null)
        {
            errorDialog.dismiss();
            errorDialog = null;
        }

        if (infoDialog != null)
        {
            infoDialog.dismiss();
            infoDialog = null;
        }

        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        // Unregistering the receiver and the listener stops late broadcasts and presence events
        // from reaching the views after destruction.
        unregisterReceiver(receiver);
        ConnectionMonitor.removeListener(listener);
        super.onDestroy();
    }

    /* This receiver gets results from Add Friend, Set Record Device,
     * Set Account Info and Set Device Info
     */
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive (Context context, Intent intent)
        {
            // The receiver is registered without a handler, so onReceive runs on the UI thread and
            // the view changes below need no runOnUiThread.
            String action = intent.getAction();

            // Action names are matched without regard to case.
            if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.AddFriend"))
            {
                // Add friend result and the associated device name
                needSetPassword = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.NeedSetPassword", false);
                addFriendResult = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);
                // The devicename extra may be absent, leaving deviceName null for the fallback
                // broadcast in waitForDeviceOnline.
                deviceName = intent.getStringExtra("com.closeli.ipc.stb.gzgd.devicename");
                // Failed error message
                String errorMessage = intent.getStringExtra("com.closeli.ipc.stb.gzgd.ConfigMessage");

                // Device credential (account) already configured
                if (intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.NeedCheckAccount", true) == false)
                {
                    // When the account is already configured, the account step counts as done and
                    // successful and the device as online, so handleFlowState can pass at once and
                    // waitForDeviceOnline will not wait.
                    accountDone = true;
                    accountResult = true;
                    deviceOnline = true;
                }

                // Need Set Password
                if (needSetPassword)
                {
                    // Enters the set-password stage: the ID is locked, the confirm field is shown
                    // and the broadcast's message, or a default one when it is absent, is
                    // displayed; the user must submit again through the add button.
                    deviceIdEdit.setEnabled(false);
                    confirmPasswordEdit.setVisibility(View.VISIBLE);
                    showErrorDialog(errorMessage == null ? getResources().getString(R.string.add_camera_failed) : errorMessage);
                    dismissProgress();
                }
                else
                {
                    // Add friend done
                    addFriendDone = true;

                    // handleFlowState returns true only when add friend succeeded and the account
                    // and record steps are both done and successful. On a failure it shows the
                    // error itself, and while steps are still pending it returns false, leaving a
                    // later SetAccountInfo or SetRecordDevice broadcast to run the check again.
                    if (handleFlowState(errorMessage)) {
                        // The ID to wait for comes from the src extra of this broadcast, not from
                        // the edit field.
                        String srcDeviceId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
                        waitForDeviceOnline(srcDeviceId, deviceName);
                    }
                }
            }
            else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetRecordDevice"))
            {
                // A SetRecordDevice broadcast only advances the flow once add friend has also
                // finished; checkFlowState passes a null message, so an add-friend failure found
                // here shows the default text.
                recordDone = true;
                recordResult = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);

                // Check whether all operations are done
                if (checkFlowState()) {
                    String srcDeviceId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
                    waitForDeviceOnline(srcDeviceId, deviceName);
                }
            }
            else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetAccountInfo"))
            {
                // Same as the record step: the account result is stored, and the flow goes on only
                // when every other step has also reported success.
                accountDone = true;
                accountResult = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);

                // Check whether all operations are done successfully
                if (checkFlowState()) {
                    String srcDeviceId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
                    waitForDeviceOnline(srcDeviceId, deviceName);
                }
            }
            else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetDeviceInfo"))
            {
                // A SetDeviceInfo result ends the registration started from the set-password
                // stage, so the progress dialog closes first.
                dismissProgress();

                // The device list is refreshed whether the result is success or failure.
                runBackgroundTask();

                // On success the flow skips the friend, account and record checks and goes
                // straight to waiting for the device.
                if (intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false))
                {
                    String srcDeviceId = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
                    waitForDeviceOnline(srcDeviceId, deviceName);
                }
                else
                {
                    // Both branches build the same retry dialog; the Holo light theme constructor
                    // is used only from Honeycomb on.
                    if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        infoDialog = new AlertDialog.Builder(AddNewDeviceActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle(getResources().getString(R.string.info_title))
                                .setMessage(getResources().getString(R.string.add_device_failed)).setPositiveButton(getResources()
                                        .getString(R.string.try_again), new DialogInterface.OnClickListener()
                                {

                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        dialog.dismiss();

                                        // Captures the current form values before the flags are
                                        // reset; unlike the add button's reset, deviceOnline is
                                        // left as it is, so an earlier online report still lets
                                        // the next wait be skipped.
                                        String deviceId = deviceIdEdit.getText().toString();
                                        String password = passwordEdit.getText().toString();
                                        // Reset all states
                                        addFriendDone = false;
                                        addFriendResult = false;
                                        accountDone = false;
                                        accountResult = false;
                                        recordDone = true;
                                        recordResult = true;
                                        xmppMessageReceived = false;

                                        // Need register device ?
                                        if (needSetPassword)
                                        {
                                            // Retry resubmits only in the set-password stage and
                                            // only when both password fields match exactly; a
                                            // mismatch shows a toast, and outside that stage the
                                            // button just closes the dialog.
                                            if (passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString()))
                                            {
                                                showProgress(getResources().getString(R.string.connecting_message));

                                                // The retry uses DeviceRegisterTask with the
                                                // formatted ID and the password, while the add
                                                // button starts CloudDeviceAddTask with the stored
                                                // account credentials.
                                                new DeviceRegisterTask(getBaseContext(), ConnectionMonitor.getConnection(),
                                                        ConnectionMonitor.formatDeviceId(deviceId),
                                                        password).start();
                                            }
                                            else
                                            {
                                                DeviceUtils.showToast(getBaseContext(), getString(R.string.invalidconfirmpassword));
                                            }
                                        }

                                        // Hide the soft keyboard
                                        DeviceUtils.hideKeyboard(getBaseContext(), deviceIdEdit);
                                    }
                                }).setNegativeButton(getResources().getString(R.string.btn_cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancelling leaves the form as it is so the user can edit
                                        // it by hand.
                                        dialog.cancel();
                                    }
                                }).create();
                        infoDialog.show();
                    }
                    else
                    {
                        // The same retry dialog with the default theme for platforms before
                        // Honeycomb.
                        infoDialog = new AlertDialog.Builder(AddNewDeviceActivity.this)
                                .setTitle(getResources().getString(R.string.info_title))
                                .setMessage(getResources().getString(R.string.add_device_failed)).setPositiveButton(getResources()
                                        .getString(R.string.try_again), new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        dialog.dismiss();

                                        String deviceId = deviceIdEdit.getText().toString();
                                        String password = passwordEdit.getText().toString();
                                        // Reset all states
                                        addFriendDone = false;
                                        addFriendResult = false;
                                        accountDone = false;
                                        accountResult = false;
                                        recordDone = true;
                                        recordResult = true;
                                        xmppMessageReceived = false;

                                        // Need register device ?
                                        if (needSetPassword)
                                        {
                                            // Same match check as the themed dialog; a mismatch
                                            // only shows a toast and starts nothing.
                                            if (passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString()))
                                            {
                                                showProgress(getResources().getString(R.string.connecting_message));

                                                new DeviceRegisterTask(getBaseContext(), ConnectionMonitor.getConnection(),
                                                        ConnectionMonitor.formatDeviceId(deviceId),
                                                        password).start();
                                            }
                                            else
                                            {
                                                DeviceUtils.showToast(getBaseContext(), getString(R.string.invalidconfirmpassword));
                                            }
                                        }

                                        // Hide the soft keyboard
                                        DeviceUtils.hideKeyboard(getBaseContext(), deviceIdEdit);
                                    }
                                }).setNegativeButton(getResources().getString(R.string.btn_cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).create();
                        infoDialog.show();
                    }
                }
            }
        }
    };

    /*
     * Initialize layout views and bind click events
     */
    private void initViews()
    {
        // The add button starts disabled, and the three text watchers below enable it once the ID
        // and the passwords are filled in.
        addButton = findViewById(R.id.add_new_camera_tv_add);
        addButton.setEnabled(false);
        addButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Each failed check below shows a toast, moves focus to the offending field and
                // returns before any flag is reset or task started.
                String deviceId = deviceIdEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();

                // Check device id
                if (deviceId == null || deviceId.equalsIgnoreCase(""))
                {
                    DeviceUtils.showToast(getBaseContext(), getString(R.string.invalid_device_id));
                    deviceIdEdit.requestFocus();
                    return;
                }

                // Check password
                if (password == null || password.equalsIgnoreCase(""))
                {
                    DeviceUtils.showToast(getBaseContext(), getString(R.string.invalid_password));
                    passwordEdit.requestFocus();
                    return;
                }

                // Check confirm password
                if (needSetPassword)
                {
                    // The confirm field is only required in the set-password stage.
                    if (confirmPassword == null || confirmPassword.equalsIgnoreCase(""))
                    {
                        DeviceUtils.showToast(getBaseContext(), getString(R.string.invalid_password));
                        confirmPasswordEdit.requestFocus();
                        return;
                    }
                }
                else
                {
                    // Check if the device already exists
                    if (isDeviceAlreadyAdded(deviceId))
                    {
                        // An ID already on the account and also among ConnectionMonitor.cameras
                        // closes the activity instead of being added again; before finish() the ID
                        // is left selected and both passwords are cleared.
                        deviceIdEdit.selectAll();
                        deviceIdEdit.requestFocus();
                        passwordEdit.setText("");
                        confirmPasswordEdit.setText("");

                        if (finished == false) {
                            finished = true;
                            finish();
                        }
                        return;
                    }
                }

                // Reset all states
                addFriendDone = false;
                addFriendResult = false;
                accountDone = false;
                accountResult = false;
                recordDone = true;
                recordResult = true;
                // deviceOnline and xmppMessageReceived are cleared here, so presence or a message
                // from an earlier attempt cannot release the next wait early.
                deviceOnline = false;
                xmppMessageReceived = false;

                // Need register device?
                if (needSetPassword)
                {
                    // Registration goes ahead only when both passwords match exactly; a mismatch
                    // shows a toast and starts nothing, although the flags above have already been
                    // reset.
                    if (passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString()))
                    {
                        // The account user name and password saved under GeneralInfo are passed to
                        // the cloud registration; missing entries become empty strings.
                        PreferenceStore preferences = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
                        String sUsername = preferences.getString("com.closeli.ipc.stb.gzgd.username", "");
                        String sUserPassword = preferences.getString("com.closeli.ipc.stb.gzgd.password", "");

                        showProgress(getResources().getString(R.string.connecting_message));
                        // The device ID is passed through ConnectionMonitor.formatDeviceId here,
                        // while AddFriendTask below receives the text as typed.
                        new CloudDeviceAddTask(
                                getBaseContext(),
                                ConnectionMonitor.getConnection(),
                                ConnectionMonitor.formatDeviceId(deviceId),
                                password,
                                sUsername,
                                sUserPassword,
                                "ArcSoftCloud",
                                "0.0.0.0",
                                10).start();
                    }
                    else
                    {
                        DeviceUtils.showToast(getBaseContext(), getString(R.string.invalidconfirmpassword));
                    }
                }
                else
                {
                    showProgress(getResources().getString(R.string.connecting_message));
                    // The AddFriend broadcast handled by the receiver then either moves the form
                    // to the set-password stage or drives handleFlowState.
                    new AddFriendTask(getBaseContext(),ConnectionMonitor.getConnection(), deviceId, password).start();
                }

                // Hide the soft keyboard
                DeviceUtils.hideKeyboard(getBaseContext(), deviceIdEdit);
            }
        });

        // All three watchers apply the same rule, so the button state follows the latest edit to
        // whichever field changed.
        deviceIdEdit = (EditText) findViewById(R.id.add_new_device_etwc_device_id);
        deviceIdEdit.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            // The trimmed ID must be longer than 11 characters: a 12-character ID enables the
            // button once a password is present, an 11-character one keeps it disabled. This
            // matches the 12-character suffix that isDeviceAlreadyAdded compares.
            public void afterTextChanged(Editable s)
            {
                // Enable / disable add button base on device id validity
                if (deviceIdEdit.getText().toString().trim().equalsIgnoreCase("") ||
                        deviceIdEdit.getText().toString().trim().length() <= 11)
                    addButton.setEnabled(false);
                else if (passwordEdit.getText().toString().trim().equalsIgnoreCase(""))
                    addButton.setEnabled(false);
                else if (needSetPassword &&
                        confirmPasswordEdit.getText().toString().trim().equalsIgnoreCase(""))
                    addButton.setEnabled(false);
                else
                    addButton.setEnabled(true);
            }
        });

        passwordEdit = (EditText) findViewById(R.id.add_new_device_etwc_password);
        // Resets the typeface to the default and masks the input with the password transformation;
        // the confirm field below gets the same setup.
        passwordEdit.setTypeface(Typeface.DEFAULT);
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
        passwordEdit.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            public void afterTextChanged(Editable s)
            {
                // Enable / disable add button base on password validity
                if (deviceIdEdit.getText().toString().trim().equalsIgnoreCase("") ||
                        deviceIdEdit.getText().toString().trim().length() <= 11)
                    addButton.setEnabled(false);
                else if (passwordEdit.getText().toString().trim().equalsIgnoreCase(""))
                    addButton.setEnabled(false);
                else if (needSetPassword &&
                        confirmPasswordEdit.getText().toString().trim().equalsIgnoreCase(""))
                    addButton.setEnabled(false);
                else
                    addButton.setEnabled(true);
            }
        });

        confirmPasswordEdit = (EditText) findViewById(R.id.add_new_device_etwc_confirm_password);
        confirmPasswordEdit.setTypeface(Typeface.DEFAULT);
        confirmPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordEdit.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            // needSetPassword is read only when a field's text changes, so entering the
            // set-password stage does not re-evaluate the button until one of the fields is
            // edited.
            public void afterTextChanged(Editable s)
            {
                // Enable / disable add button base on confirm password validity
                if (deviceIdEdit.getText().toString().trim().equalsIgnoreCase("") ||
                        deviceIdEdit.getText().toString().trim().length() <= 11)
                    addButton.setEnabled(false);
                else if (passwordEdit.getText().toString().trim().equalsIgnoreCase(""))
                    addButton.setEnabled(false);
                else if (needSetPassword &&
                        confirmPasswordEdit.getText().toString().trim().equalsIgnoreCase(""))
                    addButton.setEnabled(false);
                else
                    addButton.setEnabled(true);
            }
        });

        // The title view acts as the back button, so it follows the same set-password and finish
        // rules as the back key.
        View backButton = findViewById(R.id.add_new_camera_tv_title);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // Set example device id & pwd
        TextView textView = (TextView) findViewById(R.id.add_new_device_tv_deviceid_tips);
        // Both tip labels show the field name followed by a fixed sample text.
        textView.setText(getString(R.string.device_id) + ": XXXXXXX");
        textView = (TextView) findViewById(R.id.add_new_device_tv_pwd_tips);
        textView.setText(getString(R.string.password) + ": XXXXXXX");
    }

    /*
     * Check for whether all operations are done successfully
     */
    final boolean checkFlowState()
    {
        // Used by the account and record broadcasts; passing null makes an add-friend failure show
        // the default text.
        return handleFlowState(null);
    }

    /*
     * Run background task
     */
    final void runBackgroundTask()
    {
        // Run background task
        Thread backgroundThread = new Thread(new Runnable()
        {
            // The list fetch runs on a fresh thread on each call, keeping the network work off the
            // UI thread.
            public void run()
            {
                LinkedHashMap<String, DeviceInfo> arrayList = PurchaseManager.getDeviceList(true);
            }
        });
        backgroundThread.start();
    }

    /*
     * Handles the process flow
     */
    final boolean handleFlowState(String errorMessage)
    {
        // Add friend done?
        if (addFriendDone)
        {
            // Check add friend result
            if (addFriendResult)
            {
                // Check whether additional operations are done successfully
                if (accountDone && recordDone)
                {
                    // Once every step has reported, the device list is refreshed whatever the
                    // results were.
                    runBackgroundTask();

                    if (accountResult && recordResult)
                    {
                        return true;
                    }
                    else
                    {
                        // The account failure is checked before the record failure; if both
                        // failed, only the account error is logged, though both cases show the
                        // same message.
                        if (accountResult == false)
                        {
                            dismissProgress();
                            deviceIdEdit.requestFocus();
                            AppLog.error(tag, "AddNewDeviceActivity SetAccountInfo failed!");
                            showErrorDialog(getResources().getString(R.string.add_device_failed));
                        }
                        else if (recordResult == false)
                        {
                            dismissProgress();
                            deviceIdEdit.requestFocus();
                            AppLog.error(tag, "AddNewDeviceActivity SetRecordDevice failed!");
                            showErrorDialog(getResources().getString(R.string.add_device_failed));
                        }
                    }
                }
            }
            else
            {
                // An add-friend failure is reported as soon as it arrives, without waiting for the
                // account or record steps.
                dismissProgress();
                deviceIdEdit.requestFocus();
                AppLog.error(tag, "AddNewDeviceActivity AddFriend failed!");
                showErrorDialog(errorMessage == null ? getResources().getString(R.string.add_camera_failed) : errorMessage);
                runBackgroundTask();
            }
        }
        // False covers both a failure and steps still pending; only the all-success branch returns
        // true.
        return false;
    }

    /*
     * Show progress dialog
     */
    final void showProgress(final String message)
    {
        // Posted to the UI thread, so showProgress can be called from any thread.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                // The dialog is indeterminate and, after setCancelable(false), cannot be closed
                // with the back key; only dismissProgress or onDestroy closes it.
                progressDialog = ProgressDialog.show(AddNewDeviceActivity.this, null, message, true, true);
                progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
                progressDialog.setCancelable(false);
            }
        });
    }

    /*
    * Dismiss progress dialog
    */
    final void dismissProgress()
    {
        // The null check runs on the calling thread, while the dismiss itself is posted to the UI
        // thread.
        if (progressDialog != null)
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    progressDialog.dismiss();
                }
            });
    }

    /*
     * Show confirmation dialog
     */
    final void showErrorDialog(String errorMessage)
    {
        // Below Honeycomb the dialog uses the default theme, and from Honeycomb on the Holo light
        // theme; both are non-cancelable, so only the OK button closes them.
        if (DeviceUtils.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB)
        {
            errorDialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.warning))
                    .setMessage(errorMessage)
                    .setPositiveButton(getResources().getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    dialog.dismiss();
                                }
                            }).create();
            errorDialog.setCancelable(false);
            errorDialog.show();
        }
        else
        {
            errorDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(getResources().getString(R.string.warning))
                    .setMessage(errorMessage)
                    .setPositiveButton(getResources().getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    dialog.dismiss();
                                }
                            }).create();
            errorDialog.setCancelable(false);
            errorDialog.show();
        }
    }

    /*
     * XMPP listener
     */
    CameraEventListener listener = new CameraEventListener()
    {
        // Only the presence and message callbacks act; the other three are empty.
        public void existDeviceComming(String remote_jid)
        {
            // Not used here
        }

        /*
         * Wakes up the waiting thread when the expected device reports its presence
         */
        public void initialPresenceComming(String remote_jid)
        {
            // Wake up the waiting thread
            synchronized (waitLock)
            {
                // A match needs the domain to appear after the first character of the JID and the
                // formatted ID from the edit field to appear anywhere in it; the ID is read from
                // the field when the event arrives.
                if (remote_jid != null && remote_jid.indexOf(ConnectionMonitor.getDomain()) > 0 &&
                        remote_jid.contains(ConnectionMonitor.formatDeviceId(deviceIdEdit.getText().toString())))
                {
                    // The flag is set under the lock before notify, so a worker that has not yet
                    // started waiting sees it and skips the wait.
                    deviceOnline = true;
                    waitLock.notify();
                }
            }
        }

        public void logoutDeviceComming(String remote_jid)
        {
            // Not used here
        }

        /*
         * Wakes up the waiting thread when a message arrives from the expected device
         */
        public void messageComming(String remote_jid, String message)
        {
            // Wake up the waiting thread
            synchronized (waitLock)
            {
                if (remote_jid != null && remote_jid.indexOf(ConnectionMonitor.getDomain()) > 0 &&
                        remote_jid.contains(ConnectionMonitor.formatDeviceId(deviceIdEdit.getText().toString())))
                {
                    // A message from the device counts the same as its presence for ending the
                    // wait.
                    xmppMessageReceived = true;
                    waitLock.notify();
                }
            }
        }

        public void alert(String jid, String message)
        {
            // Not used here
        }
    };

    /*
     * Wait for the newly added device online
     */
    final void waitForDeviceOnline(final String deviceId, final String deviceName)
    {
        // Get and wait for the device online
        Thread backgroundThread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // Wait for the new device online
                    synchronized (waitLock)
                    {
                        // The flags are checked under the same lock the callbacks use, so an event
                        // that arrived earlier is not missed. The single wait has no loop: it
                        // returns on the first notify, on a spurious wakeup, or after 300000 ms
                        // (five minutes), and the code continues the same way in every case.
                        if (deviceOnline == false && xmppMessageReceived == false)
                        {
                            AppLog.info(tag, "start waiting online or xmpp message");
                            waitLock.wait(300000);
                        }
                    }

                    // Now, get the purchased device list
                    LinkedHashMap<String, DeviceInfo> arrayList = PurchaseManager.getDeviceList(true);
                    // A null list is treated as success: the AddCamera broadcast then carries only
                    // the ID and the name passed in.
                    if (arrayList != null)
                    {
                        Iterator<DeviceInfo> iterator = arrayList.values().iterator();
                        while (iterator.hasNext())
                        {
                            DeviceInfo deviceInfo = iterator.next();
                            // IDs are compared without regard to case, and the first entry
                            // matching deviceId supplies every extra of the broadcast.
                            if (deviceInfo != null && deviceId.equalsIgnoreCase(deviceInfo.sDeviceID))
                            {
                                // Make a message notifying the camera has been added
                                Intent refreshIntent = new Intent("com.closeli.ipc.stb.gzgd.AddCamera");
                                refreshIntent.putExtra("com.closeli.ipc.stb.gzgd.src", deviceInfo.sDeviceID);
                                refreshIntent.putExtra("com.closeli.ipc.stb.gzgd.Title", deviceInfo.sDeviceName);
                                refreshIntent.putExtra("com.closeli.ipc.stb.gzgd.did", deviceInfo.sDid);
                                refreshIntent.putExtra("com.closeli.ipc.stb.gzgd.feature", deviceInfo.sComment);
                                refreshIntent.putExtra("com.closeli.ipc.stb.gzgd.DvrServiceId", deviceInfo.iServiceID);
                                refreshIntent.putExtra("com.closeli.ipc.stb.gzgd.DvrServiceName", deviceInfo.sServiceName);
                                refreshIntent.putExtra("com.closeli.ipc.stb.gzgd.DvrStatus", deviceInfo.iStatus);
                                refreshIntent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", true);
                                // sendBroadcast and finish() are called here on the worker thread,
                                // not on the UI thread.
                                sendBroadcast(refreshIntent);

                                // Finish 'Add Device' activity
                                if (finished == false) {
                                    finished = true;
                                    finish();
                                }
                                return;
                            }
                        }
                    }
                    else
                    {
                        // Make a message notifying the camera has been added
                        Intent refreshIntent = new Intent("com.closeli.ipc.stb.gzgd.AddCamera");
                        refreshIntent.putExtra("com.closeli.ipc.stb.gzgd.src", deviceId);
                        refreshIntent.putExtra("com.closeli.ipc.stb.gzgd.Title", deviceName);
                        refreshIntent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", true);
                        sendBroadcast(refreshIntent);

                        // Finish 'Add Device' activity
                        if (finished == false) {
                            finished = true;
                            finish();
                        }
                        return;
                    }
                }
                catch (Exception exception)
                {
                    // Any exception, including an interrupted wait, is printed and falls through
                    // to the failure path below.
                    exception.printStackTrace();
                }

                // Reach here, failed to add device
                handler.post(new Runnable()
                {
                    // A fetched list without the device, or an exception, ends here; the error UI
                    // is posted through handler so it runs on the UI thread.
                    public void run()
                    {
                        dismissProgress();
                        deviceIdEdit.requestFocus();
                        showErrorDialog(getString(R.string.add_camera_failed));
                        runBackgroundTask();
                    }
                });
            }
        }, "GetDeviceListFromPurchase");
        // Each call starts its own thread named GetDeviceListFromPurchase; a notify from the
        // listener wakes one waiting thread at a time.
        backgroundThread.start();
    }

    /*
     * Check whether the device is added to this account
     */
    final boolean isDeviceAlreadyAdded(String deviceId)
    {
        // Empty list?
        if (deviceIdList == null || deviceId == null || deviceId.length() < 12)
            return false;

        // Use the last 12 characters for the check
        String deviceSuffix = deviceId.substring(deviceId.length() - 12);

        // Only the last 12 characters of the entered ID are compared, ignoring case: for a
        // 16-character entry, characters 5 to 16 must occur inside a stored ID. Entries shorter
        // than 12 characters were already counted as not added by the early return.
        for (String addedDeviceId : deviceIdList)
        {
            // Matching id?
            if (addedDeviceId.toLowerCase().contains(deviceSuffix.toLowerCase()))
            {
                // A stored match counts only when the same suffix also appears among the keys of
                // ConnectionMonitor.cameras; a null map makes the device count as not added.
                if (ConnectionMonitor.cameras != null)
                {
                    for (String onlineDeviceId : ConnectionMonitor.cameras.keySet())
                        if (onlineDeviceId.toLowerCase().contains(deviceSuffix.toLowerCase()))
                            return true;
                }
            }
        }

        // No matching stored ID, or a match missing from the cameras map, lets the add go ahead.
        return false;
    }
}
