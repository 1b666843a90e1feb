/*
 * Checks the preset key, tapped as code 65: each tap moves to the next preset in a fixed order,
 * plays that preset's sound, saves the choice to the config file and leaves settings that preset
 * detection maps back to that preset. detected() forces the label to CUSTOM, then taps free
 * hitting's key twice so that detection runs again on the settings. The cycle starts from
 * ADAPTABLE and ends back at LIGHT, where three settings that ADAPTABLE turns on must be off
 * again.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import org.junit.jupiter.api.Test;
import ralvavo.swordcore.SwordcoreConfig.Preset;

/** Job 9, started by F8 (job 8's preset key), and preset detection seen through a setting changed by a key. */
class PresetTest extends GameTest {
    /** With the label cleared to CUSTOM, the free hitting key changes a setting (CUSTOM) and changes it back: the detected preset. */
    static Preset detected() {
        SwordcoreClient.swordConfig.preset = Preset.CUSTOM;
        // The first tap changes a setting, so detection must give CUSTOM; the second tap restores
        // it, so detection sees the settings as they were.
        tap(100);
        ticks(1);
        assertEquals(Preset.CUSTOM, SwordcoreClient.swordConfig.preset);
        tap(100);
        ticks(1);
        return SwordcoreClient.swordConfig.preset;
    }

    @Test
    void f8AppliesEachPresetInTurnSavedDetectedAsItselfWithItsSound() {
        // Free hitting's key is found by its name suffix and bound to code 100, the key detected()
        // taps.
        KeyMapping freeHitting = mc.options.allKeys().stream().filter(k -> k.getName().endsWith("toggle_free_hitting")).findFirst().orElseThrow();
        freeHitting.setKey(InputConstants.Type.KEYBOARD.getOrCreate(100));
        assertEquals(Preset.ADAPTABLE, detected());
        String[][] steps = {{"LIGHT", "block.note_block.harp"}, {"PASSIVE", "block.note_block.flute"}, {"AGGRESSIVE", "entity.iron_golem.attack"},
                {"PASSIVE_PLUS_PLUS", "block.enchantment_table.use"}, {"DIA_SMP", "block.anvil.use"}, {"DIA_SMP_PLUS_PLUS", "entity.warden.sonic_boom"},
                {"ADAPTABLE", "block.amethyst_block.chime"}, {"LIGHT", "block.note_block.harp"}};
        for (String[] step : steps) {
            mc.getSoundManager().log.clear();
            tap(65);
            ticks(1);
            // A prefix match is used because other sounds may follow in the log; step[0] names the
            // preset in a failure.
            assertTrue(sounds().startsWith("minecraft:" + step[1]), step[0]);
            // Reloading from disk proves the preset was saved, not only set in memory.
            SwordcoreClient.swordConfig = SwordcoreConfig.load();
            assertEquals(Preset.valueOf(step[0]), SwordcoreClient.swordConfig.preset);
            assertEquals(Preset.valueOf(step[0]), detected());
            if (step[0].equals("ADAPTABLE")) {
                assertTrue(SwordcoreClient.swordConfig.webswapping && SwordcoreClient.swordConfig.autoExtinguish && SwordcoreClient.swordConfig.enhancedTrapping);
            }
        }
        assertFalse(SwordcoreClient.swordConfig.webswapping || SwordcoreClient.swordConfig.autoExtinguish || SwordcoreClient.swordConfig.enhancedTrapping);
    }
}
