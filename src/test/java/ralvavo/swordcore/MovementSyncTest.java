/*
 * Moves the opponent along z one tick at a time and checks the keys the mod presses in answer. An
 * approaching target makes it hold back. A retreating target in AGGRESSIVE mode is followed with
 * forward, sprint and jump, except while the player is airborne. A sprinting target in the air
 * brings a parry setup, and a target on cooldown is approached. Repeated retreats flip the neutral
 * adapter to PASSIVE, and an approach flips it back.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.Test;

/** Job 15: movement sync against an approaching, retreating or cooling-down target. */
class MovementSyncTest extends GameTest {
    static SwordcoreConfig cfg() {
        return SwordcoreClient.swordConfig;
    }

    /** The opponent steps dz along z, then a tick. */
    void step(double dz) {
        // Only z changes, so the mod sees dz per tick: negative is an approach, positive a
        // retreat.
        opponent.setPos(opponent.getX(), opponent.getY(), opponent.getZ() + dz);
        mc.tick();
    }

    static int count(String text, String part) {
        // Split with limit -1 keeps the trailing empty part, so length minus one counts matches
        // even at the end of the text.
        return text.split(part, -1).length - 1;
    }

    @Test
    void approachingTargetHoldsBack() {
        // From 5.0 ahead, one 0.2 step closer is enough to press back and not forward.
        target(5.0);
        step(-0.2);
        assertTrue(mc.options.keyDown.isDown());
        assertFalse(mc.options.keyUp.isDown());
    }

    @Test
    void retreatingTargetInAggressiveNeutralIsFollowedWithAJumpUnlessAirGated() {
        cfg().neutralMode = SwordcoreConfig.NeutralMode.AGGRESSIVE;
        target(4.0);
        step(0.2);
        assertTrue(mc.options.keyUp.isDown());
        assertTrue(mc.options.keySprint.isDown());
        assertTrue(mc.options.keyJump.isDown());
        assertFalse(player.onGround());
        // After 12 ticks the player is lifted to y 65 off the ground, and the opponent is put back
        // at 4.0 with a tick between, so the next retreat is checked with only the airborne state
        // changed.
        ticks(12);
        player.moveTo(0.5, 65, 0.5);
        player.setOnGround(false);
        opponent.moveTo(0.5, 64, 4.0);
        mc.tick();
        step(0.2);
        assertFalse(mc.options.keyUp.isDown());
        assertTrue(chat().contains("Air Gate stopped forward sync while airborne."));
    }

    @Test
    void sprintingAirborneTargetInEqualizerRangeGetsParrySetupInsteadOfBack() {
        target(4.0);
        // Airborne, sprinting and 4.3 ahead: its approach gets forward, where a grounded approach
        // got back.
        opponent.moveTo(0.5, 65, 4.3);
        opponent.setOnGround(false);
        opponent.setSprinting(true);
        step(-0.2);
        assertTrue(mc.options.keyUp.isDown());
        assertFalse(mc.options.keyDown.isDown());
        assertTrue(chat().contains("Parry Setup activated."));
        assertTrue(chat().contains("Neutralizing aerial aggressive target."));
        assertTrue(sounds().contains("minecraft:block.conduit.deactivate"));
    }

    @Test
    void targetOnCooldownIsApproachedWithSyncSoundOnceAndInnerRing() {
        target(4.0);
        // Cleared after target(), so the single count covers only the five cooldown ticks.
        mc.getSoundManager().log.clear();
        opponent.swing(InteractionHand.MAIN_HAND);
        ticks(5);
        assertTrue(mc.options.keyUp.isDown());
        assertEquals(1, count(sounds(), "minecraft:entity.creaking.activate"));
        assertTrue(mc.level.particles.stream().anyMatch(p -> p instanceof MovementSyncInnerParticle));
    }

    @Test
    void adaptableNeutralSwitchesToPassiveAfterRetreatsAndBackOnApproach() {
        // Jump following is off, so retreat steps change only the neutral adapter.
        cfg().jumpFollowingMode = SwordcoreConfig.JumpFollowingMode.OFF;
        target(4.5);
        step(0.2);
        // One 0.2 retreat does not switch the adapter; the second one does.
        assertFalse(chat().contains("Neutral adapter"));
        step(0.2);
        assertTrue(chat().contains("Neutral adapter switched to PASSIVE behavior."));
        assertTrue(sounds().contains("minecraft:entity.illusioner.prepare_mirror volume=1.0 pitch=1.0"));
        // One approach switches back to AGGRESSIVE, with the same sound at pitch 2.0 in place of
        // 1.0.
        step(-0.2);
        assertTrue(chat().contains("Neutral adapter switched to AGGRESSIVE behavior."));
        assertTrue(sounds().contains("minecraft:entity.illusioner.prepare_mirror volume=1.0 pitch=2.0"));
    }
}
