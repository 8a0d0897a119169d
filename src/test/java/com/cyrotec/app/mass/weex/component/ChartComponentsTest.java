/*
 * Creates chart and view components through the Weex engine and checks what they draw by counting
 * pixels near a colour after drawing each host view into a 600x400 bitmap. The property map
 * helpers give each component its properties in the order they are written, and set pushes one
 * property at a time the way a page update would. The square-view test needs a real activity and
 * render container, so it drives the main looper's clock by hand to watch timed paging.
 */
package com.cyrotec.app.mass.weex.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonSyntaxException;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The charts draw their JSON data; progress and square views show and scroll. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartComponentsTest {
    /**
     * JUnit creates a new test object for each test, so each test gets its own instance, built on
     * the application context without a render container.
     */
    private final WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication());

    @Test
    public void bezierDrawsPointsAndHidesOnMalformedData() {
        WXComponent bezier = create("bezier-view", "datas", "[{'x':0,'y':80},{'x':29,'y':15},{'x':12,'y':25}]",
                "color", "#00AC8B", "line-width", 3);
        // A floor of 100 pixels proves the line was drawn in its colour while allowing for
        // anti-aliased edges.
        assertTrue(pixels(bezier.getHostView(), 0xFF00AC8B) > 100);
        set(bezier, "y_datas", "[1, 2,");
        assertEquals(View.GONE, bezier.getHostView().getVisibility());
        set(bezier, "datas", "[]");
        assertEquals(View.GONE, bezier.getHostView().getVisibility());
        set(bezier, "x_datas", "[1, 2.5]");
        assertEquals(View.VISIBLE, bezier.getHostView().getVisibility());
    }

    @Test
    public void lineChartDrawsDataSetsAndThrowsOnMalformedData() {
        WXComponent chart = create("line-chart-view", "xCategoriesSet", "[\"Mon\",\"Tue\",\"Wed\",\"Thu\"]",
                "dataSetList", "[{\"name\":\"Price\",\"color\":\"#3F8CFF\",\"data\":[1,3,2,5]},"
                        + "{\"name\":\"Cost\",\"data\":[2,1,1,2],\"datas\":{\"w\":[4,4,4,4]}}]",
                "lineSelectedXY", "2-0", "crosshairsShow", true, "yAxisCrosshairColor", "#FF0000",
                "tooltipValueSuffix", "kg", "zoomType", "zoomTypeX");
        assertTrue(pixels(chart.getHostView(), 0xFF3F8CFF) > 100);
        assertTrue(pixels(chart.getHostView(), 0xFFFF0000) > 100);
        // This test expects bad JSON and a null zoomType to escape from updateProperties as
        // exceptions, not to be swallowed.
        assertThrows(JsonSyntaxException.class, () -> set(chart, "dataSetList", "[{\"data\":[1,}"));
        assertThrows(NullPointerException.class, () -> set(chart, "zoomType", null));
    }

    @Test
    public void pieDrawsSlicesAndKeepsDataOnMalformedProps() {
        WXComponent pie = create("pie-chart-view", "pieColors", "[\"#FF0000\",\"#0000FF\"]",
                "dataSetList", "[{\"name\":\"A\",\"value\":30},{\"name\":\"B\",\"value\":70}]",
                "usePercentValues", true, "yValuePosition", "inside", "selectedIndex", 1);
        // Slice values 30 and 70 give the blue second slice about 7/3 the area of the red one, so
        // "more than twice" allows for edge pixels.
        assertTrue(pixels(pie.getHostView(), 0xFFFF0000) > 1000);
        int blue = pixels(pie.getHostView(), 0xFF0000FF);
        assertTrue(blue > 2 * pixels(pie.getHostView(), 0xFFFF0000));
        set(pie, "dataSetList", "{oops");
        set(pie, "pieColors", "[\"nocolor\"]");
        set(pie, "selectedIndex", 9);
        // pixels lays out and redraws each time, so an unchanged blue count shows the malformed
        // updates left the drawn data as it was.
        assertEquals(blue, pixels(pie.getHostView(), 0xFF0000FF));
    }

    @Test
    public void progressShownAndSquarePagesScrollUntilPaused() {
        assertEquals(View.VISIBLE, create("progress-view").getHostView().getVisibility());
        StringBuilder nodes = new StringBuilder("{\"nodes\":[");
        // Builds twelve nodes titled n0 to n11, so there are more nodes than the two child views
        // the square shows.
        for (int i = 0; i < 12; i++) {
            nodes.append(i == 0 ? "" : ",").append("{\"title\":\"n").append(i).append("\"}");
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RenderContainer container = new RenderContainer(activity);
        activity.setContentView(container);
        WXSDKInstance page = new WXSDKInstance(activity);
        page.setRenderContainer(container);
        // The square component is created on a page whose render container is attached to an
        // activity, unlike the other components here.
        WXComponent component = WXSDKEngine.createComponent(page, "square-view", props("nodes", nodes + "]}",
                "interval_time", 1000, "scroll_orientation", 1));
        ViewGroup square = (ViewGroup) component.getHostView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, square.getChildCount());
        // 1400 ms passes the 1000 ms interval plus time for the change to finish, after which
        // child 0 is hidden and shifted up by the square's full height.
        shadowOf(Looper.getMainLooper()).idleFor(1400, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, square.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, square.getChildAt(0).getVisibility());
        assertEquals(-square.getHeight(), square.getChildAt(0).getTranslationY(), 0.1);
        page.onActivityPause();
        // After the pause, five more seconds of clock time leave child 0 in the state it had
        // before them.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, square.getChildAt(0).getVisibility());
        page.onActivityDestroy();
        assertFalse(square.isShown());
    }

    private WXComponent create(String tag, Object... props) {
        return WXSDKEngine.createComponent(instance, tag, props(props));
    }

    private static Map<String, Object> props(Object... props) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Reads the arguments as key, value pairs; an odd count throws when i + 1 runs past the
        // end.
        for (int i = 0; i < props.length; i += 2) {
            map.put((String) props[i], props[i + 1]);
        }
        return map;
    }

    private static void set(WXComponent component, String key, Object value) {
        component.updateProperties(props(key, value));
    }

    private static void layout(View view) {
        // A measured and laid-out size is needed before drawing, since these host views are not in
        // any window; 600x400 matches the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 400);
    }

    /** Pixels within a small distance of color after drawing the view at 600x400. */
    private static int pixels(View view, int color) {
        layout(view);
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 600; x++) {
                int p = bitmap.getPixel(x, y);
                // The summed channel difference must be under 30, with alpha over 60: against pure
                // red, a pixel (250, 5, 5) counts (5 + 5 + 5 = 15), while (240, 10, 5) does not
                // (15 + 10 + 5 = 30).
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 30 && Color.alpha(p) > 60) {
                    count++;
                }
            }
        }
        return count;
    }
}
