/*
 * Compares local midnights rather than raw times, so elapsed days count the calendar boundaries
 * crossed.
 */
package com.cyrotec.app.plugin.common.util;

import java.util.Calendar;

/** Calendar-day arithmetic in the device's time zone. */
public class TimeUtil {

    /** Whether at least days calendar days have begun since the day of time (ms). */
    public static boolean checkNaturalDay(long time, int days) {
        // Dividing by 86 400 000 and rounding absorbs a 23- or 25-hour day. For example, time at
        // 23:59 yesterday and now at 00:01 gives 1, so days 1 is true.
        return Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(time)) / (24 * 60 * 60 * 1000d)) >= days;
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
