/*
 * Drives the test client through the attack button and checks what the mod does with it. Each test
 * sets the held item, view direction or a config toggle, presses or clicks, and advances ticks. It
 * then reads the attacks recorded on the player, the swing and attack-strength state, or the block
 * under the player.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Jobs 10-12: SmartSword hits, air-swing prevention and no weapon mining, from the attack button. */
class CombatAttackTest extends CombatTest {
    /**
     * This is the block a player looking straight down (xRot 90) targets in the mining tests.
     */
    static final BlockPos FLOOR = new BlockPos(0, 63, 0);

    /**
     * Leaves the player airborne and falling with a positive fall distance for one tick, the state
     * a critical hit needs. The mod's hit, if any, lands during that tick.
     */
    void fall() {
        player.setOnGround(false);
        player.fallDistance = 1;
        player.setDeltaMovement(0, -0.2, 0);
        mc.tick();
    }

    @Test
    void smartSwordHitsOnlyWhenReadyAndTheHitTypeIsAllowed() {
        face();
        mc.pressMouse(0, true);
        ticks(20); // the click's own hit; then charged on the ground: no allowed hit type (sweep off)
        assertEquals(1, player.attacks.size());
        // The first fall comes after a full charge, so the mod adds a critical hit.
        fall();
        assertEquals(2, player.attacks.size());
        assertTrue(player.attacks.get(1).critical());
        // The second fall comes right after that hit, with the attack still recharging, so no
        // third attack appears.
        fall(); // not charged again yet
        assertEquals(2, player.attacks.size());
    }

    @Test
    void sprintHitsFollowTheirToggleAndFastModeFiresBeforeFullCharge() {
        face();
        mc.pressKey(26, true); // W, autosprint
        mc.pressMouse(0, true);
        untilAttacks(2);
        assertTrue(player.attacks.get(1).sprint());
        assertEquals(1.0F, player.attacks.get(1).strength());
        // In FAST mode the next sprint hit fires as soon as strength passes 0.9, so it lands below
        // a full 1.0 charge.
        config().sprintHitMode = SwordcoreConfig.SprintHitMode.FAST;
        untilAttacks(3);
        assertTrue(player.attacks.get(2).sprint() && player.attacks.get(2).strength() < 1.0F);
        config().smartSwordSprintHits = false;
        // Thirty ticks is more than a full recharge, so staying at three attacks shows the toggle
        // stops the mod's sprint hits.
        ticks(30);
        assertEquals(3, player.attacks.size());
    }

    @Test
    void sweepHitsOnlyWhenEnabledOnAMobToo() {
        // The opponent is moved out of reach, so the mob two blocks ahead is the only entity in
        // range.
        opponent.moveTo(0.5, 64, -20);
        Mob mob = new Mob(mc.level);
        mob.moveTo(0.5, 64, 2);
        mob.setHealth(1000);
        mc.level.addFreshEntity(mob);
        ticks(15);
        mc.pressMouse(0, true);
        ticks(20);
        assertEquals(1, player.attacks.size());
        config().smartSwordSweepHits = true;
        // The charge is already full from the earlier ticks, so the sweep hit comes on the very
        // next tick after the toggle.
        mc.tick();
        assertEquals(2, player.attacks.size());
        assertSame(mob, player.attacks.get(1).target());
        assertTrue(player.attacks.get(1).sweep());
    }

    @Test
    void aClickIntoAirStartsNoAttackUnlessFreeHittingIsOn() {
        player.setYRot(180); // away from the opponent: nothing in reach
        ticks(15);
        click();
        assertFalse(player.isSwinging());
        // A strength still at 1.0 shows no attack was sent, since any attack would restart the
        // charge.
        assertEquals(1.0F, player.getAttackStrengthScale(0));
        config().freeHitting = true;
        click();
        assertTrue(player.isSwinging());
        assertTrue(player.getAttackStrengthScale(0) < 0.1F);
    }

    @Test
    void aTridentNeverCountsAsAnAirSwing() {
        // Slot 0 holds the item that the other tests swing and mine with, so the trident becomes
        // the held item.
        player.getInventory().setItem(0, new ItemStack(Items.TRIDENT));
        player.setYRot(180);
        click();
        assertTrue(player.isSwinging());
    }

    @Test
    void holdingTheSwordOnABlockDoesNotMineIt() {
        player.setXRot(90); // the stone under the player
        mc.pressMouse(0, true);
        ticks(15);
        assertSame(Blocks.STONE, mc.level.getBlockState(FLOOR).getBlock());
        assertFalse(mc.gameMode.isDestroying());
    }

    @Test
    void anAxeOnWoodAndASwordOnACobwebUnderfootStillMine() {
        player.setXRot(90);
        mine(Items.DIAMOND_AXE, Blocks.OAK_LOG);
        mine(Items.DIAMOND_SWORD, Blocks.COBWEB);
    }

    /**
     * Places the block at FLOOR, holds the button for 15 ticks and releases it, then expects air
     * there. The message names the block that failed.
     */
    void mine(Item item, Block block) {
        player.getInventory().setItem(0, new ItemStack(item));
        mc.level.setBlock(FLOOR, block.defaultBlockState());
        mc.pressMouse(0, true);
        ticks(15);
        mc.pressMouse(0, false);
        assertTrue(mc.level.getBlockState(FLOOR).isAir(), block + " mined");
    }
}
