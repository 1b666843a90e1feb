package ralvavo.swordcore;

import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.UUID;

import net.minecraft.client.Minecraft;

/**
 * Premium licence of the current player. Only the licence service can grant it: initialize asks
 * it in the background, and until it answers "entitled": true the free version is in force.
 */
public final class SwordcoreLicense {
    private static final String DEFAULT_PREMIUM_URL = "https://premium.swordcore.example";
    private static volatile boolean entitled;

    private SwordcoreLicense() {
    }

    public static void initialize() {
        UUID profileId = Minecraft.getInstance().getUser().getProfileId();
        URI uri = URI.create(premiumUrl() + "/license?player=" + profileId);
        HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()
                .sendAsync(HttpRequest.newBuilder(uri).timeout(Duration.ofSeconds(10)).build(), HttpResponse.BodyHandlers.ofString())
                .thenAccept(response -> entitled = response.statusCode() == 200
                        && JsonParser.parseString(response.body()).getAsJsonObject().get("entitled").getAsBoolean())
                .exceptionally(failure -> null);
    }

    public static boolean isEntitled() {
        return entitled;
    }

    static String premiumUrl() {
        return System.getProperty("swordcore.premiumUrl", DEFAULT_PREMIUM_URL);
    }
}
