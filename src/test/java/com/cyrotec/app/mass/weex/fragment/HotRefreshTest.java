/*
 * Checks that a debug build reloads a page from a development socket. The test marks the app
 * debuggable, turns on the debug preference and points the "home" config's wsport at a
 * MockWebServer. That server captures the socket the page opens and the text the page sends to
 * register. The test then pushes a template, expects the page to render it, and pushes an update
 * without one, expecting the page's own bundle again.
 */
package com.cyrotec.app.mass.weex.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.cyrotec.app.mass.weex.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import server.ApiServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Developer live reload in a debug build. */
@RunWith(RobolectricTestRunner.class)
public class HotRefreshTest {

    @Test
    public void pushedTemplateRerendersPage() throws Exception {
        // Both switches are set before the configs are refreshed and the page is opened, so the
        // page sees them when it starts.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        RuntimeEnvironment.getApplication().getSharedPreferences("com.cyrotec.app.mass_preference", Context.MODE_PRIVATE)
                .edit().putBoolean("weex_debug_enable", true).commit();
        // MockWebServer calls the listener on its own threads, so the socket and the registration
        // text pass to the test thread through atomic references.
        AtomicReference<WebSocket> devServer = new AtomicReference<>();
        AtomicReference<String> registered = new AtomicReference<>();
        MockWebServer ws = new MockWebServer();
        ws.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                devServer.set(socket);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                registered.set(text);
            }
        }));
        ws.start();
        ApiServer server = TestServer.start();
        // The page config is replaced with one that only names the mock server's port; a port of
        // 53211, for example, writes {"home":{"wsport":"53211"}}.
        Files.write(new File(server.dataDir(), "pages.json").toPath(),
                ("{\"home\":{\"wsport\":\"" + ws.getPort() + "\"}}").getBytes(StandardCharsets.UTF_8));
        Pages.refreshConfigs();

        WeexFragment fragment = Pages.openSettled("home");
        // The page registers by sending text that names its bundle; the check only requires that
        // text to contain home-1.js.
        Pages.waitFor(() -> registered.get() != null);
        assertTrue(registered.get().contains("home-1.js"));
        // The update_url must equal the fragment's config url for the page to take the update; the
        // new_templete field carries the template text to render.
        devServer.get().send("{\"update_url\":\"" + fragment.config.url + "\",\"new_templete\":\"hot template\"}");
        Pages.waitFor(() -> Pages.text(fragment.container).contains("hot template"));
        // The same url without a template must drop the pushed template and bring back "Weex
        // home", which the assertFalse confirms.
        devServer.get().send("{\"update_url\":\"" + fragment.config.url + "\"}");
        Pages.waitFor(() -> Pages.text(fragment.container).contains("Weex home"));
        assertFalse(Pages.text(fragment.container).contains("hot template"));

        server.stop();
        ws.shutdown();
    }
}
