/*
 * Counts popup showings per id in one SharedPreferences file, with keys built from the id:
 * id_count, id_time, and for each period id_day, id_week or id_month holding the period stamp,
 * plus id_<period>_count holding its count. A period count is only valid while its stored stamp
 * equals the current stamp. Reads therefore return 0 once the period has passed, and doPopUp
 * restarts the count at 1. Getters never write.
 */
package com.cyrotec.app.plugin.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.application.BaseYMTApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * How often each server-described popup (by id) has been shown: in all, this day, this week, this
 * month, and when last. A period's count starts again at 0 when a new period begins.
 */
public class CommonPopUpLimitPrefrences {
    private static final CommonPopUpLimitPrefrences INSTANCE = new CommonPopUpLimitPrefrences();

    public static CommonPopUpLimitPrefrences getInstance() {
        return INSTANCE;
    }

    public int getCount(String id) {
        return preferences().getInt(id + "_count", 0);
    }

    public int getCountDay(String id) {
        return periodCount(id, "day");
    }

    public int getCountWeek(String id) {
        return periodCount(id, "week");
    }

    public int getCountMonth(String id) {
        return periodCount(id, "month");
    }

    public long getLastPopUpTime(String id) {
        return preferences().getLong(id + "_time", 0);
    }

    /** Records one showing of the popup now. */
    public synchronized void doPopUp(String id) {
        // Each count is read and written back plus one within one editor; synchronized keeps two
        // doPopUp calls in this process from reading the same old value.
        SharedPreferences.Editor editor = preferences().edit().putInt(id + "_count", getCount(id) + 1);
        for (String period : new String[]{"day", "week", "month"}) {
            // Stores the current stamp with the period count plus one. For example, a day count of
            // 3 stamped on an earlier day reads as 0, so the new count becomes 1.
            editor.putString(id + "_" + period, stamp(period)).putInt(id + "_" + period + "_count", periodCount(id, period) + 1);
        }
        // commit writes synchronously, so the counts are stored before doPopUp returns.
        editor.putLong(id + "_time", System.currentTimeMillis()).commit();
    }

    private int periodCount(String id, String period) {
        SharedPreferences preferences = preferences();
        return stamp(period).equals(preferences.getString(id + "_" + period, null)) ? preferences.getInt(id + "_" + period + "_count", 0) : 0;
    }

    /** The current day, week (its first day) or month. */
    private static String stamp(String period) {
        Calendar calendar = Calendar.getInstance();
        if ("week".equals(period)) {
            // Moves to the locale's first day of the same week, so every day of one week gives the
            // same yyyyMMdd stamp.
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        }
        // Month stamps use yyyyMM, and day and week stamps use yyyyMMdd; Locale.US keeps Western
        // digits whatever the device locale.
        return new SimpleDateFormat("month".equals(period) ? "yyyyMM" : "yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    private static SharedPreferences preferences() {
        return BaseYMTApp.getApp().getSharedPreferences("common_popup_limit", Context.MODE_PRIVATE);
    }
}
