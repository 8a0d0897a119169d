/*
 * Checks the adapters the Weex engine starts with. A module whose JS method throws must have its
 * exception reported to the test server's log with the page it ran on, and the APM generator must
 * answer only for "weex_page".
 */
package com.cyrotec.app.mass.weex.fragment;

import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.mass.weex.adapter.YmtApmGenerator;
import com.cyrotec.app.mass.weex.adapter.YmtWeexPageApmAdapter;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The adapters the engine is started with. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * A registered module that always throws "boom", used to raise a JS method exception inside a
     * real page instance.
     */
    public static class FailingModule extends WXModule {
        @JSMethod
        public void explode() {
            throw new IllegalStateException("boom");
        }
    }

    @Test
    public void jsExceptionIsReportedWithItsPage() {
        ApiServer server = TestServer.start();
        // The configs are refreshed so the home page opens with the test server's values.
        Pages.refreshConfigs();
        WeexFragment fragment = Pages.openSettled("home");
        WXSDKEngine.registerModule("failing", FailingModule.class);
        WXSDKEngine.callModuleMethod(fragment.weexInstance, "failing", "explode");
        // The report is sent asynchronously, so the test waits for a log whose data holds the
        // exception tag, the message and 首页.
        Pages.waitFor(() -> server.logs().stream().map(log -> String.valueOf(log.get("data")))
                .anyMatch(data -> data.contains("weex_exception") && data.contains("boom") && data.contains("首页")));
        server.stop();
    }

    @Test
    public void apmGeneratorAnswersOnlyWeexPages() {
        assertTrue(new YmtApmGenerator().generateApmInstance("weex_page") instanceof YmtWeexPageApmAdapter);
        // Any other name gets null.
        assertNull(new YmtApmGenerator().generateApmInstance("other"));
    }
}
