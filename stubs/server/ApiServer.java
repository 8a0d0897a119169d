// Stands in for the app's servers: one in-process HTTP server on loopback that tests and the start example run.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's servers: a JDK HttpServer on 127.0.0.1 at a free port, answering from
 * the files under its data directory and what it was sent. Each endpoint is a small handler class
 * registered with one {@link #route} line in the constructor.
 */
public class ApiServer {
    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Map<String, Object>> logs = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    public ApiServer(File dataDir) {
        this.dataDir = dataDir;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "api-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);

        route("/weex/bundles/", new FolderHandler(this, "/weex/bundles/", "bundles", "application/javascript; charset=utf-8"));
        route("/weex/page_configs", new PageConfigHandler(this));
        route("/log/upload", new LogUploadHandler(this));
        route("/log/list", new LogListHandler(this));
        route("/web/", new FolderHandler(this, "/web/", "web", "text/html; charset=utf-8"));
        route("/location/", new RegionHandler(this));
        route("/upload/", new FileStoreHandler(this));
        route("/files/", new FileStoreHandler(this));
        route("/client/config/", new ConfigHandler(this));
        MarketHandler market = new MarketHandler(this);
        route("/supply_mgr/v15/list_supply", market);
        route("/supply_info/vg1/detail_supply", market);
        route("/visitor/v3/history_visitor", market);
        route("/user-abouts/v1/homepage", market);
        route("/crm-service/api/page/guide/category/", market);
        route("/sms/", new SmsHandler(this));
        route("/phone_book", new PhoneBookHandler(this));
        route("/call/transfer", new CallTransferHandler(this));
        route("/ad/", new AdHandler(this));
        route("/video/", new VideoHandler(this));
    }

    /**
     * Sends requests whose path starts with pathPrefix to handler (the longest matching prefix
     * wins). Every answer carries a fresh log id (header X-Logid). An exception from the handler
     * becomes a 500 answer {"status":500,"msg":...}.
     */
    public ApiServer route(String pathPrefix, HttpHandler handler) {
        server.createContext(pathPrefix, exchange -> guard(handler, exchange));
        return this;
    }

    private static void guard(HttpHandler handler, HttpExchange exchange) throws IOException {
        try {
            exchange.getResponseHeaders().set("X-Logid", UUID.randomUUID().toString());
            handler.handle(exchange);
        } catch (Exception e) {
            if (exchange.getResponseCode() == -1) {
                Http.sendJson(exchange, 500, Http.error(500, String.valueOf(e)));
            }
        } finally {
            exchange.close();
        }
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The base address, ending in '/', e.g. "http://127.0.0.1:41234/".
     */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public File dataDir() {
        return dataDir;
    }

    /**
     * The log entries received so far, oldest first, each with its "received_at" time (ms).
     */
    public List<Map<String, Object>> logs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    void addLog(Map<String, Object> entry) {
        logs.add(entry);
    }
}
