// Stands in for the app's servers: one request as the server's handlers read it.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request read once: decoded path, query parameters and body bytes. {@link #params()}
 * merges the query with the body's fields when the body is a JSON object or sent as a form.
 */
public final class Request {
    public final HttpExchange exchange;
    public final String path;
    public final Map<String, String> query;
    public final byte[] body;

    public Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.path = exchange.getRequestURI().getPath();
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
        this.body = readAll(exchange.getRequestBody());
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /**
     * The body parsed as JSON (see {@link Http#parseJson}); null for an empty body.
     */
    public Object bodyJson() {
        return Http.parseJson(bodyText());
    }

    /**
     * Whether the body is JSON: a JSON content type, or text starting with '{' or '['.
     */
    public boolean isJsonBody() {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = bodyText().trim();
        return (type != null && type.contains("json")) || text.startsWith("{") || text.startsWith("[");
    }

    /**
     * Query parameters, then the body's fields over them (JSON object values keep their types).
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> params() {
        Map<String, Object> params = new LinkedHashMap<>(query);
        if (body.length == 0) {
            return params;
        }
        if (isJsonBody()) {
            Object json = bodyJson();
            if (json instanceof Map) {
                params.putAll((Map<String, Object>) json);
            }
        } else if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).contains("x-www-form-urlencoded")) {
            params.putAll(parseForm(bodyText()));
        }
        return params;
    }

    /**
     * One parameter as text, or null when absent.
     */
    public String param(String name) {
        Object value = params().get(name);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * The part of the path after prefix, e.g. rest("/weex/bundles/") of "/weex/bundles/a-1.js" is
     * "a-1.js".
     */
    public String rest(String prefix) {
        return path.startsWith(prefix) ? path.substring(prefix.length()) : "";
    }

    public static Map<String, String> parseForm(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(name), decode(value));
        }
        return fields;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
