/*
 * Seeds the community server through the session API as named players, then drives the preset
 * browser screen. One test checks that a featured card leads the list, and that scrolling loads
 * older rows. The other checks the messages for a blank name, removing another player's preset, an
 * unknown or mismatched session, and a stopped server.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ralvavo.swordcore.PresetBrowserTest.frame;
import static ralvavo.swordcore.PresetBrowserTest.open;
import static ralvavo.swordcore.PresetBrowserTest.settle;
import static ralvavo.swordcore.PresetBrowserTest.type;

import java.util.UUID;

import com.google.gson.JsonObject;
import net.minecraft.client.User;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.Test;
import stubs.services.Services;
import stubs.services.SessionService;

/** Job 29's paging and error paths. Each test seeds as its own player, so neither meets the other's session. */
class PresetBrowserErrorsTest extends GameTest {
    @Test
    void scrollingPastTheLastLoadedRowLoadsTheNextPageBelowTheFeaturedCard() throws Exception {
        // Eleven presets from Pager, with five stars then given to id 3, which the screen shows as
        // the featured Page 3.
        for (int i = 1; i <= 11; i++) {
            send("Pager", "/presets", "POST", preset("Page " + i));
        }
        JsonObject stars = new JsonObject();
        stars.addProperty("stars", 5);
        send("Pager", "/presets/3/rating", "PUT", stars);
        Screen screen = open();
        assertNotNull(screen.widget("featured: Page 3"));
        assertTrue(frame().contains("WEEKLY PICK / Pager"));
        // Page 1 is not in the first loaded page; each of up to ten scrolls, plus settle, may load
        // the next page.
        assertNull(screen.widget("Page 1  /"));
        for (int i = 0; i < 10 && screen.widget("Page 1  /") == null; i++) {
            screen.mouseScrolled(0, 0, 0, -1);
            settle();
        }
        assertNotNull(screen.widget("Page 1  /"));
    }

    @Test
    void blankNamesForeignPresetsRefusedSessionsAndADownServerAreReported() throws Exception {
        send("Other", "/presets", "POST", preset("Theirs"));
        Screen screen = open();
        // A blank name is refused in the screen itself: the message shows without settle.
        type(screen, "  ");
        screen.clickWidget("upload");
        assertTrue(frame().contains("give your preset a name first"));

        screen.clickWidget("Theirs  /");
        // After two clicks on remove mine the server answers 403, and the foreign row stays.
        screen.clickWidget("remove mine");
        screen.clickWidget("remove mine");
        settle();
        assertTrue(frame().contains("community request failed (403)"));
        assertNotNull(screen.widget("Theirs  /"));

        // The launcher user is put back in finally, whatever the checks below do.
        User launcher = mc.user;
        try {
            // A token the session service never registered gives the could-not-verify message.
            mc.user = new User("Nobody", UUID.randomUUID(), "unknown-token");
            type(screen, "x");
            screen.clickWidget("upload");
            settle();
            assertTrue(frame().contains("Minecraft could not verify"));
            UUID real = UUID.randomUUID();
            // The token is valid, but it was registered under the name Real while the user claims
            // Impostor, and that ends in sign in failed.
            SessionService.register("real-token", "Real", real);
            mc.user = new User("Impostor", real, "real-token");
            screen.clickWidget("upload");
            settle();
            assertTrue(frame().contains("sign in failed"));
        } finally {
            mc.user = launcher;
        }

        // With the community service stopped, opening the browser shows the unavailable message;
        // finally restarts every service.
        Services.stop(Services.COMMUNITY);
        try {
            open();
            assertTrue(frame().contains("community unavailable; try again"));
        } finally {
            Services.startAll();
        }
    }

    /**
     * Builds an upload body: title, schema 1, and the current config turned into JSON.
     */
    private static JsonObject preset(String title) {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("schema", 1);
        body.add("settings", CommunityApi.configToJson(SwordcoreClient.swordConfig));
        return body;
    }

    private static void send(String name, String path, String method, JsonObject body) throws Exception {
        // nameUUIDFromBytes is deterministic, so a name always maps to the same player id and
        // token; repeated calls act as one player.
        UUID id = UUID.nameUUIDFromBytes(name.getBytes());
        SessionService.register(name + "-token", name, id);
        CommunityApi.sendWithSession(name, id, name + "-token", path, method, body);
    }
}
