// Stands in for the app's servers: the page-config service that tells the app which bundle each page uses.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET or POST /weex/page_configs: {"status":0,"configs":[..]}, one config per page name found in
 * dataDir/bundles (files "&lt;name&gt;-&lt;ver&gt;.js", the highest ver wins), with the bundle's url,
 * ver and the MD5 of its bytes as they are now, and desc, business, fallback_url and preload from
 * dataDir/pages.json ("" when it does not say). A page whose pages.json entry names a "wsport"
 * (its dev server's live-reload port) gets it as the url's query, as a dev bundle host does.
 */
class PageConfigHandler implements HttpHandler {
    private static final Pattern BUNDLE_NAME = Pattern.compile("(.+)-(\\d{1,9})\\.js");

    private final ApiServer server;

    PageConfigHandler(ApiServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.allow(exchange, "GET", "POST")) {
            return;
        }
        Map<String, Object> pages = readPages();
        List<Map<String, Object>> configs = new ArrayList<>();
        for (Map.Entry<String, File> bundle : newestBundles().entrySet()) {
            String name = bundle.getKey();
            File file = bundle.getValue();
            Matcher m = BUNDLE_NAME.matcher(file.getName());
            m.matches();
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("name", name);
            String wsport = pageField(pages, name, "wsport");
            config.put("url", server.url() + "weex/bundles/" + file.getName() + (wsport.isEmpty() ? "" : "?wsport=" + wsport));
            config.put("ver", Integer.parseInt(m.group(2)));
            config.put("md5", Http.md5Hex(Files.readAllBytes(file.toPath())));
            config.put("desc", pageField(pages, name, "desc"));
            config.put("business", pageField(pages, name, "business"));
            config.put("fallback_url", pageField(pages, name, "fallback_url"));
            config.put("preload", pageField(pages, name, "preload"));
            configs.add(config);
        }
        Map<String, Object> answer = Http.ok();
        answer.put("configs", configs);
        Http.sendJson(exchange, 200, answer);
    }

    /**
     * The highest-version bundle file of each page name, by name.
     */
    private Map<String, File> newestBundles() {
        Map<String, File> newest = new TreeMap<>();
        Map<String, Integer> versions = new TreeMap<>();
        File[] files = new File(server.dataDir(), "bundles").listFiles();
        if (files == null) {
            return newest;
        }
        for (File file : files) {
            Matcher m = BUNDLE_NAME.matcher(file.getName());
            if (!file.isFile() || !m.matches()) {
                continue;
            }
            int ver = Integer.parseInt(m.group(2));
            Integer known = versions.get(m.group(1));
            if (known == null || ver > known) {
                versions.put(m.group(1), ver);
                newest.put(m.group(1), file);
            }
        }
        return newest;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> readPages() throws IOException {
        File file = new File(server.dataDir(), "pages.json");
        if (!file.isFile()) {
            return Collections.emptyMap();
        }
        Object json = Http.parseJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        return json instanceof Map ? (Map<String, Object>) json : Collections.<String, Object>emptyMap();
    }

    private static String pageField(Map<String, Object> pages, String name, String key) {
        Object page = pages.get(name);
        Object value = page instanceof Map ? ((Map<?, ?>) page).get(key) : null;
        return value == null ? "" : String.valueOf(value);
    }
}
