/*
 * Runs each SwapController planner in the test world. Before each test, an attack click makes the
 * opponent the target; then the test turns one feature on, places blocks, fills hotbar slots and
 * aims with look. It then ticks the client and checks the selected slot, the blocks in the world,
 * the chat lines and the logged sounds. Several tests follow the same pattern: the first tick
 * switches to the item's slot and places, the next takes the fluid back, and the third returns to
 * slot 0. Feature flags are set on cfg, the config the running controller reads.
 */
package ralvavo.swordcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 23: each planner of SwapController from the use input of the client to its result in the world. */
class SwapControllerTest extends GameTest {
    /**
     * Read in lockOn before each test, so it is the config object that is current once the setup
     * has run.
     */
    SwordcoreConfig cfg;

    /** The opponent becomes the target as in play: an attack click with it under the crosshair. */
    @BeforeEach
    void lockOn() {
        mc.pressMouse(0, true);
        mc.pressMouse(0, false);
        ticks(4); // and the use delay left by an earlier test runs out
        // The logs are cleared after the attack click and the ticks, so the checks see only what
        // this test caused.
        player.chat.clear();
        mc.getSoundManager().log.clear();
        cfg = SwordcoreClient.swordConfig;
    }

    static void look(double x, double y, double z) {
        Vec3 d = new Vec3(x, y, z).subtract(mc.player.getEyePosition());
        // The yaw comes from atan2(-dx, dz), so a point straight along +z gives yaw 0; the pitch
        // is the negated elevation, so a point below the eyes gives a positive pitch, which looks
        // down.
        mc.player.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        mc.player.setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
    }

    static void give(int slot, Item item) {
        mc.player.getInventory().setItem(slot, new ItemStack(item));
    }

    static void set(int x, int y, int z, Block block) {
        mc.level.setBlock(new BlockPos(x, y, z), block.defaultBlockState());
    }

    static boolean at(int x, int y, int z, Block block) {
        return mc.level.getBlockState(new BlockPos(x, y, z)).is(block);
    }

    static int slot() {
        return mc.player.getInventory().getSelectedSlot();
    }

    /**
     * Sets the player burning for 200 ticks with a water bucket in slot 1 and aims down at block
     * 0,64,0; two tests share this setup.
     */
    static void extinguishScene() {
        SwordcoreClient.swordConfig.autoExtinguish = true;
        mc.player.remainingFireTicks = 200;
        give(1, Items.WATER_BUCKET);
        look(0.5, 64, 0.5);
    }

    @Test
    void autoExtinguishPlacesWaterInThePlayersCellAndTakesItBack() {
        // In order: water placed and slot 1 chosen, with its chat line and sound; on the next tick
        // the water is back in the bucket; on the tick after that, slot 0 again.
        extinguishScene();
        ticks(1);
        assertEquals(1, slot());
        assertTrue(at(0, 64, 0, Blocks.WATER));
        assertTrue(chat().contains("Auto Extinguish: placing water."));
        assertTrue(sounds().contains("swordcore:bucket_swap volume=1.0 pitch=0.65"), sounds());
        ticks(1);
        assertTrue(at(0, 64, 0, Blocks.AIR));
        assertTrue(player.getInventory().getItem(1).is(Items.WATER_BUCKET));
        assertTrue(chat().contains("Auto Extinguish: recovering water."));
        ticks(1);
        assertEquals(0, slot());
    }

    @Test
    void webEscapeOnHeldUsePutsWaterOnTheWebAndHoldsTheVanillaUse() {
        cfg.webEscape = true;
        set(0, 64, 0, Blocks.COBWEB);
        give(1, Items.WATER_BUCKET);
        // The web is at 0,64,0, and aiming at 65 puts the water in the cell above it.
        look(0.5, 65, 0.5);
        ticks(2);
        assertEquals(0, slot()); // RCLICK mode: nothing without the use key
        mc.pressMouse(1, true);
        ticks(1);
        assertEquals(1, slot());
        // still there: the vanilla use of the click would have taken it back into the emptied bucket
        assertTrue(at(0, 65, 0, Blocks.WATER));
        assertTrue(chat().contains("Web Escape: using water."));
        assertTrue(sounds().contains("pitch=0.8"));
        ticks(1);
        assertEquals(0, slot());
        mc.pressMouse(1, false);
    }

