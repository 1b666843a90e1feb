/*
 * Checks jump assist in two modes. CUSTOM presses jump, forward and sprint when a jumping target
 * peaks, and two ticks after a sprint hit. NEUTRAL_AWARE jumps after a target backing off at 0.1
 * per tick, only in AGGRESSIVE neutral mode, with the next jump coming ten ticks after the first.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 16: jump assist, CUSTOM (crit jump, sprint-hit follow-through) and NEUTRAL_AWARE. */
class MovementJumpAssistTest extends GameTest {
    @Test
    void customCritJumpIsPressedWhenTheTargetReachesItsJumpApex() {
        // A target 4.0 ahead jumps; jump stays up for six ticks and is pressed on the seventh, by
        // which time the player is off the ground.
        target(4.0);
        opponent.jumpFromGround();
        for (int i = 0; i < 6; i++) {
            mc.tick();
            assertFalse(mc.options.keyJump.isDown(), "tick " + i);
        }
        mc.tick();
        assertTrue(mc.options.keyJump.isDown());
        assertTrue(mc.options.keyUp.isDown());
        assertTrue(mc.options.keySprint.isDown());
        assertFalse(player.onGround());
    }

    @Test
    void customSprintHitIsFollowedThroughWithAJumpTwoTicksLater() {
        // Placed directly instead of through target(), and W is held for 15 ticks so the player is
        // sprinting before the click.
        opponent.moveTo(0.5, 64, 3.3);
        mc.pressKey(26, true);
        ticks(15);
        assertTrue(player.isSprinting());
        mc.pressMouse(0, true);
        mc.pressMouse(0, false);
        mc.tick();
        assertEquals(1, player.attacks.size());
        assertTrue(player.attacks.get(0).sprint());
        // Not yet on the first tick after the hit; only on the second.
        mc.tick();
        assertFalse(mc.options.keyJump.isDown());
        mc.tick();
        assertTrue(mc.options.keyJump.isDown());
        assertTrue(mc.options.keyUp.isDown() && mc.options.keySprint.isDown());
    }

    @Test
    void neutralAwareJumpsAfterARetreatingTargetOnceInTenTicksAndOnlyWhenAggressive() {
        SwordcoreConfig cfg = SwordcoreClient.swordConfig;
        cfg.jumpAssistMode = SwordcoreConfig.JumpAssistMode.NEUTRAL_AWARE;
        cfg.neutralMode = SwordcoreConfig.NeutralMode.PASSIVE;
        target(4.0);
        // In PASSIVE mode a retreat does not bring a jump.
        step();
        assertFalse(mc.options.keyJump.isDown());
        cfg.neutralMode = SwordcoreConfig.NeutralMode.AGGRESSIVE;
        step();
        assertTrue(mc.options.keyJump.isDown());
        assertTrue(mc.options.keyUp.isDown() && mc.options.keySprint.isDown());
        // Counts jumps over the ten steps after the first one.
        int jumps = 0;
        for (int i = 0; i < 10; i++) {
            jumps += step() ? 1 : 0;
        }
        assertEquals(1, jumps);
        // The single extra jump falls on the tenth step, so the two jumps come ten ticks apart.
        assertTrue(mc.options.keyJump.isDown());
    }

    /** The player back on the ground, the opponent 0.1 further away, a tick; whether jump is down. */
    boolean step() {
        // The player is put back at rest on the ground each step, so the previous jump cannot keep
        // the player airborne and block the next one.
        player.moveTo(0.5, 64, 0.5);
        player.setDeltaMovement(0, 0, 0);
        player.setOnGround(true);
        opponent.setPos(0.5, 64, opponent.getZ() + 0.1);
        mc.tick();
        return mc.options.keyJump.isDown();
    }
}
