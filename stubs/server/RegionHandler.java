// Stands in for the app's servers: the region (administrative division) lookup.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * From dataDir/regions.json ("regions": a list of {id, upid, name}; upid 0 for provinces):
 * /location/sublist?upid=N answers {"status":0,"data":[the regions under N]};
 * /location/detail?id=N answers {"status":0,"data":{id, upid, name, path_name}}, path_name being
 * the names from the province down, or 404 for an unknown id. A missing or bad number gets 400.
 */
class RegionHandler implements HttpHandler {
    private final ApiServer server;

    RegionHandler(ApiServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        List<Map<String, Object>> regions = readRegions();
        long id;
        try {
            id = Long.parseLong(request.param(request.path.endsWith("/sublist") ? "upid" : "id"));
        } catch (NumberFormatException e) {
            Http.sendJson(exchange, 400, Http.error(400, "a region id is needed"));
            return;
        }
        Map<String, Object> answer = Http.ok();
        if (request.path.endsWith("/sublist")) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Map<String, Object> region : regions) {
                if (((Number) region.get("upid")).longValue() == id) {
                    children.add(region);
                }
            }
            answer.put("data", children);
        } else if (request.path.endsWith("/detail")) {
            Map<String, Object> region = find(regions, id);
            if (region == null) {
                Http.sendJson(exchange, 404, Http.error(404, "no region " + id));
                return;
            }
            String pathName = "";
            for (Map<String, Object> r = region; r != null; r = find(regions, ((Number) r.get("upid")).longValue())) {
                pathName = r.get("name") + pathName;
            }
            Map<String, Object> detail = new LinkedHashMap<>(region);
            detail.put("path_name", pathName);
            answer.put("data", detail);
        } else {
            Http.sendJson(exchange, 404, Http.error(404, "no such api " + request.path));
            return;
        }
        Http.sendJson(exchange, 200, answer);
    }

    private static Map<String, Object> find(List<Map<String, Object>> regions, long id) {
        for (Map<String, Object> region : regions) {
            if (((Number) region.get("id")).longValue() == id) {
                return region;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> readRegions() throws IOException {
        File file = new File(server.dataDir(), "regions.json");
        Map<String, Object> stored = (Map<String, Object>) Http.parseJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        return (List<Map<String, Object>>) stored.get("regions");
    }
}
