// Stands in for the app's servers: the call-transfer ("400") service.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /call/transfer {source, phone, supply_id, stag, customer_id} records the call in
 * dataDir/calls.json and answers transfer_phone: the main number of dataDir/call_transfer.json and
 * the extension given to that phone (the same phone keeps its extension; new ones count up from
 * 101). A phone that is not digits (spaces and '-' allowed) gets status 1.
 */
class CallTransferHandler implements HttpHandler {
    private final ApiServer server;

    CallTransferHandler(ApiServer server) {
        this.server = server;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        String phone = request.param("phone") == null ? "" : request.param("phone").replaceAll("[ -]", "");
        if (!phone.matches("\\d{3,}")) {
            Http.sendJson(exchange, 200, Http.error(1, "号码不正确"));
            return;
        }
        Object main = Store.read(server, "call_transfer.json").get("main_number");
        Object extension = Store.update(server, "calls.json", calls -> {
            Map<String, Object> extensions = Store.child(calls, "extensions");
            Object ext = extensions.computeIfAbsent(phone, p -> 101L + extensions.size());
            Map<String, Object> call = new LinkedHashMap<>(request.params());
            call.put("extension", ext);
            ((List<Object>) calls.computeIfAbsent("calls", k -> new ArrayList<>())).add(call);
            return ext;
        });
        Map<String, Object> answer = Http.ok();
        answer.put("transfer_phone", main + "," + extension);
        Http.sendJson(exchange, 200, answer);
    }
}