    @Test
    void bswapObbyPutsWaterBesideLavaNearTheTargetAndTakesItBack() {
        cfg.bswapObby = true;
        cfg.bswapObbyMode = SwordcoreConfig.BucketSwapMode.AUTO;
        // Lava that is flowing, not a source, is made from the fluid state's legacy block.
        mc.level.setBlock(new BlockPos(1, 64, 4), Fluids.FLOWING_LAVA.defaultFluidState().createLegacyBlock());
        give(1, Items.WATER_BUCKET);
        look(1.5, 64, 3.5);
        ticks(1);
        assertEquals(1, slot());
        // The water goes beside the lava at 1,64,4, in the next cell toward the player.
        assertTrue(at(1, 64, 3, Blocks.WATER));
        assertTrue(chat().contains("Bswap Obby: placing water beside lava."));
        assertTrue(sounds().contains("pitch=0.95"));
        ticks(1);
        assertTrue(at(1, 64, 3, Blocks.AIR));
        assertTrue(chat().contains("Bswap Obby: recovering water."));
        ticks(1);
        assertEquals(0, slot());
    }

    @Test
    void legOpeningPutsATriggerUnderAHeadWebbedTargetAndStopsPlanningWhenOneIsThere() {
        // The head-height web at 0,65,3 is what Leg Opening reacts to; the button goes into the
        // cell below it.
        cfg.enhancedTrapping = cfg.webswapping = cfg.waterRecycle = true;
        cfg.webSwapMode = SwordcoreConfig.WebSwapMode.AUTO;
        cfg.waterRecycleMode = SwordcoreConfig.BucketSwapMode.AUTO;
        set(0, 65, 3, Blocks.COBWEB);
        set(0, 64, 2, Blocks.WATER); // on the view ray, for Water Recycle
        give(1, Items.STONE_BUTTON);
        give(2, Items.BUCKET);
        look(0.5, 64, 3.1);
        ticks(1);
        assertEquals(1, slot());
        assertTrue(at(0, 64, 3, Blocks.STONE_BUTTON));
        assertTrue(chat().contains("Leg Opening: placing a leg trap."));
        assertTrue(sounds().contains("minecraft:block.bubble_column.bubble_pop volume=1.0 pitch=0.5"), sounds());
        // Eight ticks on, the slot is 0 and the water on the view ray is still there: Water
        // Recycle has not taken it while the trigger is in place.
        ticks(8);
        assertEquals(0, slot());
        assertTrue(at(0, 64, 2, Blocks.WATER));
    }

    @Test
    void webLavaPutsLavaOnAWebbedTargetAndTakesItBack() {
        cfg.webLava = true;
        cfg.webLavaMode = SwordcoreConfig.BucketSwapMode.AUTO;
        set(0, 64, 3, Blocks.COBWEB);
        give(1, Items.LAVA_BUCKET);
        // A cobweb in the hotbar keeps Web Lava off its fallback path, which the next test takes
        // by leaving it out.
        give(2, Items.COBWEB);
        look(0.5, 65, 3.1);
        ticks(1);
        assertEquals(1, slot());
        // The lava goes into the cell above the web at 0,64,3.
        assertTrue(at(0, 65, 3, Blocks.LAVA));
        assertTrue(chat().contains("Web Lava: placing lava."));
        assertTrue(sounds().contains("pitch=1.1"));
        ticks(1);
        assertTrue(at(0, 65, 3, Blocks.AIR));
        assertTrue(player.getInventory().getItem(1).is(Items.LAVA_BUCKET));
        assertTrue(chat().contains("Web Lava: recovering lava."));
        ticks(1);
        assertEquals(0, slot());
    }

