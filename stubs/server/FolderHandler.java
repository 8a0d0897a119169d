// Stands in for the app's servers: the hosts of static files (Weex page scripts, web pages).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * GET &lt;prefix&gt;&lt;file&gt;: the bytes of dataDir/&lt;folder&gt;/&lt;file&gt;, 404 when there is
 * no such file. The bundle host is /weex/bundles/ over "bundles", the web host /web/ over "web".
 */
class FolderHandler implements HttpHandler {
    private final ApiServer server;
    private final String prefix;
    private final String folder;
    private final String contentType;

    FolderHandler(ApiServer server, String prefix, String folder, String contentType) {
        this.server = server;
        this.prefix = prefix;
        this.folder = folder;
        this.contentType = contentType;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.allow(exchange, "GET")) {
            return;
        }
        String name = new Request(exchange).rest(prefix);
        File file = new File(new File(server.dataDir(), folder), name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            Http.sendJson(exchange, 404, Http.error(404, "no file " + name));
            return;
        }
        Http.sendBytes(exchange, 200, contentType, Files.readAllBytes(file.toPath()));
    }
}
