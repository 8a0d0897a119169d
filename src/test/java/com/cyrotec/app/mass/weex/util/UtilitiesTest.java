/*
 * Checks helpers one at a time: WeexConfigManager's bundle URL, the devtools network reporter on
 * the shared OkHttp client, MessagePopupUtil's holder and account check, WeChatUtils's seven-day
 * banner timer, and PerformenceTest's timing logs. Each test first writes the storage its helper
 * reads, whether WeexConfigManager.preferences, the user_info preferences or MMKV, so the order of
 * steps inside a test matters.
 */
package com.cyrotec.app.mass.weex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.mass.weex.manager.WeexConfigManager;
import com.taobao.weex.devtools.inspector.network.NetworkEventReporter;
import com.taobao.weex.devtools.inspector.network.NetworkEventReporterManager;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void devServerSettingsBuildBundleUrl() {
        WeexConfigManager.preferences.edit().putString(WeexConfigManager.KEY_HOST, "10.0.2.2").commit();
        assertEquals("http://10.0.2.2/weex/home.js", WeexConfigManager.buildUrl("home"));
        WeexConfigManager.preferences.edit()
                .putBoolean(WeexConfigManager.KEY_DEBUG_ENABLE, true).putBoolean(WeexConfigManager.KEY_MEM_CACHE_ENABLE, true).commit();
        assertEquals("http://10.0.2.2:8088/weex/home.js", WeexConfigManager.buildUrl("home"));
        assertTrue(WeexConfigManager.isMemCacheEnabled());
        // An empty name yields an empty URL, not a path ending in /weex/.js.
        assertEquals("", WeexConfigManager.buildUrl(""));
    }

    @Test
    public void inspectorSeesAppRequestsOnlyWhileEnabled() throws Exception {
        // TestServer supplies the home-1.js bundle, whose body contains Weex home.
        ApiServer server = TestServer.start();
        // Only the bundle request's events are kept: the app's own start-up loads share the client.
        List<String> events = new ArrayList<>();
        List<String> bundleRequests = new ArrayList<>();
        // A one-element array lets the anonymous reporter read a flag the test flips later,
        // because captured locals must be effectively final.
        boolean[] enabled = {true};
        NetworkEventReporterManager.set(new NetworkEventReporter() {
            @Override
            public boolean isEnabled() {
                return enabled[0];
            }

            @Override
            public void requestWillBeSent(InspectorRequest request) {
                // Only the bundle URL's request id is recorded, and later callbacks are matched by
                // that id.
                if (!request.url().endsWith("home-1.js")) {
                    return;
                }
                bundleRequests.add(request.id());
                events.add("request " + request.method() + " " + request.url());
            }

            @Override
            public void responseHeadersReceived(InspectorResponse response) {
                if (!bundleRequests.contains(response.requestId())) {
                    return;
                }
                events.add("response " + response.statusCode());
            }

            @Override
            public void responseReadFinished(String requestId) {
                if (!bundleRequests.contains(requestId)) {
                    return;
                }
                events.add("body read");
            }
        });
        Request request = new Request.Builder().url(server.url() + "weex/bundles/home-1.js").build();
        // The body is read whole before the response is closed; body read is expected only after
        // that.
        try (Response response = OkHttpClientManager.getInstance().getClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("Weex home"));
        }
        // Events 0 and 1 are checked by position and the last one from the end, so any events in
        // between do not matter.
        assertEquals("request GET " + server.url() + "weex/bundles/home-1.js", events.get(0));
        assertEquals("response 200", events.get(1));
        assertEquals("body read", events.get(events.size() - 1));

        // With isEnabled false nothing is reported, even for the bundle URL.
        enabled[0] = false;
        events.clear();
        OkHttpClientManager.getInstance().getClient().newCall(request).execute().close();
        assertTrue(events.isEmpty());
        // The global reporter is cleared so requests in later tests do not reach this one.
        NetworkEventReporterManager.set(null);
        server.stop();
    }

    @Test
    public void popupHolderAndSelfUser() {
        // The singleton keeps the last message and link exactly as they were set.
        MessagePopupUtil.getInstance().setPopupData("新消息", "ymtpage://com.cyrotec.app.mass/weex?page_name=demo");
        assertEquals("新消息", MessagePopupUtil.getInstance().getPopupMessage());
        assertEquals("ymtpage://com.cyrotec.app.mass/weex?page_name=demo", MessagePopupUtil.getInstance().getPopupLink());
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // customer_id 42 is the user and main_cid 7 the main account. sub_account picks which one
        // isSelfUser matches: 42 when false, 7 when true.
        user.edit().putLong("customer_id", 42).putString("main_cid", "7").putBoolean("sub_account", false).commit();
        assertTrue(MessagePopupUtil.isSelfUser(42));
        assertFalse(MessagePopupUtil.isSelfUser(7));
        user.edit().putBoolean("sub_account", true).commit();
        assertTrue(MessagePopupUtil.isSelfUser(7));
        assertFalse(MessagePopupUtil.isSelfUser(42));
    }

    @Test
    public void bannerShowsAgainAfterSevenDays() {
        WeChatUtils banner = WeChatUtils.getInstance();
        // With no close time stored, the banner shows.
        assertTrue(banner.shouldShowBanner());
        banner.markBannerClosed();
        assertFalse(banner.shouldShowBanner());
        // Seven days is 7 × 24 × 3600 × 1000 = 604,800,000 ms. Going 1 ms further back puts the
        // close just past the limit, so the banner shows again.
        MMKV.defaultMMKV().putLong("close_banner_time", System.currentTimeMillis() - 7 * 24 * 3600 * 1000L - 1);
        assertTrue(banner.shouldShowBanner());
    }

    @Test
    public void timingRunsLogEachRunAndAverage() {
        Robolectric.buildActivity(WXPageActivity.class).setup();
        PerformenceTest.runMd5Benchmark();
        PerformenceTest.runAesBenchmark();
        // Run lines look like 第3次：12毫秒, optionally with 加密 or 解密 before the full-width colon that
        // the pattern requires.
        long runs = ShadowLog.getLogs().stream().filter(log -> log.msg.matches("第\\d+次(加密|解密)?：\\d+毫秒")).count();
        long averages = ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith("平均时间：")).count();
        // 4 × 10 + 4 × 20 = 120 run lines and eight average lines are expected across both
        // benchmarks.
        assertEquals(4 * 10 + 4 * 20, runs);
        assertEquals(8, averages);
        // encrypt followed by decrypt must return the input unchanged.
        assertEquals("bundle", com.cyrotec.app.util.AESToolsUtil.decrypt(com.cyrotec.app.util.AESToolsUtil.encrypt("bundle")));
    }
}
