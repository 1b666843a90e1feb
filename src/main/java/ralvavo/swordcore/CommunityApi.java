package ralvavo.swordcore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client for the community preset service, used by PresetBrowserScreen. Reads are plain GETs;
 * writes carry a session token that proves the Minecraft account: the player joins the Minecraft
 * session service with a random server id, and the community server checks that join before it
 * hands out the token. Failures are IOExceptions whose messages the screen shows as they are.
 */
final class CommunityApi {
    private static final String DEFAULT_COMMUNITY_URL = "https://community.swordcore.example";
    private static final String DEFAULT_SESSION_URL = "https://sessionserver.mojang.com";
    private static final Duration TIMEOUT = Duration.ofSeconds(10);
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_1_1)
            .connectTimeout(TIMEOUT)
            .build();
    private static final Gson GSON = new Gson();
    /**
     * Session token per profile id; dropped when the server answers 401, so the next write signs
     * in again.
     */
    private static final Map<UUID, String> SESSIONS = new ConcurrentHashMap<>();

    private CommunityApi() {
    }

    static JsonObject getJson(String path) throws IOException, InterruptedException {
        return community(path, "GET", null, null);
    }

    static JsonObject sendWithSession(String username, UUID uuid, String accessToken, String path, String method, JsonObject body)
            throws IOException, InterruptedException {
        String token = SESSIONS.get(uuid);
        if (token == null) {
            token = openSession(username, uuid, accessToken);
            SESSIONS.put(uuid, token);
        }
        return community(path, method, body, token);
    }

    static boolean hasSession(UUID uuid) {
        return SESSIONS.containsKey(uuid);
    }

    /**
     * Counts a download of the preset; null when the player has no session to count it with.
     */
    static JsonObject requestDownload(UUID uuid, String presetPath) throws IOException, InterruptedException {
        String token = SESSIONS.get(uuid);
        return token == null ? null : community(presetPath + "/downloads", "POST", null, token);
    }

    static String presetPath(JsonObject preset) {
        return "/presets/" + preset.get("id").getAsString();
    }

    static JsonObject configToJson(SwordcoreConfig config) {
        return GSON.toJsonTree(config).getAsJsonObject();
    }

    /**
     * Writes the preset's settings into the live config object, then migrates and fixes them like
     * a loaded file. The settings are read into a throwaway config first, so a bad preset throws
     * before anything changes.
     */
    static void applyPreset(SwordcoreConfig config, JsonObject preset) {
        JsonObject settings = preset.getAsJsonObject("settings");
        if (settings == null) {
            throw new IllegalArgumentException("preset has no settings");
        }
        GSON.fromJson(settings, SwordcoreConfig.class);
        new GsonBuilder()
                .registerTypeAdapter(SwordcoreConfig.class, (InstanceCreator<SwordcoreConfig>) type -> config)
                .create()
                .fromJson(settings, SwordcoreConfig.class);
        config.ensureValid();
        SwordcorePresetApplier.refreshPresetFromCurrent();
        config.save();
    }

    /**
     * Joins the Minecraft session service under a random server id, then asks the community
     * server, which checks that join, for a session token.
     */
    private static String openSession(String username, UUID uuid, String accessToken) throws IOException, InterruptedException {
        String serverId = UUID.randomUUID().toString().replace("-", "");
        JsonObject join = new JsonObject();
        join.addProperty("accessToken", accessToken);
        join.addProperty("selectedProfile", uuid.toString().replace("-", ""));
        join.addProperty("serverId", serverId);
        String sessionUrl = System.getProperty("swordcore.sessionUrl", DEFAULT_SESSION_URL);
        int joined = send(sessionUrl + "/session/minecraft/join", "POST", join, null).statusCode();
        if (joined / 100 != 2) {
            throw new IOException("Minecraft could not verify your account (" + joined + "); restart the game and try again");
        }
        JsonObject request = new JsonObject();
        request.addProperty("username", username);
        request.addProperty("serverId", serverId);
        HttpResponse<String> verified = send(communityUrl() + "/session", "POST", request, null);
        if (verified.statusCode() == 401 || verified.statusCode() == 403) {
            throw new IOException("sign in failed: the community could not confirm your Minecraft account");
        }
        return read(verified, null).get("token").getAsString();
    }

    private static JsonObject community(String path, String method, JsonObject body, String token) throws IOException, InterruptedException {
        return read(send(communityUrl() + path, method, body, token), token);
    }

    private static String communityUrl() {
        return System.getProperty("swordcore.communityUrl", DEFAULT_COMMUNITY_URL);
    }

    private static JsonObject read(HttpResponse<String> response, String token) throws IOException {
        int status = response.statusCode();
        if (status == 401 && token != null) {
            SESSIONS.values().remove(token);
            throw new IOException("sign in expired; try again");
        }
        if (status == 429) {
            throw new IOException("too many requests; wait a moment and try again");
        }
        if (status / 100 != 2) {
            throw new IOException("community request failed (" + status + ")");
        }
        return response.body().isBlank() ? new JsonObject() : JsonParser.parseString(response.body()).getAsJsonObject();
    }

    private static HttpResponse<String> send(String url, String method, JsonObject body, String token) throws IOException, InterruptedException {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url))
                .timeout(TIMEOUT)
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body.toString()));
        if (body != null) {
            request.header("Content-Type", "application/json");
        }
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }
}
