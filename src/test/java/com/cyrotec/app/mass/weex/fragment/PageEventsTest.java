/*
 * Checks that native and app events reach the page shown in WXPageActivity as global events. Each
 * test opens "demo" and waits for its text. It then drives the activity, the RxEvents bus, the
 * unread-message manager or a native component. It reads what arrived from the Weex instance's
 * list of fired events. The lifecycle matters: pausing stops bus events and fires a visibility
 * event, and destroying stops unread updates.
 */
package com.cyrotec.app.mass.weex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.rxbus.RxEvents;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Native and app events reach the shown page as global events. */
@RunWith(RobolectricTestRunner.class)
public class PageEventsTest {
    private ActivityController<WXPageActivity> controller;
    private WeexFragment fragment;

    @Before
    public void setUp() {
        controller = Pages.open("demo");
        fragment = Pages.fragment(controller);
        Pages.waitFor(() -> Pages.text(fragment.container).contains("Weex demo"));
    }

    /**
     * Scans the whole fired-event list and keeps the params of the last event with that name, so a
     * repeated event reports its newest values. It returns null when the name never fired, and the
     * tests use null to mean "not delivered".
     */
    private Map<String, Object> last(String name) {
        Map<String, Object> found = null;
        for (WXSDKInstance.FiredEvent event : fragment.weexInstance.getFiredEvents()) {
            if (event.name.equals(name)) {
                found = event.params;
            }
        }
        return found;
    }

    /**
     * Builds a one-entry map used as the payload of bus posts.
     */
    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void backPressAndActivityResult() {
        // A back press fires back_pressed with empty params, and the activity does not finish, so
        // the page decides what happens next.
        controller.get().onBackPressed();
        assertTrue(last("back_pressed").isEmpty());
        assertTrue(!controller.get().isFinishing());

        // The intent's extras are flattened into the onpageresult params next to request_code 7
        // and result_code RESULT_OK.
        controller.get().onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("city", "Hangzhou"));
        Map<String, Object> result = last("onpageresult");
        assertEquals("Hangzhou", result.get("city"));
        assertEquals(7, result.get("request_code"));
        assertEquals(Activity.RESULT_OK, result.get("result_code"));
    }

    @Test
    public void busEventsReachPageOnlyWhileResumed() {
        // For weex_rx_event, the payload's "tag" value becomes the name of the fired event, so
        // "seen" is looked up by that name.
        RxEvents.getInstance().post("weex_rx_event", map("tag", "seen"));
        Pages.waitFor(() -> last("seen") != null);

        controller.pause();
        // Pausing fires isvisibletouser with false before the next post is tried.
        assertEquals(false, last("isvisibletouser").get("isVisibleToUser"));
        RxEvents.getInstance().post("weex_rx_event", map("tag", "dropped"));
        // The always-true condition adds one pass through the wait helper before the check that
        // the paused page got nothing.
        Pages.waitFor(() -> true);
        assertNull(last("dropped"));
    }

    @Test
    public void addContactFormHandsItsValuesToThePage() {
        // The form is created through the engine against the page's own instance. Its host view's
        // first two children are the name and phone fields.
        WXComponent form = WXSDKEngine.createComponent(fragment.weexInstance, "add-contact-view", null);
        ViewGroup fields = (ViewGroup) form.getHostView();
        ((EditText) fields.getChildAt(0)).setText(" Li Lei ");
        ((EditText) fields.getChildAt(1)).setText("13800000000");
        // getData reads both fields and fires add_contact; the name comes back trimmed of its
        // surrounding spaces and the phone as typed.
        WXSDKEngine.callComponentMethod(form, "getData");
        Pages.waitFor(() -> last("add_contact") != null);
        assertEquals("Li Lei", last("add_contact").get("name"));
        assertEquals("13800000000", last("add_contact").get("phone"));
    }

    @Test
    public void unreadPaymentAndNativeResults() {
        // setUnread(1, 2, 3) gives allCnt 6, the sum of all three, and interactionCnt 2, the
        // second argument.
        UnreadMessageManager.getInstance().setUnread(1, 2, 3);
        assertEquals(6, last("unread_msg_changed").get("allCnt"));
        assertEquals(2, last("unread_msg_changed").get("interactionCnt"));

        // pay_succ_notify_weex reaches the page as pay_success with the same payload.
        // native_to_weex_result fires an event named by its listener_tag.
        RxEvents.getInstance().post("pay_succ_notify_weex", map("order", "42"));
        assertEquals("42", last("pay_success").get("order"));
        RxEvents.getInstance().post("native_to_weex_result", map("listener_tag", "picked"));
        assertEquals("picked", last("picked").get("listener_tag"));

        // After destroy, the new counts (0, 0, 1) would give allCnt 1, so the last event still
        // showing 6 proves nothing reached the destroyed page.
        controller.pause().stop().destroy();
        UnreadMessageManager.getInstance().setUnread(0, 0, 1);
        assertEquals(6, last("unread_msg_changed").get("allCnt"));
    }
}
