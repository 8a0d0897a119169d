/*
 * Builds a month calendar in code: a header with two arrow cells around the title, a row of
 * week-day names, and a grid that render rebuilds from nothing. The shown month lives in month,
 * pinned to day 1. The arrows move it through turn. A tap on a day calls pick, which stores a
 * midnight copy in selected, re-renders and then tells the callback. today is fixed when the view
 * is built.
 */
package com.cyrotec.app.plugin.common.ui.time;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A month grid: the month's title between the previous and next month buttons, the week-day
 * names, then the days in rows of seven. A tap on a day marks it and reports it through the
 * {@link CalendarCallback}.
 */
public class CalendarView extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF2196F3;

    /**
     * Pinned to day 1 by the constructor, so adding months never clamps the day and DAY_OF_WEEK
     * gives the weekday the month starts on.
     */
    private final Calendar month = Calendar.getInstance();
    private final Calendar today = Calendar.getInstance();
    private final TextView title;
    private final LinearLayout grid;
    /**
     * Null until the first tap; render highlights it only while its year and month match the shown
     * month.
     */
    private Calendar selected;
    private CalendarCallback calendarCallback;

    public CalendarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = row();
        header.addView(cell("<", false), new LayoutParams(dp(48), dp(44)));
        title = cell("", false);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(title, new LayoutParams(0, dp(44), 1));
        header.addView(cell(">", false), new LayoutParams(dp(48), dp(44)));
        // Children 0 and 2 are the arrows and the title sits at index 1, so these indexes depend
        // on the addView order above.
        header.getChildAt(0).setOnClickListener(v -> turn(-1));
        header.getChildAt(2).setOnClickListener(v -> turn(1));
        addView(header);

        LinearLayout week = row();
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed by Calendar's day constants 1-7, with slot 0 unused; the
            // formula rotates from the locale's first day, e.g. first day MONDAY (2): i 0 gives
            // index 2, and i 6 gives (1+6)%7+1 = 1, SUNDAY.
            TextView name = cell(names[(month.getFirstDayOfWeek() - 1 + i) % 7 + 1], false);
            name.setTextColor(Color.GRAY);
            week.addView(name, new LayoutParams(0, dp(32), 1));
        }
        addView(week);

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        render();
    }

    public void setCalendarCallback(CalendarCallback calendarCallback) {
        this.calendarCallback = calendarCallback;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void turn(int months) {
        month.add(Calendar.MONTH, months);
        render();
    }

    private void pick(int day) {
        // The clone keeps the shown year and month, and the time fields are zeroed so the Date
        // passed on is the start of that day.
        selected = (Calendar) month.clone();
        selected.set(Calendar.DAY_OF_MONTH, day);
        selected.set(Calendar.HOUR_OF_DAY, 0);
        selected.set(Calendar.MINUTE, 0);
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        render();
        if (calendarCallback != null) {
            calendarCallback.OnItemClickSingle(selected.getTime());
        }
    }

    private void render() {
        // MONTH is 0-based, hence the +1: March 2024 shows as 2024-03.
        title.setText(String.format(Locale.getDefault(), "%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
        grid.removeAllViews();
        // Blank cells before day 1: a month starting on Wednesday (4) with Sunday (1) as first day
        // gives (4-1+7)%7 = 3.
        int offset = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // With offset 3 and 31 days, rows start at -3, 4, 11, 18 and 25, so there are five rows,
        // the last holding 26-31 and one blank.
        for (int start = -offset; start < days; start += 7) {
            LinearLayout week = row();
            for (int i = 0; i < 7; i++) {
                // A final copy, so each click lambda keeps its own day; values outside 1..days
                // become blank cells without a listener.
                final int day = start + i + 1;
                TextView cell = cell(day >= 1 && day <= days ? String.valueOf(day) : "", true);
                if (day >= 1 && day <= days) {
                    cell.setOnClickListener(v -> pick(day));
                    if (isDay(selected, day)) {
                        cell.setBackgroundColor(SELECTED_COLOR);
                        cell.setTextColor(Color.WHITE);
                    } else if (isDay(today, day)) {
                        cell.setTextColor(SELECTED_COLOR);
                    }
                }
                week.addView(cell, new LayoutParams(0, dp(40), 1));
            }
            grid.addView(week);
        }
    }

    /**
     * A null calendar never matches, and neither does one in another year or month than the shown
     * one.
     */
    private boolean isDay(Calendar calendar, int day) {
        return calendar != null && calendar.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == month.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == day;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text, boolean day) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(day ? Color.BLACK : Color.DKGRAY);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return cell;
    }

    private int dp(int value) {
        // Rounds dp to whole pixels, e.g. 44 at density 2.75 gives 121.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Told of the day picked, or of the first and last day of a picked range. */
    public interface CalendarCallback {

        void OnItemClickZone(Date start, Date end);

        void OnItemClickSingle(Date date);
    }
}
