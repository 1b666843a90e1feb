/*
 * Drives the community preset browser from end to end against an empty test server. It opens the
 * screen, uploads a preset, selects and rates it, applies it to the live config, uploads an
 * anonymous one, removes the first with a two-click confirmation and follows the invite button.
 * Each network action is followed by settle, which ticks the client until the screen's
 * requestInFlight flag clears, so the checks run only after the reply has been handled. frame
 * renders one frame and joins its text draws, and the checks search that text for status lines.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;

import com.mojang.blaze3d.Blaze3D;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.Test;

/** Job 29: the community preset browser, opened by a caller in its package, on an empty community server. */
class PresetBrowserTest extends GameTest {
    @Test
    void browseUploadSelectRateUseRemoveAndDiscord() throws Exception {
        Screen screen = open();
        assertTrue(frame().contains("no presets yet"));
        type(screen, "Mine");
        screen.clickWidget("upload");
        settle();
        assertEquals("Mine  /  Player", firstCard(screen));
        screen.clickWidget("Mine  /");
        assertTrue(frame().contains("Mine by Player"));
        screen.clickWidget("4 ★");
        settle();
        screen.clickWidget("Mine  /");
        assertTrue(frame().contains("Mine by Player  4.0 ★"));

        // Another preset is applied and saved first, so the checks for ADAPTABLE below show that
        // USE changed both the in-memory config and the file.
        SwordcorePresetApplier.applyPreset(SwordcoreConfig.Preset.AGGRESSIVE);
        SwordcoreClient.swordConfig.save();
        screen.clickWidget("USE");
        settle();
        assertTrue(frame().contains("applied Mine"));
        assertEquals(SwordcoreConfig.Preset.ADAPTABLE, SwordcoreClient.swordConfig.preset);
        assertTrue(Files.readString(CONFIG).contains("\"ADAPTABLE\""));
        // The server's download count for the first upload on the empty server rises to 1 with
        // this one use.
        assertEquals(1, CommunityApi.getJson("/presets/1").get("downloads").getAsInt());

        screen.clickWidget("anonymous: off");
        type(screen, "Hidden");
        screen.clickWidget("upload");
        settle();
        assertEquals("Hidden  /  anonymous", firstCard(screen));

        screen.clickWidget("Mine  /");
        // The first click only arms removal and shows a prompt; the server still lists both
        // presets until the second click.
        screen.clickWidget("remove mine");
        assertTrue(frame().contains("click remove mine again"));
        assertEquals(2, CommunityApi.getJson("/presets").getAsJsonArray("presets").size());
        screen.clickWidget("remove mine");
        settle();
        assertNull(screen.widget("Mine  /"));
        assertEquals(1, CommunityApi.getJson("/presets").getAsJsonArray("presets").size());

        // The private-use glyph button opens a link confirmation; accepting it opens the invite
        // URI and returns to this same browser screen.
        screen.clickWidget("\ue81d");
        assertInstanceOf(ConfirmLinkScreen.class, mc.gui.screen());
        mc.gui.screen().clickWidget("Yes");
        assertEquals("https://discord.com/invite/EXAMPLE", Blaze3D.OPENED_URIS.getLast().toString());
        assertEquals(screen, mc.gui.screen());
    }

    static Screen open() throws Exception {
        mc.setScreenAndShow(new PresetBrowserScreen(null));
        settle();
        return mc.gui.screen();
    }

    /** Ticks the client until the screen's request came back through mc.execute (5 s at most). */
    static void settle() throws Exception {
        Field busy = PresetBrowserScreen.class.getDeclaredField("requestInFlight");
        busy.setAccessible(true);
        // The i == 0 term makes the first round always run, so a request not yet marked in flight
        // still gets a sleep and a tick to start.
        for (int i = 0; i < 500 && (i == 0 || busy.getBoolean(mc.gui.screen())); i++) {
            Thread.sleep(10);
            mc.tick();
        }
        // If the reply never came back within the rounds, the test fails here rather than checking
        // a stale screen.
        assertFalse(busy.getBoolean(mc.gui.screen()));
    }

    static void type(Screen screen, String text) {
        screen.clickWidget("preset name");
        // Each character goes through the client's typing path one at a time, as a player's input
        // would.
        text.chars().forEach(c -> mc.typeChar((char) c));
    }

    static String firstCard(Screen screen) {
        return screen.widget("  /  ").getMessage().getString();
    }

    static String frame() {
        StringBuilder out = new StringBuilder();
        // Draws without text, such as sprites and fills, are dropped, and each text draw is put on
        // its own line.
        mc.renderFrame(0, 0).draws.stream().filter(d -> d.text() != null).forEach(d -> out.append(d.text()).append('\n'));
        return out.toString();
    }
}
