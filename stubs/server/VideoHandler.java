// Stands in for the app's servers: the video feeds.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * From dataDir/videos.json ("mvp", "product", "mine": lists of videos, newest first):
 * POST /video/mvp_list and /video/product_list {type, video_id}, /video/my_list {type, track_id,
 * customer_id} (only that customer's videos) answer {videos, has_more}: {@link #PAGE_SIZE} videos,
 * for type 0 starting at the video with that id (the newest when it is 0 or empty), else after it.
 * An id not in the feed gives an empty page.
 */
class VideoHandler implements HttpHandler {
    static final int PAGE_SIZE = 3;
    private final ApiServer server;

    VideoHandler(ApiServer server) {
        this.server = server;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        String kind = request.rest("/video/").replace("_list", "");
        boolean mine = "my".equals(kind);
        List<Map<String, Object>> feed = (List<Map<String, Object>>) Store.read(server, "videos.json").get(mine ? "mine" : kind);
        if (feed == null) {
            Http.sendJson(exchange, 404, Http.error(404, "no feed " + kind));
            return;
        }
        String key = mine ? "track_id" : "video_id";
        String id = request.param(key);
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Map<String, Object> video : feed) {
            if (!mine || String.valueOf(video.get("customer_id")).equals(request.param("customer_id"))) {
                videos.add(video);
            }
        }
        int start = 0;
        if (id != null && !id.isEmpty() && !"0".equals(id)) {
            start = videos.size();
            for (int i = 0; i < videos.size(); i++) {
                if (id.equals(String.valueOf(videos.get(i).get(key)))) {
                    start = "0".equals(request.param("type")) ? i : i + 1;
                }
            }
        }
        int end = Math.min(videos.size(), start + PAGE_SIZE);
        Map<String, Object> answer = Http.ok();
        answer.put("videos", new ArrayList<>(videos.subList(Math.min(start, end), end)));
        answer.put("has_more", end < videos.size());
        Http.sendJson(exchange, 200, answer);
    }
}
