/*
 * Covers the resist band: with a target 3.6 ahead and off cooldown, a held W is released, with one
 * chat notice, one sound and a ring of particles. W goes through while sneaking, while the target
 * is on cooldown and while it faces away. With movementResistEscape on, back is pressed instead.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.Test;

/** Job 14: walking at a target off cooldown inside the resist band. */
class MovementResistTest extends GameTest {
    static final int W = 26, SHIFT = 225;

    @Test
    void wTowardATargetOffCooldownIsReleasedWithNoticeSoundAndRing() {
        // 3.6 is the eye distance the test treats as inside the band.
        target(3.6);
        mc.pressKey(W, true);
        ticks(4);
        assertFalse(mc.options.keyUp.isDown());
        assertFalse(player.isSprinting());
        // Split with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of matches, even at the end of the text; exactly one notice comes in four ticks
        // of held W.
        assertEquals(1, chat().split("Stopped moving towards target", -1).length - 1);
        assertEquals(1, sounds().split("minecraft:weather.end_flash", -1).length - 1);
        // At least 36 ring particles.
        assertTrue(mc.level.particles.stream().filter(p -> p instanceof MovementResistParticle).count() >= 36);
    }

    @Test
    void sneakCooldownAndTurnedAwayTargetLetWThroughAndBubbleEscapePressesBack() {
        target(3.6);
        mc.pressKey(SHIFT, true);
        mc.pressKey(W, true);
        ticks(2);
        assertTrue(mc.options.keyUp.isDown());
        mc.pressKey(SHIFT, false);
        // The opponent's swing puts it on cooldown: W goes through for two ticks, then is held
        // back again ten ticks later.
        opponent.swing(InteractionHand.MAIN_HAND);
        ticks(2);
        assertTrue(mc.options.keyUp.isDown());
        ticks(10);
        assertFalse(mc.options.keyUp.isDown());
        // Yaw 0 turns the opponent away, and W goes through again.
        opponent.setYRot(0);
        ticks(1);
        assertTrue(mc.options.keyUp.isDown());
        mc.pressKey(W, false);
        // Facing the player again, 3.5 ahead, with W released: nothing is pressed until
        // movementResistEscape is on, and then back is pressed on the next tick.
        opponent.setYRot(180);
        opponent.moveTo(0.5, 64, 3.5);
        ticks(1);
        assertFalse(mc.options.keyDown.isDown());
        SwordcoreClient.swordConfig.movementResistEscape = true;
        ticks(1);
        assertTrue(mc.options.keyDown.isDown());
        assertFalse(mc.options.keyUp.isDown());
    }
}
