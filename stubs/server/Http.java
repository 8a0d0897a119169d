// Stands in for the app's servers: JSON and byte answers shared by the server's handlers.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers for answering: JSON text (Gson; integers read back as Long), raw bytes, the usual
 * {"status":..} maps, and MD5 hex.
 */
public final class Http {
    public static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .serializeNulls()
            .disableHtmlEscaping()
            .create();

    private Http() {
    }

    /**
     * Parses JSON text into Map, List, String, Long, Double, Boolean or null.
     */
    public static Object parseJson(String text) {
        return GSON.fromJson(text, Object.class);
    }

    /**
     * A fresh answer map holding "status":0; callers put their fields after it.
     */
    public static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        return answer;
    }

    public static Map<String, Object> error(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }

    public static void sendJson(HttpExchange exchange, int code, Object answer) throws IOException {
        sendBytes(exchange, code, "application/json; charset=utf-8",
                GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    public static void sendBytes(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /**
     * Answers 405 unless the request's method is one of methods; returns whether it was.
     */
    public static boolean allow(HttpExchange exchange, String... methods) throws IOException {
        for (String method : methods) {
            if (method.equalsIgnoreCase(exchange.getRequestMethod())) {
                return true;
            }
        }
        sendJson(exchange, 405, error(405, exchange.getRequestMethod() + " not allowed"));
        return false;
    }

    public static String md5Hex(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
