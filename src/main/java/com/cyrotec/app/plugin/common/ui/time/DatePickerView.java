/*
 * Shows year, month and optional day wheels whose ranges applyRange narrows so that every
 * reachable date lies between minDate and an upper bound. The state centers on current: setters
 * and initWXComponent change the bounds or current and then call applyRange, which clamps current
 * and resets the three wheels from it. A wheel change reaches onWheel, which rebuilds current from
 * the wheels, enforces the minimum scroll date, calls applyRange and reports the result. Confirm
 * reports current as it stands. Every date is built at midnight, so comparisons work whole day by
 * whole day.
 */
package com.cyrotec.app.plugin.common.ui.time;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Year, month and (for type "ymd") day wheels over a cancel and a confirm button. The wheels stay
 * between the minimum date (default 1900-01-01) and the end date: max_date or setEndDate, else
 * today, or 100 years on when dates after today are shown. Each wheel change is reported through
 * {@link OnDateSelectedListener#onDateSelected}; stopping before the minimum scroll date shows its
 * toast and turns the wheels back to that date. Dates are "yyyy-MM-dd" or "yyyy-MM", months 1-12.
 */
public class DatePickerView extends LinearLayout {
    private static final String FIRST_DATE = "1900-01-01";

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final LinearLayout wheels;
    private OnDateSelectedListener onDateSelectedListener;
    private Calendar current = today();
    /**
     * The date_str last applied by initWXComponent; the same string again leaves current alone.
     */
    private String appliedDateStr;
    private Calendar minDate = parse(FIRST_DATE);
    /**
     * Null means the upper bound follows today, moved 100 years on when showAfter is set.
     */
    private Calendar endDate;
    /**
     * Unlike minDate this does not narrow the wheels; onWheel checks it after each scroll and
     * snaps back.
     */
    private Calendar minScrollDate;
    private String minScrollToast;
    private boolean showAfter;
    /**
     * False for type ym: the day wheel hides, key ignores days and onWheel uses day 1.
     */
    private boolean showDay = true;

    public DatePickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(android.R.string.cancel, Gravity.START | Gravity.CENTER_VERTICAL);
        TextView confirm = button(android.R.string.ok, Gravity.END | Gravity.CENTER_VERTICAL);
        bar.addView(cancel, new LayoutParams(0, dp(44), 1));
        bar.addView(confirm, new LayoutParams(0, dp(44), 1));
        cancel.setOnClickListener(v -> {
            if (onDateSelectedListener != null) {
                onDateSelectedListener.onCancel();
            }
        });
        confirm.setOnClickListener(v -> {
            if (onDateSelectedListener != null) {
                onDateSelectedListener.onConfirm(this, year(), month(), day(), current.getTime());
            }
        });
        addView(bar);

        // Created before the wheels, since wheel adds each picker to it; the add order makes the
        // columns year, month, day.
        wheels = new LinearLayout(context);
        yearPicker = wheel();
        monthPicker = wheel();
        dayPicker = wheel();
        // Shows 3 as 03; the value itself stays 1-12.
        monthPicker.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
        dayPicker.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
        addView(wheels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The first range pass, with current at today and the default minimum.
        applyRange();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    /** Sets the wheels' text size in sp (sp true) or px; it takes effect from Android 10 on. */
    public void setTextSize(int size, boolean sp) {
        // applyDimension scales sp by the display's font scaling, e.g. 16 sp at a scaled density
        // of 2 gives 32 px; px values pass through as they are.
        float px = sp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) : size;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            yearPicker.setTextSize(px);
            monthPicker.setTextSize(px);
            dayPicker.setTextSize(px);
        }
    }

    /**
     * Applies every setting of the builder: type, wheel size (px) and text size (px before sp),
     * selected date (only when it was set to another value, so a pick outlasts other props'
     * changes) and the bounds. The end date becomes max_date, dropping one set by
     * {@link #setEndDate}.
     */
    public void initWXComponent(Builder builder) {
        // Any type but ym, null included, shows the day wheel.
        showDay = !"ym".equals(builder.picker_type);
        dayPicker.setVisibility(showDay ? VISIBLE : GONE);
        // Only positive sizes are used; a zero or negative width or height falls back to
        // MATCH_PARENT or WRAP_CONTENT.
        if (builder.picker_width > 0 || builder.picker_height > 0) {
            wheels.setLayoutParams(new LayoutParams(builder.picker_width > 0 ? builder.picker_width : LayoutParams.MATCH_PARENT,
                    builder.picker_height > 0 ? builder.picker_height : LayoutParams.WRAP_CONTENT));
        }
        if (builder.wv_size_px > 0) {
            setTextSize(builder.wv_size_px, false);
        } else if (builder.wv_size_sp > 0) {
            setTextSize(builder.wv_size_sp, true);
        }
        Calendar min = parse(builder.min_date);
        // An empty or unparsable min_date restores 1900-01-01 instead of keeping the previous
        // minimum.
        minDate = min != null ? min : parse(FIRST_DATE);
        endDate = parse(builder.max_date);
        minScrollDate = parse(builder.min_scroll_date);
        minScrollToast = builder.min_scroll_date_toast_str;
        // An unparsable new string is still recorded in appliedDateStr and leaves current
        // unchanged.
        Calendar date = TextUtils.equals(builder.date_str, appliedDateStr) ? null : parse(builder.date_str);
        appliedDateStr = builder.date_str;
        if (date != null) {
            current = date;
        }
        applyRange();
    }

    /** Selects the date given as yyyy-MM-dd (kept within the bounds). */
    public void parseYMD(String date) {
        Calendar calendar = parse(date);
        if (calendar != null) {
            current = calendar;
            applyRange();
        }
    }

    public void setEndDate(String date) {
        endDate = parse(date);
        applyRange();
    }

    /** "true" lets the wheels go past today when no end date is set. */
    public void setShowAfter(String allow) {
        showAfter = Boolean.parseBoolean(allow);
        applyRange();
    }

    private void onWheel() {
        // Day 1 comes first so that a month change cannot roll over: with the day wheel at 31 and
        // February 2023, the day becomes min(31, 28) = 28 instead of spilling into March.
        current = date(yearPicker.getValue(), monthPicker.getValue(), 1);
        current.set(Calendar.DAY_OF_MONTH, Math.min(showDay ? dayPicker.getValue() : 1, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Without a day wheel, key compares months only, so a stop inside minScrollDate's month
        // passes.
        if (minScrollDate != null && key(current) < key(minScrollDate)) {
            if (!TextUtils.isEmpty(minScrollToast)) {
                ToastUtil.show(minScrollToast);
            }
            // A copy, so later changes to current leave minScrollDate intact; applyRange below
            // still clamps it to minDate and the upper bound.
            current = (Calendar) minScrollDate.clone();
        }
        // NumberPicker.setValue does not call the value-change listener, so resetting the wheels
        // here does not re-enter onWheel.
        applyRange();
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(this, year(), month(), day(), current.getTime());
        }
    }

    /** Keeps the selection within the bounds and narrows each wheel to what the bounds allow. */
    private void applyRange() {
        Calendar upper = endDate;
        if (upper == null) {
            // A fresh Calendar on each call, so adding 100 years changes no shared value.
            upper = today();
            if (showAfter) {
                upper.add(Calendar.YEAR, 100);
            }
        }
        // A minimum after the upper bound collapses the range to the minimum alone.
        if (upper.before(minDate)) {
            upper = minDate;
        }
        // Clamping comes before the ranges are read, so year() and month() below already lie
        // within the bounds.
        if (current.before(minDate)) {
            current = (Calendar) minDate.clone();
        } else if (current.after(upper)) {
            current = (Calendar) upper.clone();
        }
        int year = year();
        int month = month();
        // The month range narrows only in a bound year and the day range only in a bound month:
        // with minDate 1900-01-01, upper 2024-05-20 and current 2024-05-10, years run 1900-2024,
        // months 1-5 and days 1-20, while current in 2023-02 gets months 1-12 and days 1-28.
        boolean firstYear = year == minDate.get(Calendar.YEAR);
        boolean lastYear = year == upper.get(Calendar.YEAR);
        boolean firstMonth = firstYear && month == minDate.get(Calendar.MONTH) + 1;
        boolean lastMonth = lastYear && month == upper.get(Calendar.MONTH) + 1;
        range(yearPicker, minDate.get(Calendar.YEAR), upper.get(Calendar.YEAR), year);
        range(monthPicker, firstYear ? minDate.get(Calendar.MONTH) + 1 : 1, lastYear ? upper.get(Calendar.MONTH) + 1 : 12, month);
        range(dayPicker, firstMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1,
                lastMonth ? upper.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH), day());
    }

    private static void range(NumberPicker picker, int min, int max, int value) {
        // The maximum is raised first when the new minimum lies above the old maximum, so a new
        // minimum is never applied while the old, lower maximum is still in place.
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        picker.setValue(value);
    }

    /** Orders dates by day, or by month when no day wheel shows. */
    private int key(Calendar calendar) {
        // MONTH is 0-based and both month and day stay below 100, so the sum orders dates:
        // 2024-03-15 gives 20240215 and 2024-04-01 gives 20240301.
        return calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100
                + (showDay ? calendar.get(Calendar.DAY_OF_MONTH) : 0);
    }

    private int year() {
        return current.get(Calendar.YEAR);
    }

    private int month() {
        return current.get(Calendar.MONTH) + 1;
    }

    private int day() {
        return current.get(Calendar.DAY_OF_MONTH);
    }

    /** The date of "yyyy-MM-dd" or "yyyy-MM" (day 1); null when empty or not a date. */
    private static Calendar parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // A string without a month makes parts[1] throw, and that is caught below just like a
        // non-number.
        String[] parts = text.trim().split("-");
        try {
            Calendar calendar = date(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                    parts.length > 2 ? Integer.parseInt(parts[2]) : 1);
            // Computing while non-lenient throws for fields out of range, such as month 13 or
            // 2023-02-30; leniency is restored afterwards so that later set and add calls roll
            // over as usual.
            calendar.setLenient(false);
            calendar.getTimeInMillis();
            calendar.setLenient(true);
            return calendar;
        } catch (RuntimeException e) {
            LocalLog.log(e);
            return null;
        }
    }

    private static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields, so every date made here is midnight; month is taken as
        // 1-12.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    private static Calendar today() {
        Calendar now = Calendar.getInstance();
        return date(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker wheel() {
        NumberPicker picker = new NumberPicker(getContext());
        // Keeps the picker's inner text field from taking focus, so a tap does not start text
        // entry.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Scrolling stops at the ends of the range instead of wrapping from max to min.
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener((p, oldValue, newValue) -> onWheel());
        wheels.addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private TextView button(int text, int gravity) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(gravity);
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setTextColor(0xFF2196F3);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return button;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** The picker's settings as a page sets them; sizes in px or sp as named. */
    public static class Builder {
        /**
         * ym hides the day wheel; any other value shows it.
         */
        private String picker_type;
        private int picker_width;
        private int picker_height;
        /**
         * yyyy-MM-dd or yyyy-MM, applied only when it differs from the value applied last.
         */
        private String date_str;
        private int wv_size_sp;
        private int wv_size_px;
        /**
         * Not a wheel bound: a pick before it is reset to it, and min_scroll_date_toast_str is
         * shown if set.
         */
        private String min_scroll_date;
        private String min_scroll_date_toast_str;
        private String max_date;
        private String min_date;

        public String getPicker_type() {
            return picker_type;
        }

        public void setPicker_type(String picker_type) {
            this.picker_type = picker_type;
        }

        public void setPicker_width(int picker_width) {
            this.picker_width = picker_width;
        }

        public void setPicker_height(int picker_height) {
            this.picker_height = picker_height;
        }

        public void setDate_str(String date_str) {
            this.date_str = date_str;
        }

        public void setWv_size_sp(int wv_size_sp) {
            this.wv_size_sp = wv_size_sp;
        }

        public void setWv_size_px(int wv_size_px) {
            this.wv_size_px = wv_size_px;
        }

        public void setMin_scroll_date(String min_scroll_date) {
            this.min_scroll_date = min_scroll_date;
        }

        public void setMin_scroll_date_toast_str(String min_scroll_date_toast_str) {
            this.min_scroll_date_toast_str = min_scroll_date_toast_str;
        }

        public void setMax_date(String max_date) {
            this.max_date = max_date;
        }

        public void setMin_date(String min_date) {
            this.min_date = min_date;
        }
    }

    /** Told of each wheel change, of cancel and of confirm; months 1-12. */
    public interface OnDateSelectedListener {

        /**
         * Called after every wheel change, with the date already clamped.
         */
        void onDateSelected(DatePickerView view, int year, int month, int day, Date date);

        void onCancel();

        void onConfirm(DatePickerView view, int year, int month, int day, Date date);
    }
}
