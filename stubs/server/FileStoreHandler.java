// Stands in for the app's servers: the file upload service and the host of the uploaded files.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

/**
 * POST /upload/picture with JSON {bucket, name, picture (Base64 bytes)} stores the picture and
 * answers {"status":0,"picture":url}; POST /upload/video?name=.. with the video's bytes as the body
 * stores it and answers {"status":0,"video":url}. Files are kept under dataDir/files/&lt;bucket&gt;/,
 * named by the MD5 of their bytes and the extension of the given name. GET /files/.. serves them.
 */
class FileStoreHandler implements HttpHandler {
    private final ApiServer server;

    FileStoreHandler(ApiServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        if (request.path.startsWith("/files/")) {
            File file = new File(server.dataDir(), "files/" + request.rest("/files/"));
            if (!Http.allow(exchange, "GET")) {
                return;
            }
            if (request.path.contains("..") || !file.isFile()) {
                Http.sendJson(exchange, 404, Http.error(404, "no file " + request.path));
                return;
            }
            Http.sendBytes(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            return;
        }
        if (!Http.allow(exchange, "POST")) {
            return;
        }
        String kind = request.rest("/upload/");
        byte[] bytes;
        String bucket;
        if ("picture".equals(kind)) {
            Map<String, Object> params = request.params();
            bucket = String.valueOf(params.get("bucket"));
            try {
                bytes = Base64.getDecoder().decode(String.valueOf(params.get("picture")));
            } catch (IllegalArgumentException e) {
                Http.sendJson(exchange, 400, Http.error(400, "picture is not Base64"));
                return;
            }
        } else if ("video".equals(kind)) {
            bucket = "video";
            bytes = request.body;
        } else {
            Http.sendJson(exchange, 404, Http.error(404, "no such upload " + kind));
            return;
        }
        String name = request.param("name");
        if (bytes.length == 0 || !bucket.matches("[A-Za-z0-9_]+") || name == null) {
            Http.sendJson(exchange, 400, Http.error(400, "a bucket, a name and the file's bytes are needed"));
            return;
        }
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "") : "";
        String stored = bucket + "/" + Http.md5Hex(bytes) + extension;
        File file = new File(server.dataDir(), "files/" + stored);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        Map<String, Object> answer = Http.ok();
        answer.put(kind, server.url() + "files/" + stored);
        Http.sendJson(exchange, 200, answer);
    }
}
