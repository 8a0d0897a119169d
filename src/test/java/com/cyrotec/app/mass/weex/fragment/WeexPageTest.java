/*
 * Tests how a Weex page gets its bundle. Each test starts a fresh server, empties the bundle file
 * cache and refreshes configs, so the first open must download. The tests cover a download
 * followed by reuse of the cached file, and a bundle whose md5 does not match. That falls back to
 * the shipped copy, or to the fail view plus a report, or to a configured fallback url. Unknown
 * page names and a missing name close with a toast.
 */
package com.cyrotec.app.mass.weex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.zpath.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.ApiServer;

import static com.cyrotec.app.mass.weex.fragment.Pages.openSettled;
import static com.cyrotec.app.mass.weex.fragment.Pages.text;
import static com.cyrotec.app.mass.weex.fragment.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeexPageTest {
    /**
     * A new server for every test, stopped in tearDown.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // The cache is cleared before configs are refreshed so no bundle left by an earlier test
        // can be used.
        Pages.clearFileCache();
        Pages.refreshConfigs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensPageFromServerThenFromCache() {
        WeexFragment fragment = openSettled("home");
        assertTrue(text(fragment.container).contains("Weex home"));
        // The cached copy is stored under the MD5 hex of "home1". Waiting for it before stopping
        // the server means the second open can only succeed from the cache.
        File cached = new File(WeexUpdater.WEEX_FILE_CACHE_DIR + MD5.md5Hex("home1".getBytes()));
        waitFor(cached::exists);

        server.stop();
        WeexFragment again = openSettled("home");
        assertTrue(text(again.container).contains("Weex home"));
    }

    @Test
    public void md5MismatchRendersShippedCopy() throws Exception {
        // Overwriting the bundle on the server makes its bytes disagree with the expected md5, so
        // the download is rejected; "demo" then renders its copy shipped with the app.
        Files.write(TestServer.bundle(server, "demo-1.js").toPath(), "tampered".getBytes(StandardCharsets.UTF_8));
        WeexFragment fragment = openSettled("demo");
        assertTrue(text(fragment.container).contains("copy shipped with the app"));
    }

    @Test
    public void md5MismatchWithoutShippedCopyShowsFailViewAndReports() throws Exception {
        // "home" has no shipped copy, so the fail view shows and a log entry whose data mentions
        // weex_white_page reaches the server.
        Files.write(TestServer.bundle(server, "home-1.js").toPath(), "tampered".getBytes(StandardCharsets.UTF_8));
        WeexFragment fragment = openSettled("home");
        assertEquals(View.VISIBLE, fragment.getView().findViewById(com.cyrotec.app.mass.weex.R.id.view_fail).getVisibility());
        waitFor(() -> server.logs().stream().anyMatch(log -> String.valueOf(log.get("data")).contains("weex_white_page")));
    }

    @Test
    public void failedRenderOpensFallbackUrl() throws Exception {
        File pages = new File(server.dataDir(), "pages.json");
        // pages.json is replaced with a config holding only a fallback_url for "home"; it is
        // refreshed before the bundle is tampered with.
        Files.write(pages.toPath(), "{\"home\":{\"fallback_url\":\"ymtpage://com.cyrotec.app.mass/weex?page_name=demo\"}}".getBytes(StandardCharsets.UTF_8));
        Pages.refreshConfigs();
        Files.write(TestServer.bundle(server, "home-1.js").toPath(), "tampered".getBytes(StandardCharsets.UTF_8));
        WeexFragment fragment = openSettled("home");
        // On a failed render the page finishes its activity and starts the fallback. The started
        // intent carries the url as data and its page_name query value as an extra.
        waitFor(() -> fragment.getActivity().isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("ymtpage://com.cyrotec.app.mass/weex?page_name=demo"), next.getData());
        assertEquals("demo", next.getStringExtra("page_name"));
    }

    @Test
    public void unknownPageAsksForConfigsThenCloses() {
        // Opened without waiting to settle, because this page closes instead of rendering.
        WeexFragment fragment = Pages.fragment(Pages.open("nowhere"));
        waitFor(() -> fragment.getActivity().isFinishing());
        assertEquals("页面找不到配置，请检查程序的版本是否最新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noExtrasShowsToast() {
        Pages.open(null);
        // A missing page_name extra ends in the parameter-empty toast instead of a page.
        waitFor(() -> "参数为空".equals(ShadowToast.getTextOfLatestToast()));
    }
}
