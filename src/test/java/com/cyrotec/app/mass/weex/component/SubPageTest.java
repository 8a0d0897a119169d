/*
 * Checks that a sub-page component created in a WXPageActivity keeps its own subPageName, shares
 * the activity's API tag and merges stag JSON over the activity's merge_stag. The activity's stag
 * is set directly on its field before the component is made, so the first read returns that string
 * unchanged. Later putMergeStag calls override matching keys and leave the other keys alone, and a
 * string that is not JSON leaves the result still parseable.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Intent;

import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.ApiServer;

import static org.junit.Assert.assertEquals;

/** A sub page's own stat name and its stags merged over the screen's. */
@RunWith(RobolectricTestRunner.class)
public class SubPageTest {

    @Test
    public void hasItsOwnNameAndMergesStags() throws Exception {
        ApiServer server = TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class).putExtra("page_name", "demo");
        WXPageActivity activity = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
        // merge_stag is set after setup(), and the sub page reads it later when stags are asked
        // for.
        activity.merge_stag = "{\"st_channel\":\"home\",\"st_from\":\"push\"}";
        WXSDKInstance page = new WXSDKInstance(activity);
        // The subPageName property becomes the component's name.
        SubPage tab = (SubPage) WXSDKEngine.createComponent(page, "sub-page", Collections.<String, Object>singletonMap("subPageName", "tab1"));

        assertEquals("tab1", tab.getName());
        assertEquals(activity.getApiTag(), tab.getApiTag());
        assertEquals("{\"st_channel\":\"home\",\"st_from\":\"push\"}", tab.getCurrentAllStag());
        // "st_from" goes from "push" to "tab" while "st_channel" stays "home"; the non-JSON string
        // after it changes neither key.
        tab.putMergeStag("{\"st_from\":\"tab\"}");
        tab.putMergeStag("not a stag");
        JSONObject merged = new JSONObject(tab.getCurrentAllStag());
        assertEquals("home", merged.getString("st_channel"));
        assertEquals("tab", merged.getString("st_from"));

        // With no properties at all and an empty merge, the result is an empty string, even though
        // this activity still has merge_stag set.
        SubPage empty = (SubPage) WXSDKEngine.createComponent(page, "sub-page", Collections.<String, Object>emptyMap());
        empty.putMergeStag("");
        assertEquals("", empty.getCurrentAllStag());
        server.stop();
    }
}
