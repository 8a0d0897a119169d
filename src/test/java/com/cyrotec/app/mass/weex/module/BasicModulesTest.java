/*
 * Calls the simpler Weex modules on a bare WXSDKInstance through Pages.call and checks their
 * effects with Robolectric shadows. The modules are sp-module's key-value store, trace-module
 * logging, toast-module, dialog-module's spinner and event-module registrations.
 * stat-service-module tracking is checked through the record it posts to the server's log. The
 * instance is built on the application context; the spinner needs an activity, which its test
 * creates first.
 */
package com.cyrotec.app.mass.weex.module;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.app.mass.weex.Pages;
import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.ApiServer;

import static com.cyrotec.app.mass.weex.Pages.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Storage, logging, toasts, the progress dialog, named events, analytics. */
@RunWith(RobolectricTestRunner.class)
public class BasicModulesTest {
    /**
     * JUnit creates the test class anew for each test, so each test gets its own instance.
     */
    private final WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());

    @Test
    public void storesEachTypeAndGivesDefaultsForMissingKeys() {
        call(page, "sp-module", "putString", "s", "v");
        call(page, "sp-module", "putInt", "i", 7);
        // 1L << 40 is 1099511627776, beyond int range, so putLong has to keep the full long.
        call(page, "sp-module", "putLong", "l", 1L << 40);
        call(page, "sp-module", "putBoolean", "b", true);
        // Passed as the double 1.5 and read back as the float 1.5f, so the stored value is
        // narrowed to float.
        call(page, "sp-module", "putFloat", "f", 1.5);
        assertEquals("v", call(page, "sp-module", "getString", "s", "d"));
        assertEquals(7, call(page, "sp-module", "getInt", "i", 0));
        // The default is given as an int, but the stored value comes back as a Long equal to 1L <<
        // 40.
        assertEquals(1L << 40, call(page, "sp-module", "getLong", "l", 0));
        assertEquals(true, call(page, "sp-module", "getBoolean", "b", false));
        assertEquals(1.5f, call(page, "sp-module", "getFloat", "f", 0));
        // Missing keys answer the default passed as the second argument: "d" for getString, 3 for
        // getInt.
        assertEquals("d", call(page, "sp-module", "getString", "missing", "d"));
        assertEquals(3, call(page, "sp-module", "getInt", "missing", 3));
    }

    @Test
    public void logsToastsAndShowsTheSpinner() {
        call(page, "trace-module", "d", "t", "debug");
        call(page, "trace-module", "i", "t", "info");
        call(page, "trace-module", "w", "t", "warn");
        call(page, "trace-module", "e", "t", "error");
        // Each of the four levels writes one entry under the tag given as the first argument.
        assertEquals(4, ShadowLog.getLogsForTag("t").size());

        call(page, "toast-module", "showInCenter", "a");
        Pages.await(() -> "a".equals(ShadowToast.getTextOfLatestToast()));
        // showInCenter centres the toast, showInTopYOffset takes its second argument as the y
        // offset, and showLongTimeInCenter uses the long duration.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        call(page, "toast-module", "showInTopYOffset", "b", 40);
        Pages.await(() -> "b".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40, ShadowToast.getLatestToast().getYOffset());
        call(page, "toast-module", "showLongTimeInCenter", "c");
        Pages.await(() -> "c".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        call(page, "toast-module", "showCustomToast", "d");
        Pages.await(() -> ShadowToast.shownToastCount() == 4);
        // showCustomToast puts the text in a custom view whose root is a TextView.
        assertEquals("d", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // showTest shows nothing here, so the count stays at 4.
        call(page, "toast-module", "showTest", "not debugging");
        Pages.await(() -> true);
        assertEquals(4, ShadowToast.shownToastCount());

        // The progress dialog needs a running activity, so a plugin activity is set up first; the
        // spinner is then the latest dialog.
        Robolectric.buildActivity(YmtPluginActivity.class).setup();
        call(page, "dialog-module", "showProgressDialog");
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        call(page, "dialog-module", "dismissProgressDialog");
        assertFalse(spinner.isShowing());
    }

    @Test
    public void answersRegisteredEventsUntilUnregistered() {
        Pages.Answers login = new Pages.Answers();
        // login is the callback for login changes, and it is kept alive so it can answer more than
        // once.
        call(page, "event-module", "registerEvent", YMTEventModule.CALLBACK_LOGIN_CHANGE, login);
        Pages.signIn(42, "13800000000", "tok");
        // Clearing the user_info preferences counts as signing out, which answers false. After
        // unregistering, the second sign-in answers nothing, so only [true, false] arrives.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit();
        call(page, "event-module", "unRegisterEvent", YMTEventModule.CALLBACK_LOGIN_CHANGE);
        Pages.signIn(43, "13800000001", "tok");
        assertEquals("[true, false]", login.values.toString());
        assertTrue(login.keptAlive.get(0));
    }

    @Test
    public void tracksEventsWithTheFieldsGiven() {
        ApiServer server = TestServer.start();
        // Thirteen fields are passed; the logged data holds only the first five, the non-empty
        // ones, as a JSON array.
        call(page, "stat-service-module", "trackEvent", "click", "buy", "home", "banner", "tap", "", "", "", "", "", "", "", "");
        Pages.await(() -> !server.logs().isEmpty());
        Map<String, Object> record = server.logs().get(0);
        assertEquals("stat", record.get("type"));
        assertEquals("[\"click\",\"buy\",\"home\",\"banner\",\"tap\"]", record.get("data"));
        server.stop();
    }
}
