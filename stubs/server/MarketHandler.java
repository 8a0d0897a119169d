// Stands in for the app's servers: the supply, visitor, user homepage and guide-page apis the Weex pages prefetch.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * From dataDir/market.json ("supplies", "visitors", "users", "guide_pages"):
 * supply_mgr/v15/list_supply (on_sale, start, page_size) pages the supplies on or off sale;
 * supply_info/vg1/detail_supply (supply_id) answers one supply; visitor/v3/history_visitor
 * (offset, page_size, filter: 0 all, else a visitor type) pages the visitors;
 * user-abouts/v1/homepage (customer_id) answers that user's card;
 * crm-service/api/page/guide/category/&lt;page_id&gt; answers that guide page. Unknown ids get 404.
 */
class MarketHandler implements HttpHandler {
    private final ApiServer server;

    MarketHandler(ApiServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Map<String, Object> market = read();
        Map<String, Object> answer = Http.ok();
        String path = request.path;
        Object found;
        if (path.endsWith("/list_supply")) {
            answer.put("result", page(filter(market.get("supplies"), "on_sale", request.param("on_sale")),
                    request.param("start"), request.param("page_size")));
            found = answer;
        } else if (path.endsWith("/history_visitor")) {
            String type = "0".equals(request.param("filter")) ? null : request.param("filter");
            answer.put("result", page(filter(market.get("visitors"), "type", type), request.param("offset"), request.param("page_size")));
            found = answer;
        } else if (path.endsWith("/detail_supply")) {
            found = find(market.get("supplies"), "supply_id", request.param("supply_id"));
        } else if (path.contains("/homepage")) {
            found = find(market.get("users"), "customer_id", request.param("customer_id"));
        } else {
            found = ((Map<?, ?>) market.get("guide_pages")).get(request.rest("/crm-service/api/page/guide/category/"));
        }
        if (found == null) {
            Http.sendJson(exchange, 404, Http.error(404, "not found: " + path));
            return;
        }
        if (found != answer) {
            answer.put("result", found);
        }
        Http.sendJson(exchange, 200, answer);
    }

    /** The entries whose key has the given value (all of them for a null value). */
    private static List<Object> filter(Object entries, String key, String value) {
        List<Object> kept = new ArrayList<>();
        for (Object entry : (List<?>) entries) {
            if (value == null || value.equals(String.valueOf(((Map<?, ?>) entry).get(key)))) {
                kept.add(entry);
            }
        }
        return kept;
    }

    private static List<Object> page(List<Object> entries, String start, String size) {
        int from = Math.min(entries.size(), start == null ? 0 : Integer.parseInt(start));
        int to = size == null ? entries.size() : Math.min(entries.size(), from + Integer.parseInt(size));
        return new ArrayList<>(entries.subList(from, to));
    }

    private static Object find(Object entries, String key, String value) {
        List<Object> kept = filter(entries, key, value == null ? "" : value);
        return kept.isEmpty() ? null : kept.get(0);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> read() throws IOException {
        File file = new File(server.dataDir(), "market.json");
        return (Map<String, Object>) Http.parseJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
