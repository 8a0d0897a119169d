/*
 * Tests db-module through Pages.answer. Category queries read the database shipped with the app,
 * so they need no server. Region queries call the server, with a loading dialog shown while they
 * run. names() reduces either kind of row to a list of names: maps with a "name" key, or
 * SupplyApi.Location objects.
 */
package com.cyrotec.app.mass.weex.module;

import com.cyrotec.app.mass.weex.Pages;
import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The category tree from the shipped database; region lookup through the server. */
@RunWith(RobolectricTestRunner.class)
public class DBModuleTest {
    private final WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());

    private Object answer(String method, Object... args) {
        return Pages.answer(page, "db-module", method, args);
    }

    private static List<Object> names(Object rows) {
        List<Object> names = new ArrayList<>();
        for (Object row : (List<?>) rows) {
            // Any row that is not a Map is cast to Location; a row of another type would throw
            // ClassCastException.
            names.add(row instanceof Map ? ((Map<?, ?>) row).get("name") : ((SupplyApi.Location) row).name);
        }
        return names;
    }

    @Test
    public void givesTheCategoryTreeLevelByLevel() {
        assertEquals("[蔬菜, 水果, 畜禽]", names(answer("queryAllFirstLevelCategories")).toString());
        // Category ids pick subtrees: upid 200 yields one first-level category, and id 1 yields
        // two second-level ones.
        assertEquals("[畜禽]", names(answer("queryAllFirstLevelCategoriesByUpid", 200)).toString());
        assertEquals("[根茎类, 叶菜类]", names(answer("queryLevel2ProductsByCategoryId", 1)).toString());
        // This query answers a map keyed by second-level name, in their order, with each key
        // holding its product rows.
        Map<?, ?> products = (Map<?, ?>) answer("queryThreeProductWithCategoryId", 1);
        assertEquals("[根茎类, 叶菜类]", products.keySet().toString());
        assertEquals("[土豆, 红薯]", names(products.get("根茎类")).toString());
        assertEquals("[荷兰十五号, 黄心土豆]", names(answer("queryBreedsByPriductId", 111L)).toString());
    }

    @Test
    public void looksUpRegionsAndSaysFailWhenTheServerIsDown() {
        ApiServer server = TestServer.start();
        // Region queries show a loading dialog on the activity; the check after the first one
        // confirms it is dismissed once the answer arrives.
        Robolectric.buildActivity(YmtPluginActivity.class).setup();
        assertEquals("[北京市, 广东省, 山东省]", names(answer("queryAllProvince")).toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[广州市, 深圳市]", names(answer("queryCitiesByProvinceId", 440000)).toString());
        assertEquals("[福田区, 南山区]", names(answer("queryCountiesByCityId", 440300)).toString());
        // The full name joins the province, city and county names for county id 440305.
        assertEquals("广东省深圳市南山区", answer("queryLocationFullName", 440305));
        // The route is replaced to answer status 0 with no data. The length 12 is the byte count
        // of {"status":0}.
        server.route("/location/detail", exchange -> {
            exchange.sendResponseHeaders(200, 12);
            exchange.getResponseBody().write("{\"status\":0}".getBytes());
        });
        Pages.Answers none = new Pages.Answers();
        // With no usable data the call answers nothing, so the dialog being dismissed is the only
        // sign that it finished.
        Pages.call(page, "db-module", "queryLocationFullName", 440305, none);
        Pages.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(none.values.isEmpty());
        server.stop();
        // With the server stopped, the module answers the string "fail" and shows the service
        // toast.
        assertEquals("fail", answer("queryCountiesByCityId", 440300));
        Pages.await(() -> "服务暂不用".equals(ShadowToast.getTextOfLatestToast()));
    }
}
