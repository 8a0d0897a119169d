// Stands in for the app's servers: the ad service.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * From dataDir/ads.json ("slots": position -> ads {ad_id, title, img_url, target_url, running,
 * max_shows}) and the counts in dataDir/ad_stats.json ({ad_id: {shows, clicks}}):
 * POST /ad/fetch {position} answers data {avai_ads: the running ads' ids, ad_materials: their
 * materials by id, show_ad_ids: the running ads shown fewer than max_shows times};
 * POST /ad/track {events: [{ad_id, type 1 impression / 2 click, ...}]} counts them.
 */
class AdHandler implements HttpHandler {
    private final ApiServer server;

    AdHandler(ApiServer server) {
        this.server = server;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Map<String, Object> answer = Http.ok();
        if (request.path.endsWith("/track")) {
            List<Map<String, Object>> events = (List<Map<String, Object>>) request.params().get("events");
            Store.update(server, "ad_stats.json", stats -> {
                for (Map<String, Object> event : events) {
                    Map<String, Object> counts = Store.child(stats, String.valueOf(event.get("ad_id")));
                    String kind = ((Number) event.get("type")).intValue() == 1 ? "shows" : "clicks";
                    counts.put(kind, ((Number) counts.getOrDefault(kind, 0L)).longValue() + 1);
                }
                return null;
            });
            Http.sendJson(exchange, 200, answer);
            return;
        }
        Map<String, Object> slots = (Map<String, Object>) Store.read(server, "ads.json").get("slots");
        List<Map<String, Object>> ads = (List<Map<String, Object>>) slots.getOrDefault(request.param("position"), new ArrayList<>());
        Map<String, Object> stats = Store.read(server, "ad_stats.json");
        List<Object> running = new ArrayList<>();
        List<Object> show = new ArrayList<>();
        Map<String, Object> materials = new LinkedHashMap<>();
        for (Map<String, Object> ad : ads) {
            if (!Boolean.TRUE.equals(ad.get("running"))) {
                continue;
            }
            Object id = ad.get("ad_id");
            running.add(id);
            Map<String, Object> material = new LinkedHashMap<>(ad);
            material.remove("running");
            material.remove("max_shows");
            materials.put(String.valueOf(id), material);
            Map<?, ?> counts = (Map<?, ?>) stats.get(String.valueOf(id));
            long shows = counts == null || counts.get("shows") == null ? 0 : ((Number) counts.get("shows")).longValue();
            if (shows < ((Number) ad.get("max_shows")).longValue()) {
                show.add(id);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("avai_ads", running);
        data.put("ad_materials", materials);
        data.put("show_ad_ids", show);
        answer.put("data", data);
        Http.sendJson(exchange, 200, answer);
    }
}
