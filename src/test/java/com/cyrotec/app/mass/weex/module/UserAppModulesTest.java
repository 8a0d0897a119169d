/*
 * Exercises the user-module and app-module methods on a Weex page. Some return their value
 * straight from Pages.call, others reply through a Pages.Answers, and Pages.answer is used where
 * the test reads back one reply. Pages.signIn sets the session that the user fields, the
 * conversation checks and the request signing read. Before sign-in the signing falls back to an
 * empty token. The config readers need TestServer, and the test polls them until they stop
 * answering "{}".
 */
package com.cyrotec.app.mass.weex.module;

import com.cyrotec.app.mass.weex.Pages;
import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.mass.weex.entity.TcoinBalanceXRequestEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.taobao.weex.WXSDKInstance;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.cyrotec.app.mass.weex.Pages.call;
import static org.junit.Assert.assertEquals;

/** The user's identity and chats; app info and signed payloads. */
@RunWith(RobolectricTestRunner.class)
public class UserAppModulesTest {
    private final WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());

    @Test
    public void givesTheSignedInUserAndWhetherChatsExist() {
        // With no sign-in and no saved conversation, the any-conversation check must be false.
        assertEquals(false, Pages.answer(page, "user-module", "checkHasAnyChatConversion"));

        // The values asserted below all come from customer id 42: main cid "m42", app uid "u42".
        Pages.signIn(42, "13800000000", "tok");
        assertEquals(42L, call(page, "user-module", "customerIdAsync"));
        assertEquals(true, call(page, "user-module", "isSubAccount"));
        assertEquals("m42", call(page, "user-module", "mainCid"));
        assertEquals("13800000000", call(page, "user-module", "phoneNumber"));
        // Three callback methods share one Answers, so their replies are listed in call order.
        Pages.Answers async = new Pages.Answers();
        call(page, "user-module", "customerId", async);
        call(page, "user-module", "appUid", async);
        call(page, "user-module", "userName", async);
        assertEquals("[42, u42, 张三]", async.values.toString());

        // Stores conversation d1 with peer 7. The check is then true for 7 and false for 8.
        Pages.saveConversion("d1", 7, 0);
        assertEquals(true, Pages.answer(page, "user-module", "checkHasChatConversion", 7L));
        assertEquals(false, Pages.answer(page, "user-module", "checkHasChatConversion", 8L));
        assertEquals(true, Pages.answer(page, "user-module", "checkHasAnyChatConversion"));
    }

    @Test
    public void givesAppInfoAndConfigs() throws Exception {
        // Config and tag fetches go to this server; it is stopped at the end of the test.
        ApiServer server = TestServer.start();
        assertEquals("1.0", call(page, "app-module", "version"));
        assertEquals(false, call(page, "app-module", "isDebug"));
        Pages.Answers config = new Pages.Answers();
        // "{}" is treated as not yet loaded, so the call is repeated until a real config comes
        // back.
        Pages.await(() -> {
            call(page, "app-module", "getUniversalConfig", "share", config);
            return !"{}".equals(config.last());
        });
        assertEquals("农产品行情", new JSONObject((String) config.last()).optString("title"));
        Pages.Answers tags = new Pages.Answers();
        Pages.await(() -> {
            call(page, "app-module", "getYmtTags", tags);
            return !"{}".equals(tags.last());
        });
        assertEquals("认证商家", new JSONObject((String) tags.last()).optJSONObject("seller_certified").optString("name_full"));

        // Two activities are built in order. The expected last page name is the plugin activity,
        // not the page-event activity built after it.
        Robolectric.buildActivity(YmtPluginActivity.class).setup();
        Robolectric.buildActivity(PageEventActivity.class).setup();
        assertEquals("YmtPluginActivity", Pages.answer(page, "app-module", "getLastPageName"));
        server.stop();
    }

    @Test
    public void signsPayloadsWithTheSessionToken() throws Exception {
        Pages.Answers answers = new Pages.Answers();
        call(page, "app-module", "buildRequestPayload", "{\"b\":\"x\",\"n\":[1,2]}", answers);
        // Without a session the payload is still built, but access_token is empty.
        assertEquals("", new JSONObject((String) answers.last()).getString("access_token"));

        Pages.signIn(42, "13800000000", "tok");
        call(page, "app-module", "buildRequestPayload", "{\"b\":\"x\",\"n\":[1,2]}", answers);
        JSONObject signed = new JSONObject((String) answers.last());
        // The signed string is "0", then client_id, then client_time, then the payload as
        // key=value pairs joined by "&", with the array n flattened to "1,2" and customer_id=42
        // appended after the payload keys, and finally the token "tok". Its SHA-1 is the
        // access_token.
        String expected = StringUtil.sha_1("0" + signed.getString("client_id") + signed.getLong("client_time") + "b=x&n=1,2&customer_id=42tok");
        assertEquals(expected, signed.getString("access_token"));
        assertEquals(42, signed.getJSONObject("payload").getLong("customer_id"));

        // The RPC variant signs the same way but leaves client_id out of the string.
        call(page, "app-module", "buildRequestPayloadRPC", "{\"b\":\"x\"}", answers);
        JSONObject rpc = new JSONObject((String) answers.last());
        assertEquals(StringUtil.sha_1("0" + rpc.getLong("client_time") + "b=x&customer_id=42tok"), rpc.getString("access_token"));

        TcoinBalanceXRequestEntity tcoin = (TcoinBalanceXRequestEntity) Pages.answer(page, "app-module", "getTcoinBalanceEntity");
        assertEquals(42, tcoin.customer_id);
        // A token of 40 characters is the length of a hex SHA-1 digest.
        assertEquals(40, tcoin.token.length());
    }
}