    @Test
    void webLavaFallsBackWithoutCobwebsAndLeavesLavaOnAnEyeLevelWeb() {
        cfg.webLava = true;
        cfg.webLavaMode = SwordcoreConfig.BucketSwapMode.AUTO;
        give(1, Items.LAVA_BUCKET);
        look(0.5, 64, 3.1);
        ticks(1);
        // With no cobweb item and no web, lava goes at the target's feet under the fallback
        // message and is taken back within two ticks.
        assertTrue(at(0, 64, 3, Blocks.LAVA));
        assertTrue(chat().contains("Web Lava: placing fallback lava."));
        ticks(2);
        assertTrue(at(0, 64, 3, Blocks.AIR));
        set(0, 65, 3, Blocks.COBWEB);
        give(2, Items.COBWEB);
        ticks(3);
        assertTrue(chat().contains("Web Lava: leaving lava on eye-level webbed target."));
        ticks(3);
        assertEquals(0, slot());
        assertTrue(at(0, 64, 3, Blocks.LAVA));
    }

    @Test
    void waterRecycleTakesSourcesNotAboveACobwebFiveTicksApart() {
        cfg.waterRecycle = true;
        cfg.waterRecycleMode = SwordcoreConfig.BucketSwapMode.AUTO;
        set(0, 64, 2, Blocks.WATER);
        set(0, 64, 3, Blocks.WATER); // further on the view ray
        set(0, 63, 2, Blocks.COBWEB);
        give(1, Items.BUCKET);
        give(2, Items.BUCKET);
        look(0.5, 64.5, 2.5);
        // Two ticks pass while the nearer source sits above a cobweb, and it stays.
        ticks(2);
        assertTrue(at(0, 64, 2, Blocks.WATER));
        set(0, 63, 2, Blocks.STONE);
        ticks(1);
        assertEquals(1, slot());
        assertTrue(at(0, 64, 2, Blocks.AIR));
        assertTrue(player.getInventory().getItem(1).is(Items.WATER_BUCKET));
        assertTrue(chat().contains("Water Recycle: collecting water."));
        assertTrue(sounds().contains("pitch=1.55"));
        ticks(1);
        assertEquals(0, slot());
        ticks(3); // the use delay is over, the grace ticks are not
        // The farther source is taken only on the fifth tick after the first: the tick back to
        // slot 0, then three more, then one.
        assertTrue(at(0, 64, 3, Blocks.WATER));
        ticks(1);
        assertTrue(at(0, 64, 3, Blocks.AIR));
    }

    @Test
    void webswappingWebsTheTargetOnHeldUseOrAutoAndRewebsOnlyInExtremeMode() {
        cfg.webswapping = true;
        give(1, Items.COBWEB);
        look(0.5, 64, 3.1);
        ticks(2);
        // In the default mode nothing is placed without the use key; a single held tick then webs
        // the target's cell.
        assertTrue(at(0, 64, 3, Blocks.AIR)); // RCLICK mode: nothing without the use key
        mc.pressMouse(1, true);
        ticks(1);
        mc.pressMouse(1, false);
        assertEquals(1, slot());
        assertTrue(at(0, 64, 3, Blocks.COBWEB));
        assertTrue(chat().contains("Webswapping: placing cobweb."));
        ticks(1);
        assertEquals(0, slot());
        // In AUTO mode, aiming at the cell above the already webbed target places nothing until
        // EXTREME_TRAPPING allows a second web.
        cfg.webSwapMode = SwordcoreConfig.WebSwapMode.AUTO;
        look(0.5, 65, 3.1);
        ticks(8);
        assertTrue(at(0, 65, 3, Blocks.AIR)); // the target is in a web already
        cfg.extremeMode = SwordcoreConfig.ExtremeMode.EXTREME_TRAPPING;
        ticks(1);
        assertTrue(at(0, 65, 3, Blocks.COBWEB));
    }

