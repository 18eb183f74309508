/*
 * Builds a 6×7 grid of day cells once, then updateDisplay fills it for the month in time, starting
 * on the locale's first weekday on or before day 1. Each cell's tag is its yyyy-MM-dd date. A cell
 * is enabled and marked only when it is in the shown month and dateMap has that date. A tap parses
 * the tag back into a Time and calls selectDate, which broadcasts a group index and tells the
 * listener. If the context is a MonthActivity, the tap then finishes it, and refresh reloads
 * dateMap from it.
 */
package com.arcsoft.closeli.calendar;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.closeli.ipc.stb.gzgd.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * A month grid (6 weeks from the locale's first day of week). Days with recordings are marked;
 * tapping one tells the list that opened the calendar to show that day's group
 * ("videodatechange" with its group position) and closes the calendar.
 */
public class CalendarView extends LinearLayout {
    private final DateSelectListener listener;
    final String src, macId;
    final int mode;
    private final Time time = new Time();
    private int selectionMode;
    private HashMap<String, DateEntry> dateMap = new HashMap<String, DateEntry>();
    /**
     * 42 cells are 6 rows of 7. A 31-day month that starts in the last column spans six rows.
     */
    private final TextView[] cells = new TextView[42];

    public CalendarView(Context context, DateSelectListener listener, String src, String macId, int mode) {
        super(context);
        this.listener = listener;
        this.src = src;
        this.macId = macId;
        this.mode = mode;
        setOrientation(VERTICAL);
        time.setToNow();
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setId(R.id.calendar_day);
                cell.setOnClickListener(dayClick);
                cells[row * 7 + col] = cell;
                week.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    public void setSelectedTime(Time selected) {
        time.set(selected);
        // Pinning to day 1 keeps prevMonth and nextMonth from skipping a month: 31 January moved
        // forward one month would normalize to 3 March in a non-leap year.
        time.monthDay = 1;
        time.normalize(true);
        refresh();
    }

    public Time getTime() {
        Time t = new Time();
        t.set(time);
        return t;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setDateMap(HashMap<String, DateEntry> map) {
        dateMap = map;
        updateDisplay();
    }

    /** Takes the marks of the list again and draws the month. */
    public void refresh() {
        if (getContext() instanceof MonthActivity) {
            dateMap = ((MonthActivity) getContext()).buildDateMap();
        }
        updateDisplay();
    }

    public void updateDisplay() {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(time.year, time.month, 1);
        // If the 1st is a Wednesday (4) and weeks start on Sunday (1), offset is (4-1+7)%7 = 3, so
        // the grid begins on the Sunday before. The +7 keeps the result non-negative: a Sunday 1st
        // with Monday-first weeks gives (1-2+7)%7 = 6.
        int offset = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
        first.add(Calendar.DAY_OF_MONTH, -offset);
        for (TextView cell : cells) {
            // Locale.US keeps the digits ASCII, so the text matches the dateMap keys and the
            // integer parsing in dayClick.
            String date = String.format(Locale.US, "%04d-%02d-%02d", first.get(Calendar.YEAR),
                    first.get(Calendar.MONTH) + 1, first.get(Calendar.DAY_OF_MONTH));
            boolean inMonth = first.get(Calendar.MONTH) == time.month;
            cell.setText(inMonth ? String.valueOf(first.get(Calendar.DAY_OF_MONTH)) : "");
            cell.setTag(date);
            // Days of neighbouring months stay blank and disabled even when dateMap has them.
            DateEntry entry = inMonth ? dateMap.get(date) : null;
            cell.setEnabled(entry != null);
            cell.setBackgroundResource(entry != null ? R.color.calendar_marked : R.color.transparent);
            first.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void prevMonth() {
        // normalize carries month -1 into December of the previous year, and nextMonth carries 12
        // into January.
        time.month--;
        time.normalize(true);
        updateDisplay();
    }

    public void nextMonth() {
        time.month++;
        time.normalize(true);
        updateDisplay();
    }

    public void finishSlide() {
        requestFocus();
    }

    /** Shows the group of this day in the list, or of the nearest earlier day with recordings. */
    public void selectDate(Time day) {
        String picked = String.format(Locale.US, "%04d-%02d-%02d", day.year, day.month + 1, day.monthDay);
        DateEntry best = null;
        for (DateEntry e : dateMap.values()) {
            // Zero-padded yyyy-MM-dd strings sort in date order, so this keeps the latest date not
            // after the pick. With 2026-03-02 and 2026-03-09, picking 2026-03-05 gives 03-02. If
            // no date qualifies, nothing is broadcast, but the listener is still told.
            if (e.getDate().compareTo(picked) <= 0 && (best == null || e.getDate().compareTo(best.getDate()) > 0)) {
                best = e;
            }
        }
        if (best != null) {
            Intent intent = new Intent("com.closeli.ipc.stb.gzgd.videodatechange");
            intent.putExtra("com.closeli.ipc.stb.gzgd.grouppos", best.getIndex());
            getContext().sendBroadcast(intent);
        }
        listener.showDate(day, false);
    }

    private final OnClickListener dayClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag splits into year, month and day. Time.set(monthDay, month, year) takes them
            // in reverse order, with the month zero-based.
            String[] parts = ((String) v.getTag()).split("-");
            Time day = new Time();
            day.set(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[0]));
            selectDate(day);
            if (getContext() instanceof MonthActivity) {
                ((MonthActivity) getContext()).finish();
            }
        }
    };
}
