/*
 * Calls http-module methods on a bare instance against the server and parses each answer as JSON.
 * The forms tested are post, get, postWithQuery and fetch, plus getOverCache, which answers a kept
 * copy before the network answer. Every answer, even a failing one, carries a logid that is empty
 * only when the server is unreachable.
 */
package com.cyrotec.app.mass.weex.module;

import com.cyrotec.app.mass.weex.Pages;
import com.cyrotec.app.mass.weex.TestServer;
import com.taobao.weex.WXSDKInstance;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.cyrotec.app.mass.weex.Pages.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The page's HTTP calls through the app's API layer, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HttpModuleTest {
    private final ApiServer server = TestServer.start();
    private final WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Pages.answer must return a String holding JSON here; any other answer fails the cast.
     */
    private JSONObject answer(String method, Object... args) throws Exception {
        return new JSONObject((String) Pages.answer(page, "http-module", method, args));
    }

    @Test
    public void callsTheServerInEachForm() throws Exception {
        JSONObject posted = answer("post", "location/sublist", "{\"upid\":440000}");
        assertEquals("广州市", posted.getJSONArray("data").getJSONObject(0).getString("name"));
        assertFalse(posted.getString("logid").isEmpty());
        JSONObject got = answer("get", "location/sublist", "{\"upid\":0}");
        assertEquals(3, got.getJSONArray("data").length());
        JSONObject queried = answer("postWithQuery", "location/detail", "{\"id\":440305}", "{}");
        assertEquals("广东省深圳市南山区", queried.getJSONObject("data").getString("path_name"));
        // fetch takes a JSON description of path and postType, then the parameters.
        JSONObject fetched = answer("fetch", "{\"path\":\"location/detail\",\"postType\":0}", "{\"id\":110105}");
        assertEquals("北京市北京市朝阳区", fetched.getJSONObject("data").getString("path_name"));
    }

    @Test
    public void overCacheAnswersTheKeptAnswerThenTheNetwork() {
        Pages.Answers answers = new Pages.Answers();
        // The first call has nothing kept, so it answers once, from the network, not kept alive.
        call(page, "http-module", "getOverCache", "location/sublist", "{\"upid\":370000}", answers);
        Pages.await(() -> answers.values.size() == 1);
        // The second call answers twice: first the kept copy with its callback kept alive, then
        // the network answer. That gives three values and [false, true, false].
        call(page, "http-module", "getOverCache", "location/sublist", "{\"upid\":370000}", answers);
        Pages.await(() -> answers.values.size() == 3);
        assertEquals("[false, true, false]", answers.keptAlive.toString());
        assertTrue(((String) answers.values.get(1)).contains("青岛市"));
        assertTrue(((String) answers.values.get(2)).contains("青岛市"));
    }

    @Test
    public void aFailingCallAnswersItsLogId() throws Exception {
        // Id 1 has no detail, so the answer holds only the logid.
        JSONObject failed = answer("get", "location/detail", "{\"id\":1}");
        assertEquals(1, failed.length());
        assertFalse(failed.getString("logid").isEmpty());
        server.stop();
        // With the server down no logid is assigned, so the answer's logid is empty.
        assertEquals("", answer("post", "location/sublist", "{\"upid\":0}").getString("logid"));
    }
}
