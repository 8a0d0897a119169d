// Stands in for the app's servers: the SMS captcha service.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

/**
 * POST /sms/captcha {phone} issues a 6-digit code for an 11-digit phone and answers its
 * captcha_key; the code is "sent" by keeping it in dataDir/sms_outbox.json ({phone: {code,
 * captcha_key, tries, used}}). /sms/verify {tel, code, account_no} and /sms/shop_verify {tel, code,
 * captcha_key} check a code issued to tel and not yet used (each check counts a try): a match
 * uses it up and answers status 0 (verify with bank_account_no, the account it unlocks), any
 * other code status 2.
 */
class SmsHandler implements HttpHandler {
    private static final String OUTBOX = "sms_outbox.json";
    private final ApiServer server;
    private final SecureRandom random = new SecureRandom();

    SmsHandler(ApiServer server) {
        this.server = server;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.allow(exchange, "POST")) {
            return;
        }
        Request request = new Request(exchange);
        Map<String, Object> answer;
        if (request.path.endsWith("/captcha")) {
            String phone = request.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                Http.sendJson(exchange, 200, Http.error(1, "手机号码不正确"));
                return;
            }
            String code = String.format("%06d", random.nextInt(1000000));
            String key = UUID.randomUUID().toString();
            Store.update(server, OUTBOX, outbox -> {
                Map<String, Object> sent = Store.child(outbox, phone);
                sent.put("code", code);
                sent.put("captcha_key", key);
                sent.put("tries", 0);
                sent.put("used", false);
                return null;
            });
            answer = Http.ok();
            answer.put("captcha_key", key);
        } else {
            boolean shop = request.path.endsWith("/shop_verify");
            boolean right = Store.update(server, OUTBOX, outbox -> {
                Map<String, Object> sent = (Map<String, Object>) outbox.get(String.valueOf(request.param("tel")));
                if (sent == null) {
                    return false;
                }
                sent.put("tries", ((Number) sent.get("tries")).longValue() + 1);
                boolean match = !Boolean.TRUE.equals(sent.get("used")) && sent.get("code").equals(request.param("code"))
                        && (!shop || sent.get("captcha_key").equals(request.param("captcha_key")));
                if (match) {
                    sent.put("used", true);
                }
                return match;
            });
            if (!right) {
                Http.sendJson(exchange, 200, Http.error(2, "验证码错误"));
                return;
            }
            answer = Http.ok();
            if (!shop) {
                answer.put("bank_account_no", request.param("account_no"));
            }
        }
        Http.sendJson(exchange, 200, answer);
    }
}
