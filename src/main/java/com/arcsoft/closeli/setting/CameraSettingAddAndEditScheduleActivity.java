/*
 * Lets the user create a new camera schedule or edit an existing one, then hands the result back
 * to the calling screen as an activity result. onCreate reads the schedule, camera id, sibling
 * schedule list, schedule kind and position from the launching Intent, then builds each section of
 * the form. Every section writes straight into the shared schedule object, which setupTitle
 * creates when none was passed in. The turn type, the all-day or timed range, the start and end
 * times, the weekday bit flags and the schedule mode are all kept on that object as the user acts.
 * Saving normalises the times and returns the schedule, removing returns only a remove action, and
 * tapping the title closes without setting a result.
 */
package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.UserSettings;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.ClearEditText;
import com.arcsoft.closeli.widget.TimePickerDialog;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.closeli.ipc.stb.gzgd.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

public class CameraSettingAddAndEditScheduleActivity extends BaseActivity {
    /**
     * Camera the schedule belongs to; its time zone drives every time shown, picked or defaulted
     * here.
     */
    CameraInfo camera;
    /**
     * Schedule being edited, shared by every handler. It is null only until setupTitle creates one
     * for a new entry, or when titleView or scheduleTitleView was not found.
     */
    ScheduleInfo schedule;
    /**
     * Sibling schedules passed in by the caller. The first one sets the default turn type, and the
     * list size drives the default title number and the type-change warning.
     */
    ArrayList<ScheduleInfo> scheduleList;
    private TextView titleView;
    TextView scheduleTitleView;
    private Button removeButton;
    private TextView saveView;
    private CheckBox sunCheckBox;
    private CheckBox monCheckBox;
    private CheckBox tueCheckBox;
    private CheckBox wedCheckBox;
    private CheckBox thuCheckBox;
    private CheckBox friCheckBox;
    private CheckBox satCheckBox;
    TextView turnToTimeView;
    TextView turnFromTimeView;
    TimePickerDialog timePickerDialog;
    DateFormat dateFormat;
    private ImageView changeNameIcon;
    ClearEditText nameEditText;
    View beforeChangeNameLayout;
    View changeNameLayout;
    TextView turnTypeView;
    private View turnTypeLayout;
    private View turnFromLayout;
    private View turnToLayout;
    /**
     * Number shown in the default title. It is read from the Intent with a fallback of 1, and
     * replaced by the list size plus one when adding.
     */
    private int schedulePosition;

    /**
     * Replaced in onCreate by the Intent value, then compared case-insensitively against the turn
     * on/off and alerts kinds to choose labels and messages.
     */
    String scheduleType = "com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff";
    /**
     * Dialog row of the current turn type: 0 for turn type 1 (on or active), 1 for any other
     * value.
     */
    int turnTypeIndex;
    /**
     * Turn type of the first sibling schedule, left at 0 when the list is empty or null; a type
     * pick that matches it skips the warning.
     */
    int firstScheduleType = 0;
    /**
     * True when a schedule came in through the Intent. When adding next to exactly one sibling,
     * every type pick shows the warning instead of applying.
     */
    boolean isEditing = false;

    /**
     * Mirror the two range rows. allDay is unboxed when saving, so setupTimeRange must have set it
     * before save can be tapped.
     */
    Boolean atSetTimes;
    Boolean allDay;
    ImageView atSetTimesIcon;
    ImageView allDayIcon;
    private TextView atSetTimesLabel;
    private TextView allDayLabel;
    View turnFromToLayout;

    /**
     * Message code the weekday listener posts to the handler to ask for confirmation.
     */
    private final int initialValue = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-phone devices are locked to landscape and phones to portrait.
        if (!DeviceUtils.isPhone(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.camera_setting_auto_turn_schedule_add_and_edit);

        // Null here means add mode; setupTitle then creates a fresh schedule for the camera.
        schedule = getIntent().getParcelableExtra("com.closeli.ipc.stb.gzgd.ScheduleInfo");

        // Passed to the schedule's text getters to format the from and to times.
        dateFormat = DeviceUtils.getDateFormat(this);
        String cameraDeviceId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        // The getHemuProCamera fallback is used only for the HemuPro product type.
        camera = CameraManager.getInstance().getCamera(cameraDeviceId);
        if (camera == null) {
            if (AppConfig.productType == ProductType.HemuPro) {
                camera = CameraManager.getInstance().getHemuProCamera(cameraDeviceId);
            }
        }
        scheduleList = getIntent().getParcelableArrayListExtra("com.closeli.ipc.stb.gzgd.ScheduleList");
        scheduleType= getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.ScheduleType");
        schedulePosition = getIntent().getIntExtra("com.closeli.ipc.stb.gzgd.SchedulePosition", 1);
        // Views are set up before the save button because setupTitle may create the schedule, and
        // setupSaveButton finishes the activity when it is still null.
        setupViews();
        setupSaveButton();
    }

