// Stands in for the app's servers: the bundle host that serves Weex page scripts.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * GET /weex/bundles/&lt;file&gt;: the bytes of dataDir/bundles/&lt;file&gt;, 404 when there is no
 * such file.
 */
class BundleHandler implements HttpHandler {
    static final String PREFIX = "/weex/bundles/";

    private final ApiServer server;

    BundleHandler(ApiServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.allow(exchange, "GET")) {
            return;
        }
        String name = new Request(exchange).rest(PREFIX);
        File file = new File(new File(server.dataDir(), "bundles"), name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            Http.sendJson(exchange, 404, Http.error(404, "no bundle " + name));
            return;
        }
        Http.sendBytes(exchange, 200, "application/javascript; charset=utf-8", Files.readAllBytes(file.toPath()));
    }
}
