// Stands in for the app's servers: lists the logs the upload endpoint received.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * GET /log/list: {"status":0,"logs":[..]}, the uploaded entries oldest first.
 */
class LogListHandler implements HttpHandler {
    private final ApiServer server;

    LogListHandler(ApiServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.allow(exchange, "GET")) {
            return;
        }
        Map<String, Object> answer = Http.ok();
        answer.put("logs", server.logs());
        Http.sendJson(exchange, 200, answer);
    }
}
