// Stands in for the app's servers: the web host of pages that Weex pages embed in a web view.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * GET /web/&lt;file&gt;: the html of dataDir/web/&lt;file&gt;, 404 when there is no such file.
 */
class WebPageHandler implements HttpHandler {
    static final String PREFIX = "/web/";

    private final ApiServer server;

    WebPageHandler(ApiServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.allow(exchange, "GET")) {
            return;
        }
        String name = new Request(exchange).rest(PREFIX);
        File file = new File(new File(server.dataDir(), "web"), name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            Http.sendJson(exchange, 404, Http.error(404, "no page " + name));
            return;
        }
        Http.sendBytes(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(file.toPath()));
    }
}
