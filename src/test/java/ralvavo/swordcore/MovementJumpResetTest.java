/*
 * Hurts the player with a damage source whose entity is the opponent, then watches the jump key. A
 * player attack while grounded brings a one-tick jump on the next tick, and one taken in the air
 * brings a jump on the tick after landing. Fall damage, or jumpResetting off, brings none.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import org.junit.jupiter.api.Test;

/** Job 18: damage from a player makes the mod jump on the next ground tick. */
class MovementJumpResetTest extends GameTest {
    /**
     * Zeroing invulnerableTime lets hurts in quick succession all land.
     */
    void hurt(ResourceKey<DamageSource> type) {
        player.invulnerableTime = 0;
        player.hurt(new DamageSource(type, opponent), 2.0F);
    }

    @Test
    void hitByAPlayerJumpsOnTheNextTick() {
        ticks(2);
        hurt(DamageTypes.PLAYER_ATTACK);
        mc.tick();
        assertTrue(mc.options.keyJump.isDown());
        assertFalse(player.onGround());
        // Jump is held for one tick only.
        mc.tick();
        assertFalse(mc.options.keyJump.isDown());
    }

    @Test
    void airborneHitJumpsOnLandingWhileFallDamageOrTheSettingOffDoNot() {
        ticks(2);
        // The player is set just above the ground and falling, so the hit comes while airborne and
        // landing follows on the next tick.
        player.moveTo(0.5, 64.05, 0.5);
        player.setOnGround(false);
        player.setDeltaMovement(0, -0.1, 0);
        hurt(DamageTypes.PLAYER_ATTACK);
        mc.tick();
        // No jump on the landing tick itself; it comes one tick later.
        assertFalse(mc.options.keyJump.isDown());
        assertTrue(player.onGround());
        mc.tick();
        assertTrue(mc.options.keyJump.isDown());
        // 30 ticks pass, so the fall-damage check does not start from a jump still in progress.
        ticks(30);
        hurt(DamageTypes.FALL);
        ticks(3);
        assertFalse(mc.options.keyJump.isDown());
        SwordcoreClient.swordConfig.jumpResetting = false;
        hurt(DamageTypes.PLAYER_ATTACK);
        mc.tick();
        assertFalse(mc.options.keyJump.isDown());
    }
}
