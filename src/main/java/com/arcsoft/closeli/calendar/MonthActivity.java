/*
 * Shows a month calendar for one device, marking the days from a date list passed in the launching
 * intent, and lets the user step between months, jump to today or pick a date. onCreate reads the
 * intent extras into fields before installing the ViewSwitcher factory, so both CalendarView pages
 * built by makeView get the same source, mac id, mode and start time. showDate changes the month
 * by preparing the hidden page and swapping it in, sliding up or down depending on whether the new
 * month is later or earlier. selectedTime is the shared current date that the title, the picker
 * dialog and the broadcast handling all read. A receiver registered in onCreate and unregistered
 * in onDestroy refreshes the calendar when video events for the same device arrive.
 */
package com.arcsoft.closeli.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.arcsoft.data.model.DateInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.widget.DateTimePickerDialog;
import com.closeli.ipc.stb.gzgd.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MonthActivity extends BaseActivity implements Animation.AnimationListener,
        ViewSwitcher.ViewFactory, DateSelectListener {

    ViewSwitcher switcher;
    /**
     * The date last shown; set from fromDate in onCreate and replaced by showDate and goToToday.
     */
    Time selectedTime;
    private ProgressBar progressBar;
    /**
     * The locale's first weekday as a Calendar constant, Sunday 1 through Saturday 7, read once in
     * onCreate.
     */
    private int firstDayOfWeek;
    private String source = "";
    String macId = "";
    private String deviceName = "";
    private long fromDate = System.currentTimeMillis();
    private ImageButton prevButton;
    private ImageButton nextButton;
    /**
     * Header label views in screen order; each position is paired with the same position in
     * dayNumbers when onCreate picks that label's weekday.
     */
    private static final int[] dayViewIds = { R.id.day0, R.id.day1, R.id.day2,
            R.id.day3, R.id.day4, R.id.day5, R.id.day6 };
    private static final int[] dayNumbers = { 1, 2, 3, 4, 5, 6, 7 };

    private int mode;

    /**
     * Comes from the intent and is null when that extra is absent; buildDateMap then returns an
     * empty map.
     */
    private List<DateInfo> dateList;
    private boolean dataLoaded = false;

    /**
     * This method is called when a new View is required.
     */
    @Override
    public View makeView() {
        // The switcher calls this when setFactory installs it, so the fields read here must
        // already hold the intent values; each page gets the activity as both context and
        // date-select listener.
        CalendarView calendar = new CalendarView(this, this, source, macId,
                mode);
        calendar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        calendar.setSelectedTime(selectedTime);
        return calendar;
    }

    public void updateTitle(final Time time) {
        TextView title = (TextView) findViewById(R.id.title);
        StringBuffer timeText = new StringBuffer(TimeFormat.format(this, time));
        title.setText(timeText.toString());
    }

    @Override
    public void showDate(Time time, boolean animate) {
        updateTitle(time);
        CalendarView currentCalendar = (CalendarView) switcher.getCurrentView();

        Time currentTime = currentCalendar.getTime();
        if (animate) {
            // Counting months from year zero lets dates compare across years: March 2024 gives 2 +
            // 2024*12 = 24290 and December 2023 gives 11 + 2023*12 = 24287, so moving to December
            // slides down. An equal index slides up.
            int currentIndex = currentTime.month + currentTime.year * 12;
            int newIndex = time.month + time.year * 12;
            if (newIndex < currentIndex) {
                switcher.setInAnimation(slideDownIn);
                switcher.setOutAnimation(slideDownOut);
            } else {
                switcher.setInAnimation(slideUpIn);
                switcher.setOutAnimation(slideUpOut);
            }
        } else {
            switcher.setInAnimation(null);
            switcher.setOutAnimation(null);
        }
        // The hidden page is fully prepared before showNext so it appears already showing the new
        // date, and copying the selection mode keeps it across the month change.
        CalendarView newCalendar = (CalendarView) switcher.getNextView();
        newCalendar.setSelectionMode(currentCalendar.getSelectionMode());

        newCalendar.setSelectedTime(time);
        newCalendar.refresh();
        newCalendar.updateDisplay();
        switcher.showNext();
        newCalendar.requestFocus();

        // Stored after the swap so the next call compares against the date now on screen.
        selectedTime = time;
    }

    public void goToToday() {
        Time today = new Time();
        today.set(System.currentTimeMillis());
        // Minutes and seconds are cleared, then normalize recomputes the dependent fields. The
        // visible page is updated in place, so no switch or slide happens.
        today.minute = 0;
        today.second = 0;
        today.normalize(false);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(TimeFormat.format(this, today));

        selectedTime = today;
        CalendarView currentCalendar = (CalendarView) switcher.getCurrentView();
        currentCalendar.setSelectedTime(today);
        currentCalendar.refresh();
    }

    int getFirstDayOfWeek2() {
        return firstDayOfWeek;
    }

    void refreshView() {
        CalendarView currentCalendar = (CalendarView) switcher.getCurrentView();
        // Runs from onResume, so the day marks are rebuilt from dateList each time the screen
        // returns to the front; only the visible page receives the map.
        currentCalendar.setDateMap(buildDateMap());
    }

    HashMap<String, DateEntry> buildDateMap() {
        HashMap<String, DateEntry> result = new HashMap<String, DateEntry>();

        if (dateList == null) {
            return result;
        }

        // Keys are the date strings, so a date repeated in the list keeps its last entry, whose
        // index is that entry's position in dateList.
        for (int i = 0; i < dateList.size(); i++) {
            DateInfo d = dateList.get(i);
            DateEntry entry = new DateEntry();
            entry.setIndex(i);
            entry.setDate(d.getDate());
            entry.setState(d.getState());

            result.put(d.getDate(), entry);
        }

        return result;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Nothing to do
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the two incoming animations carry this listener, so this runs once per slide; after
        // showNext the current view is the page that slid in.
        CalendarView calendar = (CalendarView) switcher.getCurrentView();
        calendar.finishSlide();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Nothing to do
    }

    private Animation slideDownIn;
    private Animation slideDownOut;
    private Animation slideUpIn;
    private Animation slideUpOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.page_calendar);
        overridePendingTransition(0, 0);

        source = (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
        macId = (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.macid");
        deviceName = (String) getIntent().getCharSequenceExtra("com.closeli.ipc.stb.gzgd.devicename");
        // mode is -1 and fromDate is the current time when the launching intent omits them.
        mode = getIntent().getIntExtra("com.closeli.ipc.stb.gzgd.mode", -1);
        fromDate = getIntent().getLongExtra("com.closeli.ipc.stb.gzgd.fromdate",
                System.currentTimeMillis());
        dateList = (List<DateInfo>) getIntent().getSerializableExtra("com.closeli.ipc.stb.gzgd.datelist");

        selectedTime = new Time();
        selectedTime.set(fromDate);
        selectedTime.normalize(true);
        firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();

        // Offset so that the header starts on the locale's first day of week
        int firstDayOfWeek = this.firstDayOfWeek - 2;

        for (int i = 0; i < 7; i++) {
            // Monday first (2) gives an offset of 0, so i=0 yields (1+0)%7+1 = 2, Monday, and i=6
            // yields 7%7+1 = 1, Sunday. Sunday first (1) gives an offset of -1, so i=0 yields 1,
            // Sunday; the sum never goes negative because dayNumbers starts at 1.
            String dayNames = DateUtils.getDayOfWeekString(
                    (dayNumbers[i] + firstDayOfWeek) % 7 + 1,
                    DateUtils.LENGTH_MEDIUM);
            ((TextView) findViewById(dayViewIds[i])).setText((dayNames));
        }

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(TimeFormat.format(this, selectedTime));
        progressBar = (ProgressBar) findViewById(R.id.progress_circular);

        switcher = (ViewSwitcher) findViewById(R.id.switcher);
        // setFactory calls makeView for both switcher pages at once, so selectedTime, source,
        // macId and mode must be set before this line.
        switcher.setFactory(this);
        switcher.getCurrentView().requestFocus();

        prevButton = (ImageButton) findViewById(R.id.before);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the downward slide on the switcher, then asks the visible calendar to step
                // back one month and shows that calendar's time as the title.
                switcher.setInAnimation(slideDownIn);
                switcher.setOutAnimation(slideDownOut);

                CalendarView currentCalendar = (CalendarView) switcher
                        .getCurrentView();
                currentCalendar.prevMonth();
                updateTitle(currentCalendar.getTime());
            }
        });

        nextButton = (ImageButton) findViewById(R.id.after);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the previous-month button but with the upward slide and one month
                // forward.
                switcher.setInAnimation(slideUpIn);
                switcher.setOutAnimation(slideUpOut);

                CalendarView currentCalendar = (CalendarView) switcher
                        .getCurrentView();
                currentCalendar.nextMonth();
                updateTitle(currentCalendar.getTime());
            }
        });

        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens at selectedTime's year, month and day.
                final DateTimePickerDialog mDateTimePickerDialog = new DateTimePickerDialog(
                        MonthActivity.this, new DateTimePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                    int dayOfMonth) {

                                // A new Time starts with hour, minute and second at zero, so the
                                // result is local midnight of the picked day. The list that opened
                                // this screen is told the day's group instead of this screen
                                // showing it.
                                Time selectDate = new Time();
                                selectDate.year = year;
                                selectDate.month = monthOfYear;
                                selectDate.monthDay = dayOfMonth;
                                selectDate.normalize(false);

                                ((CalendarView) switcher.getCurrentView()).selectDate(selectDate);
                                finish();
                            }

                        }, selectedTime.year, selectedTime.month, selectedTime.monthDay);
                // Cancel only dismisses the dialog and leaves this screen open.
                mDateTimePickerDialog.setButton2(getResources().getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDateTimePickerDialog.dismiss();
                            }
                        });
                mDateTimePickerDialog.show();
            }
        });

        findViewById(R.id.calendar_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go back
                finish();
            }
        });

        findViewById(R.id.calendar_tv_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goToToday already sets the title; this sets it again from the selectedTime it
                // just stored.
                goToToday();
                updateTitle(selectedTime);
            }
        });

        // Loaded after setFactory; they are read only by later clicks, showDate and the receiver,
        // never during page creation.
        slideDownIn = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
        slideDownOut = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
        slideUpIn = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
        slideUpOut = AnimationUtils.loadAnimation(this, R.anim.slide_up_out);

        slideDownIn.setAnimationListener(this);
        slideUpIn.setAnimationListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.closeli.ipc.stb.gzgd.videochanged");
        filter.addAction("com.closeli.ipc.stb.gzgd.videocompleted");
        // Paired with the unregisterReceiver call in onDestroy, so the receiver lives exactly as
        // long as the activity.
        registerReceiver(videoReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast reaches a destroyed screen.
        unregisterReceiver(videoReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver videoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.closeli.ipc.stb.gzgd.videochanged")) {
                String devid = intent.getStringExtra("com.closeli.ipc.stb.gzgd.devid");
                // equals returns false when the device id extra is missing, so such events are
                // ignored.
                if (macId.equals(devid)) {
                    CalendarView calendar = (CalendarView) switcher.getCurrentView();
                    // A change for this device refreshes the visible page in place and gives it
                    // focus back.
                    calendar.refresh();
                    calendar.requestFocus();
                }
            } else if (action.equals("com.closeli.ipc.stb.gzgd.videocompleted")) {
                String devid = intent.getStringExtra("com.closeli.ipc.stb.gzgd.devid");
                if (macId.equals(devid)) {
                    // Completion goes through showDate without animation, so the hidden page is
                    // rebuilt for the current date and swapped in at once.
                    showDate(selectedTime, false);
                }
            }
        }
    };
}
