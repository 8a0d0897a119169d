/*
 * Creates the calendar and date picker components through the Weex engine and drives them the way
 * a user would: clicking by label, and turning number wheels with their change listener fired by
 * hand. Results are read back from the events the instance recorded, always the latest one of a
 * given name. The wheel and label lookups search the host view tree depth first, which puts the
 * year, month and day wheels at indexes 0, 1 and 2.
 */
package com.cyrotec.app.mass.weex.component;

import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The calendar and the date picker components. */
@RunWith(RobolectricTestRunner.class)
public class DateComponentsTest {
    private final WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication());

    @Test
    public void calendarShowsHidesAndFiresPickedDate() {
        // The component is created with null props, so the calendar opens on its defaults, which
        // the test below takes to be the current month.
        WXComponent calendar = WXSDKEngine.createComponent(instance, "calendar-view-view", null);
        View view = calendar.getHostView();
        WXSDKEngine.callComponentMethod(calendar, "hide");
        assertEquals(View.GONE, view.getVisibility());
        WXSDKEngine.callComponentMethod(calendar, "show");
        assertEquals(View.VISIBLE, view.getVisibility());

        text(view, "<").performClick();
        text(view, "5").performClick();
        Calendar expected = Calendar.getInstance();
        // Calendar.add rolls the year back as well, so the expected values also hold when the test
        // runs in January.
        expected.add(Calendar.MONTH, -1);
        Map<String, Object> picked = event("pick_date");
        assertEquals(expected.get(Calendar.YEAR), picked.get("date_year"));
        // date_month is compared with Calendar.MONTH, so it counts from 0.
        assertEquals(expected.get(Calendar.MONTH), picked.get("date_month"));
        assertEquals(5, picked.get("date_day"));
    }

    @Test
    public void pickerAppliesPropsAndFiresChangeConfirmCancel() {
        WXComponent picker = picker("min_date", "2019-01-01", "max_date", "2021-12-31", "date_str", "2020-05-06",
                "wv_size_sp", 20, "picker_height", 300);
        View view = picker.getHostView();
        List<NumberPicker> wheels = wheels(view);
        assertEquals(2019, wheels.get(0).getMinValue());
        assertEquals(2021, wheels.get(0).getMaxValue());
        assertEquals(2020, wheels.get(0).getValue());
        // Index 2 is the day wheel, showing 6 from date_str.
        assertEquals(6, wheels.get(2).getValue());
        // picker_height sets the height of the wheel's parent, not of the wheel itself.
        assertEquals(300, ((View) wheels.get(0).getParent()).getLayoutParams().height);
        // wv_size_sp is read as scaled pixels, so the expected size goes through the same SP
        // conversion with the view's display metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, view.getResources().getDisplayMetrics()),
                wheels.get(0).getTextSize(), 0.01f);

        turn(wheels.get(1), 7);
        // The change event gives month and day without padding, while the confirm event below pads
        // them to two digits.
        assertEquals("2020-7-6", event("pick_date_change").get("date_str"));
        text(view, "OK").performClick();
        assertEquals("2020-07-06", event("pick_date").get("date_str"));
        text(view, "Cancel").performClick();
        // event throws when no such event was fired, so this passes only if cancel_pick fired and
        // carried null params.
        assertNull(event("cancel_pick"));
    }

    @Test
    public void wheelsKeepWithinBoundsAndSnapBackToMinScrollDate() {
        WXComponent picker = picker("min_date", "2019-03-10", "max_date", "2021-06-15", "date_str", "2021-12-31",
                "min_scroll_date", "2020-01-01", "min_scroll_date_toast_str", "too early");
        List<NumberPicker> wheels = wheels(picker.getHostView());
        // The selected date is past max_date, so it is clamped to 2021-06-15: the month wheel
        // stops at 6 and the day wheel at 15, with 15 selected.
        assertEquals(6, wheels.get(1).getMaxValue());
        assertEquals(15, wheels.get(2).getMaxValue());
        assertEquals(15, wheels.get(2).getValue());

        WXSDKEngine.callComponentMethod(picker, "parseYMD", "2019-03-20");
        // With 2019-03-20 selected the year is the minimum year and the month its minimum month,
        // so the wheels start at March and day 10.
        assertEquals(3, wheels.get(1).getMinValue());
        assertEquals(10, wheels.get(2).getMinValue());

        // Turning to April gives 2019-04-20, still before min_scroll_date, so the picker snaps
        // back to 2020-01-01 and shows the toast.
        turn(wheels.get(1), 4);
        // The toast is posted to the main looper, so the looper must idle before the toast text
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("too early", ShadowToast.getTextOfLatestToast());
        assertEquals("2020-1-1", event("pick_date_change").get("date_str"));
        assertEquals(2020, wheels.get(0).getValue());

        // With picker_type "ym" the day wheel hides and the confirmed date_str is just year and
        // month.
        picker.updateProperties(Collections.singletonMap("picker_type", "ym"));
        assertEquals(View.GONE, wheels.get(2).getVisibility());
        text(picker.getHostView(), "OK").performClick();
        assertEquals("2020-01", event("pick_date").get("date_str"));
    }

    private WXComponent picker(Object... props) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < props.length; i += 2) {
            map.put((String) props[i], props[i + 1]);
        }
        return WXSDKEngine.createComponent(instance, "picker-view", map);
    }

    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        // NumberPicker.setValue does not notify its listener, so the listener is read from the
        // shadow and called with the old and new values, as a user's scroll would.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    private Map<String, Object> event(String name) {
        // Scans from newest to oldest so the latest event of that name is returned; earlier steps
        // in the same test fire the same names.
        for (int i = instance.getFiredEvents().size() - 1; i >= 0; i--) {
            if (instance.getFiredEvents().get(i).name.equals(name)) {
                return instance.getFiredEvents().get(i).params;
            }
        }
        // An AssertionError makes a missing event fail the test with its name.
        throw new AssertionError("no event " + name);
    }

    private static List<NumberPicker> wheels(View view) {
        List<NumberPicker> found = new ArrayList<>();
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(wheels(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Returns null when no label matches, so a wrong label fails with a NullPointerException at
     * the click.
     */
    static View text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
