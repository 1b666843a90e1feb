// Replacement for the Swordcore community preset server: presets in memory, sessions checked against the sign-in stand-in.
package stubs.services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.UUID;

final class CommunityServer {
    private static final int PAGE_SIZE = 10;
    private final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
    private final TreeMap<Long, Preset> presets = new TreeMap<>();
    /** Session token -> the signed-in profile {id, name}. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private long lastId;

    Object handle(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/session") && method.equals("POST")) {
            return openSession(Services.body(exchange));
        }
        // "/presets/5/rating" -> ["", "presets", "5", "rating"]
        String[] parts = path.split("/");
        if (parts.length < 2 || parts.length > 4 || !parts[1].equals("presets")) {
            throw new Services.Refused(404);
        }
        if (parts.length == 2) {
            if (method.equals("GET")) {
                return page(Services.query(exchange).get("before"));
            }
            if (method.equals("POST")) {
                return upload(user(exchange), Services.body(exchange));
            }
            throw new Services.Refused(405);
        }
        String action = parts.length == 4 ? parts[3] : "";
        String route = method + " " + action;
        JsonObject user = route.equals("GET ") ? null : user(exchange);
        Preset preset = find(parts[2]);
        switch (route) {
            case "GET ":
                return preset.json(true);
            case "DELETE ":
                if (!preset.ownerId.equals(user.get("id").getAsString())) {
                    throw new Services.Refused(403);
                }
                presets.remove(preset.id);
                return new JsonObject();
            case "PUT rating":
                int stars = Services.body(exchange).get("stars").getAsInt();
                if (stars < 1 || stars > 5) {
                    throw new Services.Refused(400);
                }
                preset.ratings.put(user.get("id").getAsString(), stars);
                JsonObject rating = new JsonObject();
                rating.addProperty("average", preset.average());
                rating.addProperty("count", preset.ratings.size());
                return rating;
            case "POST downloads":
                preset.downloads++;
                JsonObject downloads = new JsonObject();
                downloads.addProperty("downloads", preset.downloads);
                return downloads;
            default:
                throw new Services.Refused(404);
        }
    }

    /** Asks the sign-in service whether this player joined the server id; if so, hands out a session token. */
    private JsonObject openSession(JsonObject body) throws Exception {
        String username = body.get("username").getAsString();
        String serverId = body.get("serverId").getAsString();
        URI uri = URI.create(System.getProperty(Services.SESSION) + "/session/minecraft/hasJoined?username="
                + URLEncoder.encode(username, StandardCharsets.UTF_8) + "&serverId=" + URLEncoder.encode(serverId, StandardCharsets.UTF_8));
        HttpResponse<String> response = client.send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() != 200) {
            throw new Services.Refused(403);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, JsonParser.parseString(response.body()).getAsJsonObject());
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        return answer;
    }

    private JsonObject user(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject user = header != null && header.startsWith("Bearer ") ? sessions.get(header.substring(7)) : null;
        if (user == null) {
            throw new Services.Refused(401);
        }
        return user;
    }

    private Preset find(String id) {
        Preset preset = null;
        try {
            preset = presets.get(Long.parseLong(id));
        } catch (NumberFormatException ignored) {
        }
        if (preset == null) {
            throw new Services.Refused(404);
        }
        return preset;
    }

    /** Newest first, PAGE_SIZE at a time; "next" is the cursor for the page after this one. */
    private JsonObject page(String before) {
        NavigableMap<Long, Preset> older = presets.headMap(before == null ? Long.MAX_VALUE : Long.parseLong(before), false).descendingMap();
        JsonArray list = new JsonArray();
        long last = 0;
        for (Preset preset : older.values()) {
            if (list.size() == PAGE_SIZE) {
                break;
            }
            list.add(preset.json(false));
            last = preset.id;
        }
        JsonElement featured = presets.values().stream()
                .filter(preset -> !preset.ratings.isEmpty())
                .max(Comparator.comparingDouble(Preset::average).thenComparingInt(preset -> preset.ratings.size()))
                .<JsonElement>map(preset -> preset.json(false))
                .orElse(JsonNull.INSTANCE);
        JsonObject answer = new JsonObject();
        answer.add("presets", list);
        answer.add("next", older.size() > PAGE_SIZE ? new JsonPrimitive(last) : JsonNull.INSTANCE);
        answer.add("featured", featured);
        return answer;
    }

    private JsonObject upload(JsonObject user, JsonObject body) {
        String title = body.get("title").getAsString().strip();
        JsonObject settings = body.getAsJsonObject("settings");
        if (title.isEmpty() || settings == null) {
            throw new Services.Refused(400);
        }
        boolean anonymous = body.has("anonymous") && body.get("anonymous").getAsBoolean();
        Preset preset = new Preset(++lastId, title, anonymous ? "anonymous" : user.get("name").getAsString(),
                user.get("id").getAsString(), body.get("schema").getAsInt(), settings);
        presets.put(preset.id, preset);
        return preset.json(false);
    }

    private static final class Preset {
        final long id;
        final String title;
        final String author;
        final String ownerId;
        final int schema;
        final JsonObject settings;
        /** Profile id -> stars; a player's new rating replaces the old one. */
        final Map<String, Integer> ratings = new HashMap<>();
        int downloads;

        Preset(long id, String title, String author, String ownerId, int schema, JsonObject settings) {
            this.id = id;
            this.title = title;
            this.author = author;
            this.ownerId = ownerId;
            this.schema = schema;
            this.settings = settings;
        }

        double average() {
            return ratings.values().stream().mapToInt(Integer::intValue).average().orElse(0);
        }

        JsonObject json(boolean withSettings) {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("title", title);
            json.addProperty("author", author);
            json.addProperty("average", average());
            json.addProperty("count", ratings.size());
            json.addProperty("downloads", downloads);
            if (withSettings) {
                json.addProperty("schema", schema);
                json.add("settings", settings.deepCopy());
            }
            return json;
        }
    }
}