    public void setupViews(){
        final ScrollView scrollView = (ScrollView) findViewById(R.id.add_and_edit_schedule_scrollview);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // setupTitle runs first because it creates the schedule in add mode; the later setup
        // methods all skip their work when schedule is null.
        setupTitle();
        setupNameEditor();
        setupTurnType();
        setupTimeRange();
        setupWeekdays();
    }

    public void setupTitle(){
        titleView = (TextView) findViewById(R.id.add_and_edit_schedule_tv_title);
        scheduleTitleView = (TextView) findViewById(R.id.add_and_edit_schedule_tv_schedule_title);
        removeButton=(Button)findViewById(R.id.add_and_edit_schedule_btn_remove_schedule);
        if (titleView != null && scheduleTitleView != null) {
            // Edit mode shows the stored name, or the generic label plus the position when the
            // name is null or empty, and offers removal.
            if(schedule != null){
                isEditing = true;
                titleView.setText(R.string.setting_schedule_title_edit);
                String scheduleName = schedule.getName();
                if(scheduleName != null && !scheduleName.equals("")) scheduleTitleView.setText(scheduleName);
                else scheduleTitleView.setText(getString(R.string.setting_schedule_auto_turn_on_off_schedule) + " " + schedulePosition);
                removeButton.setVisibility(View.VISIBLE);
                removeButton.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // The remove result carries only an action and no schedule, so the caller
                        // must track which schedule it opened.
                        Intent intent = new Intent();
                        intent.setAction("com.closeli.ipc.stb.gzgd.ResultActionScheduleRemove");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                });
            }else{
                isEditing = false;
                schedule = new ScheduleInfo(camera);
                titleView.setText(R.string.setting_schedule_title_add);
                if (scheduleList != null) {
                    // A new schedule is numbered after the existing ones; for example, three
                    // siblings give the generic label followed by 4.
                    schedulePosition = scheduleList.size() + 1;
                }
                scheduleTitleView.setText(getString(R.string.setting_schedule_auto_turn_on_off_schedule) + " " + schedulePosition);
                removeButton.setVisibility(View.GONE);
                // New schedules default to 19:00 for twelve hours in the camera's time zone
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(camera.getTimeZone(getApplicationContext()));
                cal.set(Calendar.HOUR_OF_DAY, 19);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                // Times are stored as strings of epoch seconds, so the milliseconds are divided by
                // 1000.
                schedule.setStartTime(String.valueOf(cal.getTimeInMillis()/1000));
                // End is start plus 43200 seconds; with the 19:00 start this gives 07:00 on the
                // next day.
                schedule.setEndTime(String.valueOf(Long.parseLong(schedule.getStartTime()) + 3600 * 12));
            }

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing without setResult leaves the default RESULT_CANCELED for the
                    // caller.
                    finish();
                }
            });
        }
    }

    public void setupNameEditor(){
        if (schedule != null) {
            changeNameIcon = (ImageView) findViewById(R.id.add_and_edit_schedule_iv_change_schedule_name);
            // The edit icon starts invisible; its listener below swaps the name row for the inline
            // editor and opens the soft keyboard.
            changeNameIcon.setVisibility(View.INVISIBLE);
            beforeChangeNameLayout = findViewById(R.id.add_and_edit_schedule_ll_before_changename);
            changeNameLayout = findViewById(R.id.add_and_edit_schedule_ll_changename);
            nameEditText = (ClearEditText) findViewById(R.id.add_and_edit_schedule_cet_changename);
            changeNameIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeNameLayout.setVisibility(View.VISIBLE);
                    nameEditText.requestFocus();
                    // setSelection moves the cursor to the end, then selectAll highlights the
                    // whole name so typing replaces it.
                    nameEditText.setSelection(nameEditText.length());
                    nameEditText.selectAll();
                    DeviceUtils.showSoftKeyboard(CameraSettingAddAndEditScheduleActivity.this, nameEditText);
                    beforeChangeNameLayout.setVisibility(View.GONE);
                }
            });
            nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The name is committed only when the editor loses focus: blank or
                    // whitespace-only input shows a toast and keeps the old name, otherwise the
                    // trimmed text is stored.
                    if (!hasFocus) {
                        DeviceUtils.hideKeyboard(CameraSettingAddAndEditScheduleActivity.this, nameEditText);
                        final String name = nameEditText.getText().toString().trim();
                        if( "".equals(name)){
                            Toast.makeText(CameraSettingAddAndEditScheduleActivity.this, R.string.camera_edit_name_can_not_be_empty, Toast.LENGTH_SHORT).show();
                        } else {
                            schedule.setName(name);
                        }
                        beforeChangeNameLayout.setVisibility(View.VISIBLE);
                        changeNameLayout.setVisibility(View.GONE);
                        scheduleTitleView.setText(schedule.getName());
                    }
                }
            });
            nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done or Enter only hides the keyboard and consumes the event; it does not
                    // commit the name, which still waits for focus loss.
                    if (actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        DeviceUtils.hideKeyboard(CameraSettingAddAndEditScheduleActivity.this, nameEditText);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setupTurnType(){
        if (schedule != null) {
            turnTypeLayout=findViewById(R.id.add_and_edit_schedule_ll_turn_type);
            turnTypeView=(TextView)findViewById(R.id.add_and_edit_schedule_tv_turn_type);
            // Alerts schedules relabel the type row title; the row text itself then uses active or
            // inactive instead of on or off.
            if ("com.closeli.ipc.stb.gzgd.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
                TextView turnTypeTitle = (TextView) findViewById(R.id.add_and_edit_schedule_tv_turn_type_title);
                turnTypeTitle.setText(getString(R.string.setting_schedule_alerts_on_off_add_type_stop_notification));
            }
            // The schedule takes the turn type of the first sibling, overriding its own, so it
            // starts with the same type as the others.
            if (scheduleList != null && scheduleList.size() > 0) {
                schedule.setTurnType(scheduleList.get(0).getTurnType());
            }
            // Turn type 1 maps to dialog row 0; any other value maps to row 1.
            if(schedule.getTurnType() == 1){
                turnTypeIndex = 0;
                turnTypeView.setText(getString(scheduleType.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff") ? R.string.setting_on : R.string.setting_active));
            }else{
                turnTypeIndex = 1;
                turnTypeView.setText(getString(scheduleType.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff") ? R.string.setting_off : R.string.setting_inactive));
            }

            // Reads the same first element as above; firstScheduleType stays 0 when the list is
            // empty.
            if (scheduleList != null) {
                Iterator<ScheduleInfo> iterator = scheduleList.iterator();
                if (iterator.hasNext()) {
                    ScheduleInfo sch = iterator.next();
                    firstScheduleType = sch.getTurnType();
                }
            }
            // Only permission level 1 may change the type; a disabled row does not deliver clicks
            // to the listener below.
            if (UserSettings.getInstance().getPermissionLevel() == 1) {
                turnTypeLayout.setEnabled(true);
            } else {
                turnTypeLayout.setEnabled(false);
            }

            turnTypeLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    final AlertDialog alertDialog = DialogBuilder.newBuilder(CameraSettingAddAndEditScheduleActivity.this)
                            .setTitle(scheduleType.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff") ?
                                    R.string.setting_schedule_auto_turn_on_off_add_type :
                                    R.string.setting_schedule_alert_on_off_add_type)
                            .setSingleChoiceItems(new ScheduleTypeAdapter(CameraSettingAddAndEditScheduleActivity.this), turnTypeIndex,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            // Dialog row 0 means turn type 1 and row 1 means turn
                                            // type 0.
                                            int turnType = (which == 0) ? 1 : 0;
                                            // Warn when the new type differs from the other schedules
                                            if ((which == turnTypeIndex || firstScheduleType == turnType || scheduleList.size() <= 1) &&
                                                    !(scheduleList.size() == 1 && !isEditing)){
                                                schedule.setTurnType(turnType);
                                                turnTypeView.setText(getString((turnType == 1) ?
                                                        scheduleType.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff") ?
                                                                R.string.setting_on :
                                                                R.string.setting_active :
                                                        scheduleType.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff") ?
                                                                R.string.setting_off :
                                                                R.string.setting_inactive));
                                                schedule.setTurnType(turnType);
                                                turnTypeIndex = which;
                                            }else{
                                                // The warning only informs; the schedule and
                                                // turnTypeIndex keep their previous values.
                                                showWarningDialog(which);
                                            }
                                            dialogInterface.dismiss();
                                        }
                                    })
                            .create();
                    alertDialog.setCancelable(true);
                    // Cancelable, so back dismisses the choice dialog without changing the type.
                    alertDialog.show();
                }
            });
        }
    }

    public void showWarningDialog(int selectCameraOption){
        final AlertDialog builder = DialogBuilder.newBuilder(this).create();
        builder.setTitle(R.string.heads_up);
        // Row 0 (on or active) and row 1 (off or inactive) each get their own warning text, chosen
        // by the schedule kind.
        if(selectCameraOption == 0){
            if (scheduleType.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff"))
                builder.setMessage(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_type_warn_content_on)));
            else
                builder.setMessage(String.format(getString(R.string.setting_schedule_alerts_add_type_warn_content_active)));
        }else{
            if (scheduleType.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff"))
                builder.setMessage(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_type_warn_content_off)));
            else
                builder.setMessage(String.format(getString(R.string.setting_schedule_alerts_add_type_warn_content_inactive)));
        }
        builder.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.setting_face_got_it), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    public void setupTimeRange() {
        if (schedule != null) {
            atSetTimesIcon = (ImageView) findViewById(R.id.add_and_edit_schedule_iv_at_set_times);
            allDayIcon = (ImageView) findViewById(R.id.add_and_edit_schedule_iv_all_day);
            atSetTimesLabel = (TextView) findViewById(R.id.add_and_edit_schedule_tv_at_set_times);
            allDayLabel = (TextView) findViewById(R.id.add_and_edit_schedule_tv_all_day);
            turnFromToLayout = findViewById(R.id.add_and_edit_schedule_ll_turn_from_to);

            // The range rows start from schedule.isAllDay for this camera; only the timed branch
            // fills in the from and to rows.
            if (schedule.isAllDay(getApplicationContext(), camera)) {
                atSetTimesIcon.setVisibility(View.INVISIBLE);
                allDayIcon.setVisibility(View.VISIBLE);
                turnFromToLayout.setVisibility(View.GONE);
                atSetTimes = false;
                allDay = true;
            } else {
                atSetTimesIcon.setVisibility(View.VISIBLE);
                allDayIcon.setVisibility(View.INVISIBLE);
                turnFromToLayout.setVisibility(View.VISIBLE);
                atSetTimes = true;
                allDay = false;
                setupFromToTimes();
            }

            atSetTimesLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    atSetTimesIcon.setVisibility(View.VISIBLE);
                    allDayIcon.setVisibility(View.INVISIBLE);
                    turnFromToLayout.setVisibility(View.VISIBLE);
                    atSetTimes = true;
                    allDay = false;
                    // Switching back to timed re-reads the times from the schedule, which may
                    // still hold the midnight-to-midnight range set by the all-day row.
                    setupFromToTimes();
                    // Each edit re-derives the mode from isRepeat so it follows the latest weekday
                    // set.
                    if (schedule.isRepeat()) {
                        schedule.setScheduleMode(1);
                    } else {
                        schedule.setScheduleMode(2);
                    }
                }
            });

            allDayLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    atSetTimesIcon.setVisibility(View.INVISIBLE);
                    allDayIcon.setVisibility(View.VISIBLE);
                    turnFromToLayout.setVisibility(View.GONE);
                    atSetTimes = false;
                    allDay = true;
                    // The camera's time zone id is looked up by its source id; when it is empty
                    // the device default zone is used.
                    String tzid = TimeZoneUtils.getTimeZoneId(getApplicationContext(), camera.getSrcId());
                    Calendar currentTime = Calendar.getInstance((!TextUtils.isEmpty(tzid)) ? TimeZone.getTimeZone(tzid): TimeZone.getDefault());
                    // The range runs from today's midnight in that zone for DAY_IN_MILLIS
                    // (86,400,000 ms), so start and end differ by 86400 seconds.
                    currentTime.set(Calendar.HOUR_OF_DAY, 0);
                    currentTime.set(Calendar.MINUTE, 0);
                    currentTime.set(Calendar.SECOND, 0);
                    currentTime.set(Calendar.MILLISECOND, 0);
                    schedule.setStartTime(String.valueOf(currentTime.getTimeInMillis()/1000));
                    schedule.setEndTime(String.valueOf((currentTime.getTimeInMillis() + DateUtils.DAY_IN_MILLIS) / 1000));
                    if (schedule.isRepeat()) {
                        schedule.setScheduleMode(1);
                    } else {
                        schedule.setScheduleMode(2);
                    }
                }
            });
        }
    }

    /**
     * Looks up the from and to rows, shows the schedule's current times formatted for the camera,
     * and wires each row to the picker; it runs again on each switch to timed mode, re-attaching
     * the same listeners.
     */
    final void setupFromToTimes(){
        turnFromLayout = findViewById(R.id.add_and_edit_schedule_ll_turn_from);
        turnToLayout = findViewById(R.id.add_and_edit_schedule_ll_turn_to);
        turnFromTimeView = (TextView) findViewById(R.id.add_and_edit_schedule_tv_turn_from_time);
        turnToTimeView = (TextView) findViewById(R.id.add_and_edit_schedule_tv_turn_to_time);
        turnFromTimeView.setText(schedule.getFromTimeText(getApplicationContext(), camera, dateFormat));
        // getTimeText with false gives the end time text, while the from row uses getFromTimeText.
        turnToTimeView.setText(schedule.getTimeText(getApplicationContext(), camera, dateFormat, false));

        turnFromLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(true);
            }
        });

        turnToLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(false);
            }
        });
    }

    /**
     * Opens a time picker seeded with the start time when isFrom is true and the end time
     * otherwise, in the camera's zone. Only the Done button writes back: it moves the picked edge
     * and shifts the other edge by the same amount, so the length of the range is kept.
     */
    private void showTimePicker(Boolean isFrom) {
        // Nothing opens when no schedule exists.
        if (schedule != null) {
            Calendar cal = Calendar.getInstance();
            // The zone is set before setTime so the picker shows the camera's local hour and
            // minute, not the device's.
            cal.setTimeZone(camera.getTimeZone(getApplicationContext()));
            if (isFrom)
                cal.setTime(new Date(Long.parseLong(schedule.getStartTime()) * 1000));
            else
                cal.setTime(new Date(Long.parseLong(schedule.getEndTime()) * 1000));
            // Before Honeycomb the dialog uses its default theme; later versions use the holo
            // light theme.
            if (DeviceUtils.getSdkVersion() < android.os.Build.VERSION_CODES.HONEYCOMB) {
                timePickerDialog = new TimePickerDialog(this,
                        new OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                            }
                        },
                        cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE),
                        android.text.format.DateFormat.is24HourFormat(CameraSettingAddAndEditScheduleActivity.this));
            } else {
                timePickerDialog = new TimePickerDialog(this,
                        AlertDialog.THEME_HOLO_LIGHT,
                        new OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                            }
                        },
                        cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE),
                        android.text.format.DateFormat.is24HourFormat(CameraSettingAddAndEditScheduleActivity.this));
            }
            // Done reads the picker's current hour and minute directly rather than through
            // onTimeSet.
            timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    long fromTimeMillis, toTimeMillis;
                    if (isFrom) {
                        fromTimeMillis = Long.parseLong(schedule.getStartTime()) * 1000;
                        toTimeMillis = Long.parseLong(schedule.getEndTime()) * 1000;
                        // diffTime is start minus end, negative for a forward range, so
                        // subtracting it from the new start restores the old length. Example:
                        // 19:00 to 07:00 next day gives a diff of -43200000 ms; picking 20:00
                        // moves the start to 20:00 and the end to 08:00.
                        long diffTime = fromTimeMillis - toTimeMillis;
                        // Only hour and minute change; the calendar keeps the date of the old
                        // edge, so the new time falls on that same day in the camera's zone.
                        cal.set(Calendar.HOUR_OF_DAY, timePickerDialog.getCurrentHour());
                        cal.set(Calendar.MINUTE, timePickerDialog.getCurrentMinute());
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        fromTimeMillis = cal.getTimeInMillis();
                        toTimeMillis = fromTimeMillis - diffTime;
                        schedule.setStartTime(String.valueOf(fromTimeMillis / 1000));
                        schedule.setEndTime(String.valueOf(toTimeMillis /1000));
                    } else {
                        long oldToTime, oldFromTime;
                        oldToTime = Long.parseLong(schedule.getEndTime()) * 1000;
                        oldFromTime = Long.parseLong(schedule.getStartTime()) * 1000;
                        // Picking a new end shifts the start back by the old length; for example,
                        // 19:00 to 07:00 with the end set to 06:00 gives a start of 18:00 on the
                        // previous day.
                        long diffTime = oldToTime - oldFromTime;
                        cal.set(Calendar.HOUR_OF_DAY, timePickerDialog.getCurrentHour());
                        cal.set(Calendar.MINUTE, timePickerDialog.getCurrentMinute());
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        oldToTime = cal.getTimeInMillis();
                        oldFromTime = oldToTime - diffTime;
                        schedule.setEndTime(String.valueOf(oldToTime / 1000));
                        schedule.setStartTime(String.valueOf(oldFromTime /1000));
                    }
                    // Both rows are refreshed because both edges moved.
                    turnFromTimeView.setText(schedule.getFromTimeText(getApplicationContext(), camera, dateFormat));
                    turnToTimeView.setText(schedule.getTimeText(getApplicationContext(), camera, dateFormat, false));
                    if (schedule.isRepeat()) {
                        schedule.setScheduleMode(1);
                    } else {
                        schedule.setScheduleMode(2);
                    }
                }
            });
            // Cancel only closes the dialog and leaves the schedule untouched.
            timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            if (isFrom)
                timePickerDialog.setTitle(R.string.setting_schedule_auto_turn_on_off_add_from);
            else
                timePickerDialog.setTitle(R.string.setting_schedule_auto_turn_on_off_add_to);
            timePickerDialog.show();
        }
    }

    /**
     * Labels the seven weekday boxes, checks them from the schedule's day flags, and for a
     * schedule reported as single-day also checks today's weekday in the camera's zone.
     */
    public void setupWeekdays(){
        if (schedule != null) {
            sunCheckBox=(CheckBox)findViewById(R.id.add_and_edit_schedule_cb_sun);
            // Listeners are attached before the setChecked calls below, so each box turned on from
            // the schedule also runs checkedChangeListener and calls addWeekday with its flag.
            // CompoundButton fires only on a real state change, so boxes left unchecked do
            // nothing.
            sunCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            sunCheckBox.setText(getDayName(0));
            monCheckBox=(CheckBox)findViewById(R.id.add_and_edit_schedule_cb_mon);
            monCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            monCheckBox.setText(getDayName(1));
            tueCheckBox=(CheckBox)findViewById(R.id.add_and_edit_schedule_cb_tue);
            tueCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            tueCheckBox.setText(getDayName(2));
            wedCheckBox=(CheckBox)findViewById(R.id.add_and_edit_schedule_cb_wen);
            wedCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            wedCheckBox.setText(getDayName(3));
            thuCheckBox=(CheckBox)findViewById(R.id.add_and_edit_schedule_cb_thu);
            thuCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            thuCheckBox.setText(getDayName(4));
            friCheckBox=(CheckBox)findViewById(R.id.add_and_edit_schedule_cb_fri);
            friCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            friCheckBox.setText(getDayName(5));
            satCheckBox=(CheckBox)findViewById(R.id.add_and_edit_schedule_cb_sat);
            satCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            satCheckBox.setText(getDayName(6));
            sunCheckBox.setChecked(schedule.isSunday());
            monCheckBox.setChecked(schedule.isMonday());
            tueCheckBox.setChecked(schedule.isTuesday());
            wedCheckBox.setChecked(schedule.isWednesday());
            thuCheckBox.setChecked(schedule.isThursday());
            friCheckBox.setChecked(schedule.isFriday());
            satCheckBox.setChecked(schedule.isSaturday());
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(camera.getTimeZone(getApplicationContext()));
            cal.set(Calendar.HOUR_OF_DAY, 19);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the chain below;
            // setting the hour to 19 keeps the same date.
            int day = cal.get(Calendar.DAY_OF_WEEK);
            // A schedule without repeat days runs on today's weekday
            if(schedule.isSingleDay()) {
                // Checking today's box goes through the listener too, so its flag is added and the
                // mode recalculated; on a Wednesday, for example, this calls addWeekday(8).
                if (day == 1)
                    sunCheckBox.setChecked(true);
                else if (day == 2)
                    monCheckBox.setChecked(true);
                else if (day == 3)
                    tueCheckBox.setChecked(true);
                else if (day == 4)
                    wedCheckBox.setChecked(true);
                else if (day == 5)
                    thuCheckBox.setChecked(true);
                else if (day == 6)
                    friCheckBox.setChecked(true);
                else if (day == 7)
                    satCheckBox.setChecked(true);
            }

        }
    }

    // Weekdays are stored as bit flags, Sunday = 1 up to Saturday = 64
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The checkbox view id selects which flag to add or remove.
            int id = buttonView.getId();
            // A check adds the box's flag and re-derives the mode from isRepeat.
            if (isChecked) {
                if (id == R.id.add_and_edit_schedule_cb_sun) {
                    schedule.addWeekday(1);
                } else if (id == R.id.add_and_edit_schedule_cb_mon) {
                    schedule.addWeekday(2);
                } else if (id == R.id.add_and_edit_schedule_cb_tue) {
                    schedule.addWeekday(4);
                } else if (id == R.id.add_and_edit_schedule_cb_wen) {
                    schedule.addWeekday(8);
                } else if (id == R.id.add_and_edit_schedule_cb_thu) {
                    schedule.addWeekday(16);
                } else if (id == R.id.add_and_edit_schedule_cb_fri) {
                    schedule.addWeekday(32);
                } else if (id == R.id.add_and_edit_schedule_cb_sat) {
                    schedule.addWeekday(64);
                }
                if (schedule.isRepeat()) {
                    schedule.setScheduleMode(1);
                } else {
                    schedule.setScheduleMode(2);
                }
            } else {
                // An uncheck removes the flag at once, before any confirmation.
                if (id == R.id.add_and_edit_schedule_cb_sun) {
                    schedule.removeWeekday(1);
                } else if (id == R.id.add_and_edit_schedule_cb_mon) {
                    schedule.removeWeekday(2);
                } else if (id == R.id.add_and_edit_schedule_cb_tue) {
                    schedule.removeWeekday(4);
                } else if (id == R.id.add_and_edit_schedule_cb_wen) {
                    schedule.removeWeekday(8);
                } else if (id == R.id.add_and_edit_schedule_cb_thu) {
                    schedule.removeWeekday(16);
                } else if (id == R.id.add_and_edit_schedule_cb_fri) {
                    schedule.removeWeekday(32);
                } else if (id == R.id.add_and_edit_schedule_cb_sat) {
                    schedule.removeWeekday(64);
                }
                // If the removal leaves isSingleDay true, a confirmation is posted to the handler
                // with the box id in arg1 instead of being shown inline; otherwise the mode is set
                // to 2.
                if (schedule.isSingleDay()) {
                    Message msg = handler.obtainMessage(initialValue);
                    msg.arg1 = id;
                    msg.sendToTarget();
                } else {
                    schedule.setScheduleMode(2);
                }
            }
        }
    };

    /**
     * Shows the confirmation for unchecking a weekday; arg1 holds the view id of the box that was
     * unchecked.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int id = msg.arg1;
            if (msg.what == initialValue) {
                final AlertDialog.Builder builder = DialogBuilder.newBuilder(CameraSettingAddAndEditScheduleActivity.this);
                builder.setMessage(R.string.setting_schedule_auto_turn_on_off_delete_alert_message);
                builder.setPositiveButton(R.string.setting_schedule_auto_turn_on_off_delete_yes_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes unchecks the box again and removes its flag, then sets the mode to
                        // 2. The box is already unchecked, so setChecked(false) does not re-enter
                        // the listener.
                        if (id == R.id.add_and_edit_schedule_cb_sun) {
                            sunCheckBox.setChecked(false);
                            schedule.removeWeekday(1);
                        } else if (id == R.id.add_and_edit_schedule_cb_mon) {
                            monCheckBox.setChecked(false);
                            schedule.removeWeekday(2);
                        } else if (id == R.id.add_and_edit_schedule_cb_tue) {
                            tueCheckBox.setChecked(false);
                            schedule.removeWeekday(4);
                        } else if (id == R.id.add_and_edit_schedule_cb_wen) {
                            wedCheckBox.setChecked(false);
                            schedule.removeWeekday(8);
                        } else if (id == R.id.add_and_edit_schedule_cb_thu) {
                            thuCheckBox.setChecked(false);
                            schedule.removeWeekday(16);
                        } else if (id == R.id.add_and_edit_schedule_cb_fri) {
                            friCheckBox.setChecked(false);
                            schedule.removeWeekday(32);
                        } else if (id == R.id.add_and_edit_schedule_cb_sat) {
                            satCheckBox.setChecked(false);
                            schedule.removeWeekday(64);
                        }
                        schedule.setScheduleMode(2);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.setting_schedule_auto_turn_on_off_delete_no_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No re-checks the box with the listener detached, so the setChecked(true)
                        // call does not run checkedChangeListener; the listener is attached again
                        // right after.
                        if (id == R.id.add_and_edit_schedule_cb_sun) {
                            sunCheckBox.setOnCheckedChangeListener(null);
                            sunCheckBox.setChecked(true);
                            sunCheckBox.setOnCheckedChangeListener(checkedChangeListener);
                        } else if (id == R.id.add_and_edit_schedule_cb_mon) {
                            monCheckBox.setOnCheckedChangeListener(null);
                            monCheckBox.setChecked(true);
                            monCheckBox.setOnCheckedChangeListener(checkedChangeListener);
                        } else if (id == R.id.add_and_edit_schedule_cb_tue) {
                            tueCheckBox.setOnCheckedChangeListener(null);
                            tueCheckBox.setChecked(true);
                            tueCheckBox.setOnCheckedChangeListener(checkedChangeListener);
                        } else if (id == R.id.add_and_edit_schedule_cb_wen) {
                            wedCheckBox.setOnCheckedChangeListener(null);
                            wedCheckBox.setChecked(true);
                            wedCheckBox.setOnCheckedChangeListener(checkedChangeListener);
                        } else if (id == R.id.add_and_edit_schedule_cb_thu) {
                            thuCheckBox.setOnCheckedChangeListener(null);
                            thuCheckBox.setChecked(true);
                            thuCheckBox.setOnCheckedChangeListener(checkedChangeListener);
                        } else if (id == R.id.add_and_edit_schedule_cb_fri) {
                            friCheckBox.setOnCheckedChangeListener(null);
                            friCheckBox.setChecked(true);
                            friCheckBox.setOnCheckedChangeListener(checkedChangeListener);
                        } else if (id == R.id.add_and_edit_schedule_cb_sat) {
                            satCheckBox.setOnCheckedChangeListener(null);
                            satCheckBox.setChecked(true);
                            satCheckBox.setOnCheckedChangeListener(checkedChangeListener);
                        }
                        dialog.dismiss();
                    }
                });
                // Dismissing with back runs neither button, so the box stays unchecked.
                builder.setCancelable(true);
                builder.show();
            }
        }
    };

    // Short weekday name, formatted from fixed UTC dates that fall on each day (0 = Sunday)
    @SuppressLint("SimpleDateFormat")
    private String getDayName(int index){
        String weekday = null;
        // Pattern E gives the short day name in the default locale, and the UTC zone keeps each
        // fixed instant on its weekday whatever the device's zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // An index outside 0 to 6 matches no case and the method returns null.
        switch(index){
            case 0:
                weekday = simpleDateFormat.format(new Date(1388880000000L));
                break;
            case 1:
                weekday = simpleDateFormat.format(new Date(1388966400000L));
                break;
            case 2:
                weekday = simpleDateFormat.format(new Date(1389052800000L));
                break;
            case 3:
                weekday = simpleDateFormat.format(new Date(1388534400000L));
                break;
            case 4:
                weekday = simpleDateFormat.format(new Date(1388620800000L));
                break;
            case 5:
                weekday = simpleDateFormat.format(new Date(1388707200000L));
                break;
            case 6:
                weekday = simpleDateFormat.format(new Date(1388793600000L));
                break;
        }
        return weekday;
    }

    /**
     * Finishes at once when no schedule exists; otherwise save normalises the times, sets the mode
     * and returns the schedule as the result.
     */
    public void setupSaveButton(){
        if (schedule == null) {
            finish();
        } else {
            saveView = (TextView) findViewById(R.id.add_and_edit_schedule_tv_save);
            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All-day saves reset the range to today's midnight in the camera's zone, so
                    // an all-day schedule is stored with the date of the save.
                    if(allDay) {
                        String tzid = TimeZoneUtils.getTimeZoneId(getApplicationContext(), camera.getSrcId());
                        Calendar currentTime = Calendar.getInstance((!TextUtils.isEmpty(tzid)) ? TimeZone.getTimeZone(tzid): TimeZone.getDefault());
                        currentTime.set(Calendar.HOUR_OF_DAY, 0);
                        currentTime.set(Calendar.MINUTE, 0);
                        currentTime.set(Calendar.SECOND, 0);
                        currentTime.set(Calendar.MILLISECOND, 0);
                        schedule.setStartTime(String.valueOf(currentTime.getTimeInMillis()/1000));
                        schedule.setEndTime(String.valueOf((currentTime.getTimeInMillis() + DateUtils.DAY_IN_MILLIS) / 1000));
                        if (schedule.isRepeat()) {
                            schedule.setScheduleMode(1);
                        } else {
                            schedule.setScheduleMode(2);
                        }
                    } else {
                        // Keep the end time after the start time and at most one day later
                        long startTime = Long.parseLong(schedule.getStartTime());
                        long endTime = Long.parseLong(schedule.getEndTime());
                        int sec = 24 * 3600;
                        // Only one day is added or removed. Example: start 19:00 and end 07:00 on
                        // the same date gives end plus 86400 seconds, 07:00 the next day; equal
                        // times become a 24-hour span; a 30-hour gap becomes 6 hours.
                        if(startTime >= endTime){
                            schedule.setEndTime(String.valueOf(endTime + sec));
                        }else{
                            if((endTime - startTime) > sec) {
                                schedule.setEndTime(String.valueOf(endTime - sec));
                            }
                        }
                        // Timed schedules use mode 1 when repeating and mode 2 otherwise.
                        if (schedule.isRepeat()) {
                            schedule.setScheduleMode(1);
                        } else {
                            schedule.setScheduleMode(2);
                        }
                    }
                    Intent intent = new Intent();
                    // The caller reads the edited schedule from this extra; RESULT_OK is also used
                    // for removal, which is told apart by the Intent action.
                    intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleInfo", schedule);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
