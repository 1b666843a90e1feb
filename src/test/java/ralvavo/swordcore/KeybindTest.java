/*
 * Rebinds each Swordcore key mapping to its own keyboard code, taps it, and checks the outcome
 * through saved(), which reads the file on disk. A tap must add one chat line, play the toggle
 * sound and change the saved value. The range keys are then checked with and without key 228 held.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import org.junit.jupiter.api.Test;

/** Job 8: each Swordcore key (F8 is in PresetTest) changes its setting, logs to chat, plays the toggle sound and saves. */
class KeybindTest extends GameTest {
    /**
     * Reads the value back from the JSON on disk, so a change that is made but not saved fails the
     * test.
     */
    static JsonElement saved(String key) throws Exception {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject().get(key);
    }

    /** Taps the key between ticks, then checks one more chat line and the toggle sound. */
    static void tapLogged(int code) {
        // The chat size is recorded and the sound log cleared first, so only this tap's line and
        // sound are checked.
        int lines = mc.player.chat.size();
        mc.getSoundManager().log.clear();
        tap(code);
        ticks(1);
        assertEquals(lines + 1, mc.player.chat.size());
        assertTrue(sounds().startsWith("minecraft:entity.baby_nautilus.swim"));
    }

    @Test
    void eachKeyChangesItsSettingLogsSoundsAndSaves() throws Exception {
        ticks(1);
        String[] keys = {"cycle_jump_following:jumpFollowingMode", "cycle_neutral_mode:neutralMode", "toggle_s_tapping:sTapping",
                "toggle_free_hitting:freeHitting", "toggle_swordcore:enabled"};
        // Pre-incremented, so the five mappings get codes 101 to 105.
        int code = 100;
        for (String entry : keys) {
            String[] parts = entry.split(":");
            KeyMapping key = mc.options.allKeys().stream().filter(k -> k.getName().equals("key.swordcore." + parts[0])).findFirst().orElseThrow();
            key.setKey(InputConstants.Type.KEYBOARD.getOrCreate(++code));
            JsonElement before = saved(parts[1]);
            tapLogged(code);
            assertNotEquals(before, saved(parts[1]), entry);
        }
        // With 228 not held, a tap of 46 and a tap of 45 leave the saved range at 3.6.
        tap(46);
        tap(45);
        ticks(1);
        assertEquals(3.6f, saved("movementResistingRange").getAsFloat());
        // With 228 held, each 46 tap adds 0.1 and each 45 tap takes 0.1 off: 3.6 to 3.7 to 3.8,
        // then back to 3.7.
        mc.pressKey(228, true);
        tapLogged(46);
        tapLogged(46);
        assertEquals(3.8f, saved("movementResistingRange").getAsFloat());
        tapLogged(45);
        assertEquals(3.7f, saved("movementResistingRange").getAsFloat());
        assertTrue(chat().contains("Movement Resist range decreased to 3.7"));
    }
}
