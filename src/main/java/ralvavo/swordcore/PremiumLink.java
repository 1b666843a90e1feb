/*
 * Builds a JSON body holding the current profile id and POSTs it to /checkout under
 * SwordcoreLicense.premiumUrl(), so the swordcore.premiumUrl system property also moves this
 * request. A fresh HTTP/1.1 client sends it with a 10 second timeout, and open returns at once
 * without waiting for the reply. When the reply arrives, a 200 reply's url field becomes the URI
 * passed to the opener.
 */
package ralvavo.swordcore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

/**
 * The "Enable Premium" button: asks the premium service for this player's checkout link in the
 * background and hands it to the opener; any failure runs onFailure instead.
 */
public final class PremiumLink {
    private PremiumLink() {
    }

    public static void open(Consumer<URI> opener, Runnable onFailure) {
        JsonObject body = new JsonObject();
        body.addProperty("player", Minecraft.getInstance().getUser().getProfileId().toString());
        HttpRequest request = HttpRequest.newBuilder(URI.create(SwordcoreLicense.premiumUrl() + "/checkout"))
                .timeout(Duration.ofSeconds(10))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                .build();
        HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()
                .sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    // A non-200 status throws inside the chain. The exceptionally stage below then
                    // runs onFailure, as it also does for a network error, a malformed body, a
                    // missing url field or an exception thrown by the opener.
                    if (response.statusCode() != 200) {
                        throw new IllegalStateException("checkout request failed (" + response.statusCode() + ")");
                    }
                    return URI.create(JsonParser.parseString(response.body()).getAsJsonObject().get("url").getAsString());
                })
                .thenAccept(opener)
                .exceptionally(failure -> {
                    onFailure.run();
                    // The null only satisfies exceptionally's return type; nothing reads the
                    // result of the chain.
                    return null;
                });
    }
}
