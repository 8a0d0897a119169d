/*
 * Tests WeexApiPrefetchManager. prefetchForPage starts the API request a page will make and stores
 * its answer in resultCache, keyed by path plus parameter values. A later http-module call with
 * the same path and parameters takes that answer instead of the network, and taking it removes the
 * entry. Each test starts its own server and empties the singleton's cache, since leftovers would
 * answer the next test.
 */
package com.cyrotec.app.mass.weex.manager.prefetch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.cyrotec.app.mass.weex.Pages;
import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrefetchTest {
    /**
     * A singleton, so its cache outlives each test unless cleared in setUp.
     */
    private final WeexApiPrefetchManager manager = WeexApiPrefetchManager.getInstance();
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        manager.resultCache.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads arguments as key, value pairs; an odd count would throw at pairs[i + 1].
     */
    private static Bundle args(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    @Test
    public void pageOpenedThroughTheRouterRendersAndTakesItsFirstAnswerFromPrefetch() throws Exception {
        // Going through the router records the started intent instead of launching it; that intent
        // is then built into a real activity.
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=supply_detail&supplyId=103");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, opened).setup().get();
        String bundle = new String(Files.readAllBytes(TestServer.bundle(server, "supply_detail-1.js").toPath()), StandardCharsets.UTF_8);
        // Waits until the bundle's text is found in the window and the prefetch entry is cached.
        // The key is the path followed by the supply id, so 103 gives
        // "supply_info/vg1/detail_supply103".
        Pages.await(() -> Pages.find(page.getWindow().getDecorView(), bundle) != null
                && manager.resultCache.containsKey("supply_info/vg1/detail_supply103"));
        // With the server stopped, the answer below can only come from the prefetched result.
        server.stop();
        Object answer = Pages.answer(new WXSDKInstance(page), "http-module", "post",
                "supply_info/vg1/detail_supply", "{\"supply_id\":103}");
        assertTrue(String.valueOf(answer).contains("Kiwi fruit"));
        // The claimed result is removed, so the cache ends empty.
        assertTrue(manager.resultCache.isEmpty());
    }

    @Test
    public void requestWaitsForRunningPrefetch() {
        // The prefetch is started but not awaited. The request with the same path and customer_id
        // 42 is made while it may still be running, and it still gets the prefetched answer.
        manager.prefetchForPage(args("page_name", "user_card", "customer_id", "42"));
        Pages.Answers answers = new Pages.Answers();
        Pages.call(new WXSDKInstance(RuntimeEnvironment.getApplication()), "http-module", "post",
                "user-abouts/v1/homepage", "{\"customer_id\":42}", answers);
        Pages.await(() -> !answers.values.isEmpty());
        assertTrue(String.valueOf(answers.values.get(0)).contains("Chen Jie"));
        assertTrue(manager.resultCache.isEmpty());
    }

    @Test
    public void eachPrefetchPageStartsItsRequestAndUnclaimedResultsExpire() {
        manager.prefetchForPage(args("page_name", "visitor_view_mine", "tab_select_check", "1"));
        manager.prefetchForPage(args("page_name", "supply_detail", "supply_id", "103"));
        manager.prefetchForPage(args("page_name", "operation_page", "page_id", "12"));
        // "home" starts no prefetch, so only the three other pages add entries.
        manager.prefetchForPage(args("page_name", "home"));
        Pages.await(() -> manager.resultCache.size() == 3);
        // The visitor key joins the path, 0, 10 and the tab_select_check value 1. The checks
        // confirm that an entry for that tab is present and one that does not belong is absent.
        assertTrue(manager.resultCache.get("visitor/v3/history_visitor,0,10,1").contains("Wang Fang"));
        assertTrue(!manager.resultCache.get("visitor/v3/history_visitor,0,10,1").contains("Zhang Min"));
        assertTrue(manager.resultCache.get("supply_info/vg1/detail_supply103").contains("Kiwi fruit"));
        assertTrue(manager.resultCache.get("crm-service/api/page/guide/category/12").contains("Fruit guide"));

        // Advancing the main looper five seconds runs the delayed expiry, which drops every result
        // no page claimed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(0, manager.resultCache.size());
    }
}
