// Stands in for the app's servers: the client config service.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * GET /client/config/&lt;name&gt; answers {"status":0,"config":..} with the "config" member of
 * dataDir/config/&lt;name&gt;.json, or 404 when there is no such config.
 */
class ConfigHandler implements HttpHandler {
    private final ApiServer server;

    ConfigHandler(ApiServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.allow(exchange, "GET")) {
            return;
        }
        String name = new Request(exchange).rest("/client/config/");
        File file = new File(server.dataDir(), "config/" + name + ".json");
        if (!name.matches("[A-Za-z0-9_]+") || !file.isFile()) {
            Http.sendJson(exchange, 404, Http.error(404, "no config " + name));
            return;
        }
        Map<String, Object> answer = Http.ok();
        Map<?, ?> stored = (Map<?, ?>) Http.parseJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        answer.put("config", stored.get("config"));
        Http.sendJson(exchange, 200, answer);
    }
}
