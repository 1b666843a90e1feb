/*
 * Holds W and checks that sprint is pressed and the player sprints. Sprint is let go while shift
 * is held, pressed again once shift is released, let go when W is released, and not pressed at all
 * with autoWTapAutosprint off.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 19: auto W-tap / autosprint holds sprint while forward is held. */
class MovementAutoSprintTest extends GameTest {
    /**
     * W and left shift as SDL scancodes.
     */
    static final int W = 26, SHIFT = 225;

    @Test
    void holdingForwardHoldsSprint() {
        mc.pressKey(W, true);
        mc.tick();
        assertTrue(mc.options.keySprint.isDown());
        assertTrue(player.isSprinting());
    }

    @Test
    void sprintIsLetGoOnSneakOnReleaseOfForwardAndWithTheSettingOff() {
        mc.pressKey(W, true);
        mc.pressKey(SHIFT, true);
        // Shift is pressed together with W, so sprint is never taken up in the first place.
        ticks(2);
        assertFalse(mc.options.keySprint.isDown());
        assertFalse(player.isSprinting());
        mc.pressKey(SHIFT, false);
        ticks(2);
        assertTrue(mc.options.keySprint.isDown());
        mc.pressKey(W, false);
        mc.tick();
        assertFalse(mc.options.keySprint.isDown());
        // Turned off directly in memory; W is pressed anew after its release, so the check sees a
        // fresh press and not a leftover.
        SwordcoreClient.swordConfig.autoWTapAutosprint = false;
        mc.pressKey(W, true);
        ticks(2);
        assertFalse(mc.options.keySprint.isDown());
    }
}
