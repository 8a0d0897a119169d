/*
 * Drives the popup module's confirm and showSkuInfoView methods on a Weex page under Robolectric,
 * and checks the dialogs they raise, the replies they send back, and when a repeated confirm for
 * the same id is refused. Each confirm goes through the confirm helper, which remembers the latest
 * shadow dialog, makes the call, waits a fixed time, then reports the new dialog or null. The
 * constructor builds a plugin activity before any module call is made. Cap state persists between
 * calls inside one test, so the tests reuse one id to reach a cap.
 */
package com.cyrotec.app.mass.weex.module;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.cyrotec.app.mass.weex.Pages;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.cyrotec.app.mass.weex.Pages.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The server-described popup and its frequency caps; the SKU dialog. */
@RunWith(RobolectricTestRunner.class)
public class PopupModuleTest {
    /**
     * One Weex instance on the application context, passed to every module call in the test.
     */
    private final WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());

    public PopupModuleTest() {
        // Sets up a live plugin activity first, so the module's dialogs have an activity to show
        // in.
        Robolectric.buildActivity(YmtPluginActivity.class).setup();
    }

    /** The dialog confirm showed, or null. */
    private Dialog confirm(String payload, Pages.Answers answers) throws Exception {
        // Recorded before the call so that a dialog left over from an earlier call is not taken as
        // a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        call(page, "popup-module", "confirm", payload, answers);
        // A fixed wait of about 400 ms (20 rounds of 20 ms) is used rather than a condition,
        // because a refused popup shows nothing that could be waited for.
        for (int i = 0; i < 20; i++) {
            Pages.await(() -> true);
            Thread.sleep(20);
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        // This is an identity comparison: if the latest dialog is still the same object, nothing
        // new was shown, and null is returned.
        return shown == before ? null : shown;
    }

    @Test
    public void showsThePopupWithinItsDailyCap() throws Exception {
        Pages.Answers answers = new Pages.Answers();
        // With id p1 and count_day 1, the first confirm shows a dialog and a second confirm on the
        // same day must show none.
        String payload = "{\"id\":\"p1\",\"show_type\":200,\"title\":\"上新了\",\"first_title\":\"去看看\",\"second_title\":\"算了\",\"count_day\":1}";
        AlertDialog dialog = (AlertDialog) confirm(payload, answers);
        // Clicking the positive button replies with the first_title text, "去看看".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pages.await(() -> "去看看".equals(answers.last()));
        assertEquals(null, confirm(payload, answers));

        // This payload has no id and uses show_type 206, which draws its own buttons, so they are
        // found by their text. Clicking second_title replies "不" and must dismiss the dialog.
        Dialog custom = confirm("{\"show_type\":206,\"title\":\"t\",\"first_title\":\"好\",\"second_title\":\"不\"}", answers);
        Pages.find(custom.getWindow().getDecorView(), "不").performClick();
        assertEquals("不", answers.last());
        assertFalse(custom.isShowing());
    }

    @Test
    public void waitsOutTheDurationByCalendarDay() throws Exception {
        // count 5 is far from reached, yet a duration of 86,400,000 ms (one day) refuses the
        // second showing made at once.
        String payload = "{\"id\":\"p2\",\"show_type\":204,\"title\":\"t\",\"first_title\":\"ok\",\"count\":5,\"duration\":86400000}";
        assertTrue(confirm(payload, new Pages.Answers()) != null);
        assertEquals(null, confirm(payload, new Pages.Answers()));
        // Pins the calendar-day check on its own. A stamp 24 hours back passes for 1 day but not
        // for 2, and the current time does not pass for 1.
        long yesterday = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
        assertTrue(TimeUtil.checkNaturalDay(yesterday, 1));
        assertFalse(TimeUtil.checkNaturalDay(yesterday, 2));
        assertFalse(TimeUtil.checkNaturalDay(System.currentTimeMillis(), 1));

        // count_week 1 caps id p3 at one showing a week, so the immediate repeat is refused.
        String weekly = "{\"id\":\"p3\",\"show_type\":204,\"title\":\"t\",\"first_title\":\"ok\",\"count_week\":1}";
        assertTrue(confirm(weekly, new Pages.Answers()) != null);
        assertEquals(null, confirm(weekly, new Pages.Answers()));
    }

    @Test
    public void toastsOnAPayloadThatIsNotJson() throws Exception {
        // A payload that is not JSON shows no dialog and produces a parse-error toast instead.
        assertEquals(null, confirm("not json", new Pages.Answers()));
        Pages.await(() -> "弹框格式解析错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void answersTheChosenPayType() {
        Pages.Answers answers = new Pages.Answers();
        // showSkuInfoView draws each spec as "name：value" and lists one button per pay type.
        call(page, "popup-module", "showSkuInfoView", "{\"title\":\"红富士\",\"price\":\"3.5元/斤\","
                + "\"specs\":[{\"name\":\"规格\",\"value\":\"80mm\"}],\"pay_types\":[{\"pay_type\":1,\"name\":\"全款\"},{\"pay_type\":2,\"name\":\"定金\"}]}", answers);
        Dialog sku = ShadowDialog.getLatestDialog();
        assertTrue(Pages.find(sku.getWindow().getDecorView(), "规格：80mm") != null);
        Pages.find(sku.getWindow().getDecorView(), "定金").performClick();
        // The reply is the pay_type number 2 of the clicked "定金" entry, not its name.
        assertEquals(2, answers.last());
    }
}
