/*
 * Exercises the check-image-view viewer and the web-view component against a fresh activity and
 * Weex instance that are set up for each test. The viewer tests feed setImageViewData a JSON list
 * of photo and video entries and then check paging, the "n/m" counter, video play and pause,
 * visibility and deleting pages. The web tests reach the YmtWebView's inner WebView and drive it
 * through its Robolectric shadow: they call the registered "weex" JavaScript interface, fire the
 * chrome and view client callbacks, and scroll. Events come back through the instance's
 * fired-event record once the main looper has been idled. The load test starts the test server and
 * stops it in a finally block.
 */
package com.cyrotec.app.mass.weex.component;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.plugin.common.view.YmtWebView;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image and video viewer and the web view components. */
@RunWith(RobolectricTestRunner.class)
public class MediaComponentsTest {
    /**
     * A photo entry (file_type 0) with a local path. It is used alone, twice, and next to a video
     * entry (file_type 1).
     */
    private static final String PHOTO = "{\"file_type\":0,\"pre_url\":\"/sdcard/a.jpg\"}";
    private WXSDKInstance instance;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(activity);
        RenderContainer container = new RenderContainer(activity);
        // Here the container is set on the instance before it becomes the content view; the form
        // test does these the other way round.
        instance.setRenderContainer(container);
        activity.setContentView(container);
    }

    @Test
    public void viewerPagesShowsHidesAndPlaysVideo() {
        WXComponent viewer = WXSDKEngine.createComponent(instance, "check-image-view", null);
        // A photo and then a video; the 1 among the trailing arguments matches the page the pager
        // opens on, which is checked as item 1 and shown as "2/2".
        WXSDKEngine.callComponentMethod(viewer, "setImageViewData", "[" + PHOTO
                + ",{\"file_type\":1,\"v_url\":\"http://127.0.0.1/b.mp4\"}]", "", "image", false, "", "", 1, false);
        idle();
        View view = viewer.getHostView();
        // The viewer opens on the second page, the video.
        assertEquals(1, find(view, ViewPager.class).getCurrentItem());
        // The counter text's parent is the host view itself, not a nested layout.
        assertEquals(view, DateComponentsTest.text(view, "2/2").getParent());
        // The shadow tracks the VideoView's state, so the start and pause calls below can be
        // checked without any real playback.
        ShadowVideoView video = shadowOf(find(view, VideoView.class));
        WXSDKEngine.callComponentMethod(viewer, "onStartVideo");
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        WXSDKEngine.callComponentMethod(viewer, "onPauseVideo");
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        WXSDKEngine.callComponentMethod(viewer, "setVisibility", false);
        // isVisibility returns a Boolean, which is compared here with the value last passed to
        // setVisibility.
        assertEquals(false, WXSDKEngine.callComponentMethod(viewer, "isVisibility"));
        WXSDKEngine.callComponentMethod(viewer, "setVisibility", true);
        assertEquals(true, WXSDKEngine.callComponentMethod(viewer, "isVisibility"));
    }

    @Test
    public void deletingTheLastPageClosesTheViewer() {
        WXComponent viewer = WXSDKEngine.createComponent(instance, "check-image-view", null);
        // Two photos opening on page 0; this call ends with true where the first test passes
        // false.
        WXSDKEngine.callComponentMethod(viewer, "setImageViewData", "[" + PHOTO + "," + PHOTO + "]", "", "image",
                false, "", "", 0, true);
        ViewGroup view = (ViewGroup) viewer.getHostView();
        // The delete control is the last child of the host view.
        View delete = view.getChildAt(view.getChildCount() - 1);
        delete.performClick();
        // Deleting one of two pages leaves the viewer open, and the counter drops to "1/1".
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(view, DateComponentsTest.text(view, "1/1").getParent());
        delete.performClick();
        // Deleting the only page left closes the viewer, which isVisibility then reports as false.
        assertEquals(false, WXSDKEngine.callComponentMethod(viewer, "isVisibility"));
    }

    @Test
    public void webPageFiresEventsThroughTheBridge() {
        WXComponent component = WXSDKEngine.createComponent(instance, "web-view", null);
        WebView web = ((YmtWebView) component.getHostView()).getWebview();
        ((WXWebView) shadowOf(web).getJavascriptInterface("weex")).fireWeexEvent("picked", "y");
        // The event arrives only after the main looper runs, so the looper is idled before the
        // last event is read.
        idle();
        WXSDKInstance.FiredEvent event = instance.getFiredEvents().get(instance.getFiredEvents().size() - 1);
        assertEquals("picked {data=y}", event.name + " " + event.params);
    }

    @Test
    public void webViewLoadsSrcFiresSizeFinishScrollAndPausesMedia() {
        ApiServer server = TestServer.start();
        try {
            String url = server.url() + "web/media.html";
            // A src given at creation is loaded straight away, with no further call.
            WXComponent component = WXSDKEngine.createComponent(instance, "web-view", Collections.singletonMap("src", url));
            WebView web = ((YmtWebView) component.getHostView()).getWebview();
            ShadowWebView shadow = shadowOf(web);
            assertEquals(url, shadow.getLastLoadedUrl());

            // Progress 100, page finished and a 500 px scroll stand in for a full page load and a
            // user scroll.
            shadow.getWebChromeClient().onProgressChanged(web, 100);
            shadow.getWebViewClient().onPageFinished(web, url);
            web.scrollTo(0, 500);
            idle();
            // Only event names and parameter keys are compared, because the heights and scroll
            // flag depend on layout.
            StringBuilder names = new StringBuilder();
            for (WXSDKInstance.FiredEvent event : instance.getFiredEvents()) {
                names.append(event.name).append(event.params.keySet()).append(' ');
            }
            // The expected order is one scroll event, two size changes and then load finish, each
            // carrying a height.
            assertEquals("onScrollChanged[is_scroll_bottom] webview_size_change[height] "
                    + "webview_size_change[height] webview_load_finish[height] ", names.toString());

            // Pausing the activity makes the component load a javascript: URL that pauses the
            // page's video elements.
            instance.onActivityPause();
            assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:"));
            assertTrue(shadow.getLastLoadedUrl().contains("video[i].pause()"));
        } finally {
            server.stop();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that checks the view itself first, then the children in order; it returns
     * the first match, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
