// Stand-in for the Minecraft session (sign-in) service: join with a registered access token, hasJoined for servers.
package stubs.services;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SessionService {
    /** Access token -> the profile it signs in: {id (no dashes), name}. */
    private static final Map<String, JsonObject> ACCOUNTS = new ConcurrentHashMap<>();
    /** Server id -> the profile that joined it. */
    private static final Map<String, JsonObject> JOINS = new ConcurrentHashMap<>();

    private SessionService() {
    }

    /** Makes an access token valid for this player; join refuses every other token. */
    public static void register(String accessToken, String name, UUID profileId) {
        JsonObject profile = new JsonObject();
        profile.addProperty("id", profileId.toString().replace("-", ""));
        profile.addProperty("name", name);
        ACCOUNTS.put(accessToken, profile);
    }

    static Object handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.equals("/session/minecraft/join") && method.equals("POST")) {
            JsonObject body = Services.body(exchange);
            JsonObject profile = ACCOUNTS.get(body.get("accessToken").getAsString());
            String selected = body.get("selectedProfile").getAsString().replace("-", "");
            String serverId = body.get("serverId").getAsString();
            if (profile == null || !profile.get("id").getAsString().equalsIgnoreCase(selected)) {
                throw new Services.Refused(403);
            }
            JOINS.put(serverId, profile);
            return null;
        }
        if (path.equals("/session/minecraft/hasJoined") && method.equals("GET")) {
            Map<String, String> query = Services.query(exchange);
            JsonObject profile = JOINS.get(String.valueOf(query.get("serverId")));
            // Not joined: 204 and no body, as the real service answers.
            return profile != null && profile.get("name").getAsString().equals(query.get("username")) ? profile : null;
        }
        throw new Services.Refused(404);
    }
}
