// Stand-in for the Swordcore premium service: the licence check always refuses; checkout answers unpaid with a purchase link.
package stubs.services;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PremiumService {
    /** Player ids the licence check was asked about, in order (all refused). */
    public static final List<String> LICENCE_CHECKS = new CopyOnWriteArrayList<>();

    private PremiumService() {
    }

    static Object handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
        if (path.equals("/license") && method.equals("GET")) {
            String player = Services.query(exchange).get("player");
            LICENCE_CHECKS.add(String.valueOf(player));
            JsonObject answer = new JsonObject();
            answer.addProperty("player", player);
            answer.addProperty("entitled", false);
            return answer;
        }
        if (path.equals("/checkout") && method.equals("POST")) {
            String player = Services.body(exchange).get("player").getAsString();
            JsonObject answer = new JsonObject();
            answer.addProperty("paid", false);
            answer.addProperty("url", base + "/purchase?player=" + URLEncoder.encode(player, StandardCharsets.UTF_8));
            return answer;
        }
        if (path.equals("/purchase") && method.equals("GET")) {
            return "Swordcore premium purchase page (stand-in): nothing can be bought here.";
        }
        throw new Services.Refused(404);
    }
}
