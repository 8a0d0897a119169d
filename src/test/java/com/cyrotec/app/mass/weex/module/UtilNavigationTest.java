/*
 * Drives util-module methods on a real page screen through UtilPage, the same way a page script
 * calls them. It checks the Intents each call starts, the results handed back to callbacks, the
 * preferences written and the window flags set. started() and pickedResult each consume the next
 * launched Intent, so assertions must read them in the order the calls were made. Picker results
 * are delivered by hand with Robolectric's receiveResult, which fires the callbacks recorded in
 * Pages.Answers.
 */
package com.cyrotec.app.mass.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.weex.Pages;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.plugin.common.apiEntity.LocationEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open pages, results between pages, notice routes, status bar, pickers. */
@RunWith(RobolectricTestRunner.class)
public class UtilNavigationTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets a freshly set-up
     * WXPageActivity and its own Weex instance.
     */
    private final UtilPage page = new UtilPage();

    @Test
    public void opensPagesByUrl() {
        // A ymtpage URL with page_name is expected to reopen WXPageActivity, carrying page_name as
        // an extra.
        page.call("openUrl", "ymtpage://com.cyrotec.app.mass/weex?page_name=demo");
        Intent weex = page.started();
        // resolveActivity checks the target whether the Intent names the class directly or
        // resolves it through an intent filter.
        assertEquals(WXPageActivity.class.getName(), weex.resolveActivity(page.activity.getPackageManager()).getClassName());
        assertEquals("demo", weex.getStringExtra("page_name"));
        // supplyBrowse takes only the id: "77" becomes the supply_id query of a ymtaction URL, set
        // as the Intent's data.
        page.call("supplyBrowse", "77");
        assertEquals("ymtaction://com.cyrotec.app.mass.supply/supplyBrowse?supply_id=77", page.started().getDataString());
        page.call("goToCheckImageVideo", "[{\"file_type\":1,\"v_url\":\"http://v/1.mp4\"}]", "好 货", 0, "detail");
        Intent album = page.started();
        assertEquals("/common_library/photo_album", album.getData().getPath());
        // Each media entry comes back with upload_status 0 appended and its other fields in the
        // same order, so the extra is compared as an exact string.
        assertEquals("[{\"file_type\":1,\"v_url\":\"http://v/1.mp4\",\"upload_status\":0}]", album.getStringExtra("pages"));
        assertEquals("好 货", album.getStringExtra("content"));
    }

    @Test
    public void answersTheOpenerWithThePageResult() throws Exception {
        // Request code 5 travels with the start, and a recording callback is added as the last
        // argument; it fires only once the opened screen's result is delivered.
        Pages.Answers answers = page.ask("openUrlForResult", "ymtpage://com.cyrotec.app.mass/weex?page_name=demo", 5);
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        // The started Intent launches a second screen that plays the opened page; its setResult is
        // what the first page hears.
        UtilPage opened = new UtilPage(new Intent(started.intent));
        // The answer below shows that the map's entries and the key, under weex_result_key, end up
        // in one JSON object.
        opened.call("setResult", "pick", Collections.singletonMap("name", "土豆"));
        Intent result = shadowOf(opened.activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(opened.activity).getResultCode());
        // Robolectric does not pass results between activities on its own, so the result is
        // delivered here to run the opener's result handling and its callback.
        shadowOf(page.activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        JSONObject answer = new JSONObject((String) answers.last());
        assertEquals("土豆", answer.getString("name"));
        assertEquals("pick", answer.getString("weex_result_key"));

        // An empty map still puts the key on the result Intent.
        opened.call("setResult", "none", Collections.emptyMap());
        assertEquals("none", shadowOf(opened.activity).getResultIntent().getStringExtra("weex_result_key"));
        // A cancelled result with no data answers the plain string cancel rather than JSON.
        shadowOf(page.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", answers.last());
    }

    @Test
    public void routesEachNoticeType() {
        // action_id picks the route: 11 opens arg1 in a web screen titled 消息中心, 10 shows the
        // payload content, 12 routes arg1 as a link, and negative ids open fixed lists.
        page.call("handleMerchantJump", "{\"action_id\":11,\"payload\":{\"arg1\":\"http://h5.example/a?b=1\"}}");
        Intent web = page.started();
        assertEquals("http://h5.example/a?b=1", web.getStringExtra("url"));
        assertEquals("消息中心", web.getStringExtra("title"));
        page.call("handleMerchantJump", "{\"action_id\":10,\"payload\":{\"content\":\"已发货\"}}");
        assertEquals("已发货", page.started().getStringExtra("content"));
        // A ymtpage link keeps its stag JSON, gains st_channel inside it and gets ist_replace "1".
        page.call("handleMerchantJump", "{\"action_id\":12,\"payload\":{\"arg1\":\"ymtpage://com.cyrotec.app.mass/weex?page_name=demo&stag={\\\"a\\\":1}\"}}");
        Intent route = page.started();
        assertEquals("{\"a\":1,\"st_channel\":\"商家推送列表\"}", route.getStringExtra("stag"));
        assertEquals("1", route.getStringExtra("ist_replace"));
        page.call("handleMerchantJump", "{\"action_id\":12,\"payload\":{\"arg1\":\"ymtaction://com.cyrotec.app.mass.user/card\"}}");
        assertEquals("ymtaction://com.cyrotec.app.mass.user/card", page.started().getDataString());
        // The flag is set to true first so the test proves that -1 clears it; the read's default
        // of true passes only if false was stored.
        AppPreferences.getInstance().setShowDailyRecommendRed(true);
        page.call("handleMerchantJump", "{\"action_id\":-1}");
        assertEquals("/daily_recommend_users", page.started().getData().getPath());
        assertFalse(AppPreferences.getInstance().getPreferences().getBoolean("show_daily_recommend_red", true));
        // -2 must reset the count to 0; if the key were removed instead, the read's default of 3
        // would fail the check.
        AppPreferences.getInstance().getPreferences().edit().putInt("push_maketing_red", 3).commit();
        page.call("handleMerchantJump", "{\"action_id\":-2}");
        assertEquals("push_marketing_list", page.started().getStringExtra("page_name"));
        assertEquals(0, AppPreferences.getInstance().getPreferences().getInt("push_maketing_red", 3));
        // Text that is not JSON opens nothing and only shows a toast, which is waited for rather
        // than read at once.
        page.call("handleMerchantJump", "not json");
        Pages.await(() -> "该消息存在异常，请联系客服".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void coloursTheStatusBar() {
        View decor = page.activity.getWindow().getDecorView();
        // The arguments are text style, colour and an alpha percentage: 50 gives 255 × 50 / 100 =
        // 127.5, truncated to 127. Black text sets the light-status-bar flag and leaves
        // layout-fullscreen off.
        page.call("setStatusBarColor", "black", "#336699", 50);
        assertEquals(Color.argb(127, 0x33, 0x66, 0x99), page.activity.getWindow().getStatusBarColor());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // White text clears the light flag, and transparent lets the content lay out under the bar
        // through LAYOUT_FULLSCREEN.
        page.call("setStatusBarColor", "white", "transparent", 100);
        assertEquals(Color.TRANSPARENT, page.activity.getWindow().getStatusBarColor());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }

    /**
     * Takes the next activity started for a result and checks its request code. It then feeds in
     * resultCode and data and requires exactly one callback answer. The picker Intent is returned
     * so callers can check its extras. Every call consumes one started Intent.
     */
    private Intent pickedResult(Pages.Answers answers, int requestCode, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(page.activity).receiveResult(started.intent, resultCode, data);
        assertEquals(1, answers.values.size());
        return started.intent;
    }

    @Test
    public void picksScansAndChecksThePassword() throws Exception {
        // The same picked Intent feeds two pickers: market_id 9 is reported by one and city_id
        // 370700 by the other.
        LocationEntity place = new LocationEntity();
        place.market_id = 9;
        place.city_id = 370700;
        Intent picked = new Intent().putExtra("result_extra_location", place).putExtra("result_extra_location_fullname", "山东潍坊");
        Pages.Answers market = page.ask("chooseMarket");
        // chooseMarket uses request code 1, treats RESULT_FIRST_USER as success and tells its
        // picker market=true.
        assertEquals("true", pickedResult(market, 1, Activity.RESULT_FIRST_USER, picked).getStringExtra("market"));
        assertEquals("{\"market_name\":\"山东潍坊\",\"market_id\":9}", market.last());
        // With true, chooseCityLocation uses code 2 and limits the picker to max_level 2 with
        // can_select_bu set. It reports city_id as location_id.
        Pages.Answers region = page.ask("chooseCityLocation", true);
        Intent regionPicker = pickedResult(region, 2, Activity.RESULT_FIRST_USER, picked);
        assertEquals("2", regionPicker.getStringExtra("max_level"));
        assertEquals("true", regionPicker.getStringExtra("can_select_bu"));
        assertEquals("{\"location_name\":\"山东潍坊\",\"location_id\":370700}", region.last());

        Pages.Answers map = page.ask("chooseMapLocation");
        // The map picker uses code 3 and RESULT_OK, and its answer is JSON holding the
        // coordinates.
        pickedResult(map, 3, Activity.RESULT_OK, new Intent().putExtra("latitude", 36.7).putExtra("longitude", 119.1).putExtra("address", "寿光"));
        assertEquals(36.7, new JSONObject((String) map.last()).getDouble("latitude"), 0);
        // scanCode uses code 7709 and passes the wanted format on to the scanner; the answer is
        // the raw result_str.
        Pages.Answers scan = page.ask("scanCode", "条码", "QR_CODE");
        assertEquals("QR_CODE", pickedResult(scan, 7709, Activity.RESULT_OK, new Intent().putExtra("result_str", "6901")).getStringExtra("format"));
        assertEquals("6901", scan.last());
        Pages.Answers password = page.ask("checkPassWord");
        // Code 7708; the answer is StringUtil.sha_1 of the entered text, not the text itself.
        pickedResult(password, 7708, Activity.RESULT_OK, new Intent().putExtra("CAPTCHA_KEY", "pw1"));
        assertEquals(StringUtil.sha_1("pw1"), password.last());
    }
}
