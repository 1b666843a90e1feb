/*
 * Drives the config screen through the client. It opens the screen by the key tapped as code 13
 * and through ModMenu, walks every sub-page and the two panels reached by right-click, clicks each
 * listed control and checks the saved JSON, and checks the GUI scale cap and the hover spring of
 * buttons. saved() re-reads the config file on every call, so each check on it tests what reached
 * the disk. Widgets are found by their visible text, so renaming a button means changing these
 * strings.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.nio.file.Files;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.ModMenu;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.Test;

/** Jobs 4, 7, 24 and 25: the config screen opened by J or ModMenu, its pages and controls, the GUI scale and the button spring. */
class ScreenTest extends GameTest {
    static Screen screen() {
        return mc.gui.screen();
    }

    static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }

    static String label(String text) {
        return screen().widget(text).getMessage().getString();
    }

    /** Whether a frame with the pointer on the last widget (Done or Back) drew a texture that has no file. */
    static boolean anyMissing() {
        // The last child is taken to be Done or Back, and the pointer is put 2 px inside it so its
        // hover texture is drawn too.
        AbstractWidget last = screen().children().get(screen().children().size() - 1);
        return mc.renderFrame(last.getX() + 2, last.getY() + 2).draws.stream().anyMatch(draw -> draw.missing());
    }

    @Test
    void keyJAndModMenuOpenTheScreenOverItsParentAndDoneOrEscapeSaveAndReturn() throws Exception {
        tap(13);
        ticks(1);
        Screen first = screen();
        assertInstanceOf(SwordcoreConfigScreen.class, first);
        // ModMenu opens a second config screen over the first; Done then returns to the first
        // instance itself, not a copy.
        ModMenu.openConfigScreen("swordcore");
        assertInstanceOf(SwordcoreConfigScreen.class, screen());
        // The setting is changed only in memory, so its value in the file shows that Done saved
        // it.
        SwordcoreClient.swordConfig.addedPing = 7;
        screen().clickWidget("Done");
        assertSame(first, screen());
        assertEquals(7, saved().get("addedPing").getAsInt());
        SwordcoreClient.swordConfig.addedPing = 9;
        // Pressing the key coded 41 leaves no screen open and still saves the config.
        mc.pressKey(41, true);
        assertNull(screen());
        assertEquals(9, saved().get("addedPing").getAsInt());
    }

    @Test
    void everyPageOpensFromItsButtonTheTwoPanelsByRightClickAndBackReturns() {
        tap(13);
        ticks(1);
        assertFalse(anyMissing());
        String[][] pages = {{"Combat...", "Free Hitting"}, {"Movement Sync...", "Air Gate"}, {"Movement Resist...", "Bubble Escape"},
                {"S Tapping", "S Tap Length"}, {"Utility / Other...", "Chat Logs"}};
        for (String[] page : pages) {
            screen().clickWidget(page[0]);
            assertNotNull(screen().widget(page[1]), page[0]);
            assertFalse(anyMissing(), page[0]);
            screen().clickWidget("Back");
            assertNotNull(screen().widget("Preset"));
        }
        for (String[] panel : new String[][]{{"Movement Sync...", "Air Gate"}, {"Movement Resist...", "Bubble Escape"}}) {
            AbstractWidget button = screen().widget(panel[0]);
            // A right-click (button 1) 40 px above the button, 4 px in from its left edge, must
            // open the same page its left-click does.
            screen().click(button.getX() + 4, button.getY() - 40, 1);
            assertNotNull(screen().widget(panel[1]), panel[0]);
            screen().clickWidget("Back");
        }
    }

    /**
     * Entries without ':' are pages opened from the main page; "label:key" is a toggle, cycle button or number field
     * there and the JSON key it must change and save. Number fields take a typed digit, then ignore a typed letter.
     */
    @Test
    void everyControlChangesAndSavesItsSettingAndThePresetLabelFollows() throws Exception {
        tap(13);
        ticks(1);
        // One click on Preset moves to Light and saves LIGHT; turning Swordcore off shows Custom,
        // and turning it back on shows Light again, so the label follows the settings rather than
        // the clicks.
        screen().clickWidget("Preset");
        assertTrue(label("Preset").endsWith("Light"));
        assertEquals("LIGHT", saved().get("preset").getAsString());
        screen().clickWidget("Swordcore");
        assertTrue(label("Preset").endsWith("Custom"));
        screen().clickWidget("Swordcore");
        assertTrue(label("Preset").endsWith("Light"));
        for (String premium : new String[]{"Visual Effects", "Sound Effects"}) {
            screen().clickWidget(premium);
            assertTrue(label(premium).endsWith("ON"));
        }
        assertTrue(saved().get("visualEffects").getAsBoolean() && saved().get("soundEffects").getAsBoolean());
        String[] controls = {"Swordcore:enabled", "SmartSword:smartSword",
                "Combat...", "Shield Disable:shieldDisable", "Mode:shieldDisableMode", "Free Hitting:freeHitting", "Added Ping:addedPing",
                "Movement Sync...", "Movement Syncing:movementSyncing", "Jump Following:jumpFollowingMode",
                "Jump Respects Resist:jumpFollowingRespectsResist", "NEUTRAL MODE:neutralMode", "Movement Equalizer:movementEqualizer",
                "Air Gate:airGate", "No S During Aggro Jump:preventBackDuringAggressiveJump", "Equalizer Range:movementEqualizerRange",
                "Sync Inner Range:movementSyncInnerRange",
                "Movement Resist...", "Movement Resisting:movementResisting", "Bubble Escape:movementResistEscape",
                "Sprint Hit Follow Through:sprintHitFollowThroughMode", "Sprint Jump Delay:sprintHitJumpDelay", "Resist Range:movementResistingRange",
                "S Tapping", "S Tapping:sTapping", "S Tap Length:sTapLength",
                "Utility / Other...", "Chat Logs:chatLogs", "Auto WTap / Autosprint:autoWTapAutosprint", "Jump Resetting:jumpResetting",
                "Combo Counter:comboCounter", "Visual Tinting:visualTinting", "Target Range:targetRange"};
        for (String control : controls) {
            String[] parts = control.split(":");
            // A page entry first goes Back and then opens that page, so the controls listed after
            // it are looked up there.
            if (parts.length == 1) {
                screen().clickWidget("Back");
                screen().clickWidget(control);
                continue;
            }
            JsonElement before = saved().get(parts[1]);
            String labelBefore = label(parts[0]);
            // Number fields are EditBoxes: a typed digit must change the saved value, and a typed
            // letter after it must leave that value as it was.
            if (screen().widget(parts[0]) instanceof EditBox) {
                screen().clickWidget(parts[0]);
                mc.typeChar('5');
                JsonElement typed = saved().get(parts[1]);
                assertNotEquals(before, typed, control);
                mc.typeChar('x');
                assertEquals(typed, saved().get(parts[1]), control);
            } else {
                // Any other control must change its saved value and its label with a single click.
                screen().clickWidget(parts[0]);
                assertNotEquals(before, saved().get(parts[1]), control);
                assertNotEquals(labelBefore, label(parts[0]), control);
            }
        }
        screen().clickWidget("Back");
        // With every control changed from the Light values, the label and the saved preset both
        // become CUSTOM.
        assertTrue(label("Preset").endsWith("Custom"));
        assertEquals("CUSTOM", saved().get("preset").getAsString());
    }

    @Test
    void guiScaleIsCappedAtTwoWhileTheScreenIsOpenAndRestoredAfter() {
        assertEquals(3, mc.getWindow().getGuiScale());
        tap(13);
        ticks(1);
        assertEquals(2, mc.getWindow().getGuiScale());
        // A scaled width of 640 at scale 2 means a 1280-pixel-wide window.
        assertEquals(640, screen().width);
        screen().clickWidget("Done");
        assertEquals(3, mc.getWindow().getGuiScale());
    }

    @Test
    void aHoveredButtonSpringsOnlyOnTheConfigScreenWithAnimationsOn() throws Exception {
        tap(13);
        ticks(1);
        AbstractWidget combat = screen().widget("Combat");
        // On the hovered Combat button the drawn sprite width differs from the widget width; with
        // animations off, the two are equal.
        assertNotEquals(combat.getWidth(), drawnWidth(combat));
        SwordcoreClient.swordConfig.buttonAnimations = false;
        assertEquals(combat.getWidth(), drawnWidth(combat));
        SwordcoreClient.swordConfig.buttonAnimations = true;
        // With a null parent this opens a vanilla link confirmation, whose Yes button must not
        // spring even with animations on.
        ConfirmLinkScreen.confirmLinkNow(null, URI.create("https://example.com"));
        AbstractWidget yes = screen().widget("Yes");
        assertEquals(yes.getWidth(), drawnWidth(yes));
    }

    /** The width of the button's sprite in the second of two frames 20 ms apart with the pointer on it. */
    static float drawnWidth(AbstractWidget button) throws Exception {
        // The first frame starts the hover and the second, drawn after 20 more ms, is the one
        // measured, so the spring has had time to move.
        float width = 0;
        for (int frame = 0; frame < 2; frame++) {
            Thread.sleep(20);
            // x1 + x2 is twice the sprite's centre, so subtracting 2 * getX + width gives twice
            // its offset from the widget's centre; under 1 means centred within half a pixel. The
            // first centred sprite is used, and orElseThrow fails the test if none is drawn.
            width = mc.renderFrame(button.getX() + 2, button.getY() + 2).draws.stream()
                    .filter(draw -> draw.kind().equals("sprite") && Math.abs(draw.x1() + draw.x2() - 2 * button.getX() - button.getWidth()) < 1
                            && Math.abs(draw.y1() + draw.y2() - 2 * button.getY() - button.getHeight()) < 1)
                    .map(draw -> draw.x2() - draw.x1()).findFirst().orElseThrow();
        }
        return width;
    }
}
