/*
 * Checks what the app loads at start-up when the application is StartExample.App, which has the
 * test server in place before the start. setUp waits until the app has started, and tearDown stops
 * that app's server. One test opens the "demo" page and checks that it renders the served bundle
 * and caches it byte for byte; the other asks two modules for config values that the server
 * supplied.
 */
package com.cyrotec.app.mass.weex.fragment;

import com.cyrotec.app.mass.weex.StartExample;
import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.zpath.MD5;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import static com.cyrotec.app.mass.weex.Pages.answer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the app loads when it starts, with the server replacement in place before it (README's start). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.App.class)
public class AppStartTest {

    @Before
    public void setUp() {
        StartExample.App.awaitStarted();
    }

    @After
    public void tearDown() {
        StartExample.App.server.stop();
    }

    @Test
    public void pageWithShippedConfigRendersTheServersBundle() throws Exception {
        // The cache name is the MD5 of "demo1"; deleting it first means that a file seen later
        // came from this load.
        File cached = new File(WeexUpdater.WEEX_FILE_CACHE_DIR + MD5.md5Hex("demo1".getBytes()));
        cached.delete();
        WeexFragment fragment = Pages.openSettled("demo");
        assertTrue(Pages.text(fragment.container).contains("Hello from the demo page."));
        // The cache file may be written after the page has rendered, so the test waits for it.
        Pages.waitFor(cached::exists);
        // The cached file must match the served demo-1.js byte for byte.
        assertArrayEquals(Files.readAllBytes(TestServer.bundle(StartExample.App.server, "demo-1.js").toPath()), Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void firstConfigCallsAnswerTheServersValues() {
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        // answer calls the module method with a key and returns its reply; both values come from
        // the config loaded at start.
        assertEquals("8:00-22:00", answer(page, "app-module", "getUniversalConfig", "customer_service_hours"));
        assertEquals("会员买家", answer(page, "util-module", "getDynamicTagStr", "buyer_vip"));
    }
}
