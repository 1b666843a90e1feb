/*
 * Writes raw text into the settings file, which each GameTest test starts by deleting and saving
 * afresh, then checks what SwordcoreConfig.load makes of it. A version 1 file is raised to the
 * current version with out-of-range, null and unknown values replaced, and text that is not JSON
 * falls back to a new config's values.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Job 3: the settings file a user edits is read and repaired by SwordcoreConfig.load. */
class ConfigFileTest extends GameTest {
    @Test
    void oldVersionsAreMigratedAndNullsAndNegativeRangesFixed() throws Exception {
        // The two jump booleans are the version 1 form that load folds into one jumpFollowingMode.
        Files.writeString(CONFIG, "{\"configVersion\": 1, \"movementResistingRange\": 4.1, \"movementSyncInnerRange\": -2,"
                + " \"jumpFollowing\": true, \"jumpFollowingNeutralBased\": true, \"theme\": null, \"webSwapMode\": \"NOPE\"}");
        SwordcoreConfig config = SwordcoreConfig.load();
        // The file's 4.1 comes back as 3.6, and its -2 inner range comes back as 0.
        assertEquals(3.6f, config.movementResistingRange);
        assertEquals(0.0f, config.movementSyncInnerRange);
        assertEquals(SwordcoreConfig.JumpFollowingMode.NEUTRAL_BASED, config.jumpFollowingMode);
        assertEquals(SwordcoreTheme.ORIGINAL, config.theme);
        assertEquals(SwordcoreConfig.WebSwapMode.RCLICK, config.webSwapMode);
        assertEquals(35, config.configVersion);
    }

    @Test
    void anUnreadableFileGivesDefaults() throws Exception {
        Files.writeString(CONFIG, "{ this is not json");
        SwordcoreConfig config = SwordcoreConfig.load();
        // Compared with a freshly constructed config rather than a literal, so the test keeps
        // passing if the default changes.
        assertEquals(new SwordcoreConfig().movementResistingRange, config.movementResistingRange);
        assertEquals(SwordcoreConfig.Preset.ADAPTABLE, config.preset);
    }
}