    @Test
    void premiumPlannersAreRefusedWithoutALicence() {
        // Every premium feature is turned on, each with the items and blocks it would use.
        cfg.crossbowTightening = cfg.lavaSteal = cfg.lavaStealDoubleUse = cfg.webswapping = true;
        cfg.lavaStealMode = SwordcoreConfig.BucketSwapMode.AUTO;
        cfg.webSwapMode = SwordcoreConfig.WebSwapMode.AUTO;
        cfg.neutralMode = SwordcoreConfig.NeutralMode.AGGRESSIVE;
        cfg.extremeMode = SwordcoreConfig.ExtremeMode.EXTREME_TRAPPING;
        ItemStack crossbow = new ItemStack(Items.CROSSBOW);
        CrossbowItem.setCharged(crossbow, true);
        player.getInventory().setItem(1, crossbow);
        give(2, Items.BUCKET);
        give(3, Items.STONE_PRESSURE_PLATE);
        give(4, Items.COBWEB);
        set(0, 64, 2, Blocks.LAVA);
        // The opponent at z 4.5 is in view but beyond reach, the case Crossbow Tightening waits
        // for; no shot is fired and the crossbow stays charged.
        opponent.moveTo(0.5, 64, 4.5);
        ticks(3); // Crossbow Tightening: the target in view beyond reach
        assertTrue(mc.level.shots.isEmpty() && CrossbowItem.isCharged(crossbow));
        look(0.5, 64.5, 2.5);
        ticks(3); // Lava Steal
        // The lava source at 0,64,2 stays in place and the slot stays at 0, so Lava Steal did
        // nothing.
        assertTrue(at(0, 64, 2, Blocks.LAVA));
        assertEquals(0, slot());
        opponent.getInventory().setItem(40, new ItemStack(Items.SHIELD));
        opponent.startUsingItem(InteractionHand.OFF_HAND);
        look(0.5, 64, 4.1);
        ticks(1); // Water Webbing would put a plate under the blocking target; free Webswapping webs it
        // A cobweb, not a plate, in the blocking target's cell, and no Water Webbing chat line,
        // show that only free Webswapping acted.
        assertTrue(at(0, 64, 4, Blocks.COBWEB));
        assertFalse(chat().contains("Water Webbing"));
        assertFalse(SwordcoreLicense.isEntitled());
    }

    @Test
    void swapEndsWithoutAFollowUpWhenTheSlotWasChangedOrTheTargetIsGone() throws Exception {
        extinguishScene();
        ticks(1);
        // Changing the slot mid-swap ends the swap: the slot stays at 4 and the water is left
        // placed.
        player.getInventory().setSelectedSlot(4);
        ticks(2);
        assertEquals(4, slot());
        assertTrue(at(0, 64, 0, Blocks.WATER));
        // newWorld rebuilds the world, so lockOn is called by hand to target the new opponent,
        // since the per-test setup ran only once.
        newWorld();
        lockOn();
        extinguishScene();
        ticks(1);
        mc.level.removeEntity(opponent);
        ticks(2);
        // With the target gone the slot still returns to 0, but the water is not taken back.
        assertEquals(0, slot());
        assertTrue(at(0, 64, 0, Blocks.WATER));
    }

    @Test
    void offhandSwapUsesTheOffhandAloneAndKeepsTheSlot() {
        cfg.webEscape = true;
        cfg.webEscapeMode = SwordcoreConfig.BucketSwapMode.AUTO;
        set(0, 64, 0, Blocks.COBWEB);
        give(0, Items.COBWEB); // held: tried first, it would web the cell above
        // Slot 40 is the offhand; the water is used from there, leaves an empty bucket there and
        // never changes the selected slot.
        player.getInventory().setItem(40, new ItemStack(Items.WATER_BUCKET));
        look(0.5, 65, 0.5);
        ticks(1);
        assertTrue(at(0, 65, 0, Blocks.WATER));
        assertTrue(player.getOffhandItem().is(Items.BUCKET));
        assertTrue(chat().contains("Web Escape: using water."));
        ticks(1);
        assertEquals(0, slot());
    }
}
