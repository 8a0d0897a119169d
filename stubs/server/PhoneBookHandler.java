// Stands in for the app's servers: the users' in-app address books.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST /phone_book {action: check|add|remove, customer_id, uid, name, email}: each signed-in
 * customer's book is kept in dataDir/phone_book.json ({customer_id: {uid: {name, email}}}).
 * Answers data {is_focus, email}: whether uid is in the book now, and the email kept with them
 * (the one sent, for a removal). customer_id 0 gets status 1; an unknown action 400.
 */
class PhoneBookHandler implements HttpHandler {
    private final ApiServer server;

    PhoneBookHandler(ApiServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        String action = request.param("action");
        String customer = request.param("customer_id");
        String uid = request.param("uid");
        if (customer == null || Long.parseLong(customer) == 0) {
            Http.sendJson(exchange, 200, Http.error(1, "请先登录"));
            return;
        }
        if (!"check".equals(action) && !"add".equals(action) && !"remove".equals(action)) {
            Http.sendJson(exchange, 400, Http.error(400, "unknown action " + action));
            return;
        }
        Map<String, Object> data = Store.update(server, "phone_book.json", books -> {
            Map<String, Object> book = Store.child(books, customer);
            Map<String, Object> result = new LinkedHashMap<>();
            if ("add".equals(action)) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("name", request.param("name"));
                entry.put("email", request.param("email") == null ? "" : request.param("email"));
                book.put(uid, entry);
            } else if ("remove".equals(action)) {
                book.remove(uid);
            }
            Map<?, ?> entry = (Map<?, ?>) book.get(uid);
            result.put("is_focus", entry != null);
            result.put("email", entry != null ? entry.get("email") : "remove".equals(action) ? request.param("email") : "");
            return result;
        });
        Map<String, Object> answer = Http.ok();
        answer.put("data", data);
        Http.sendJson(exchange, 200, answer);
    }
}
