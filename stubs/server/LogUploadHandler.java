// Stands in for the app's servers: the log upload endpoint.
package server;

import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /log/upload with a JSON object or an array of objects: keeps each object, with its
 * "received_at" time (ms), in the server's log list and answers {"status":0,"count":n}. Any other
 * body gets 400 and nothing is kept.
 */
class LogUploadHandler implements HttpHandler {
    private final ApiServer server;

    LogUploadHandler(ApiServer server) {
        this.server = server;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.allow(exchange, "POST")) {
            return;
        }
        Object json;
        try {
            json = new Request(exchange).bodyJson();
        } catch (JsonParseException e) {
            Http.sendJson(exchange, 400, Http.error(400, "body is not JSON"));
            return;
        }
        List<?> items = json instanceof List ? (List<?>) json : Collections.singletonList(json);
        for (Object item : items) {
            if (!(item instanceof Map)) {
                Http.sendJson(exchange, 400, Http.error(400, "a log entry must be a JSON object"));
                return;
            }
        }
        long now = System.currentTimeMillis();
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Object item : items) {
            Map<String, Object> entry = new LinkedHashMap<>((Map<String, Object>) item);
            entry.put("received_at", now);
            entries.add(entry);
        }
        for (Map<String, Object> entry : entries) {
            server.addLog(entry);
        }
        Map<String, Object> answer = Http.ok();
        answer.put("count", entries.size());
        Http.sendJson(exchange, 200, answer);
    }
}
