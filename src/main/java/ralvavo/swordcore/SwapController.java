/*
 * Runs a client-side item swap on a use input: a chain of planners picks one situational action
 * (water, lava, empty bucket, cobweb, trigger block, pressure plate or charged crossbow), the
 * hotbar or offhand slot holding that item is selected, and a use is fired with a planned hit
 * result in place of the crosshair one. All state is static and shared by onUseInput,
 * shouldHoldUse and the per-tick handler, and previousSlot >= 0 marks a swap in progress.
 * Follow-up steps (picking placed fluid back up, or webbing a placed pressure plate) are armed by
 * the tick handler and carried out on a later use input. Otherwise the tick handler restores the
 * earlier slot once the target is gone or the follow-up is no longer allowed, so
 * registerTickHandler must be called for swaps to be undone.
 */
package ralvavo.swordcore;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.BasePressurePlateBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import ralvavo.swordcore.mixin.client.BlockPlacementInvoker;
import ralvavo.swordcore.mixin.client.UseInvoker;

public final class SwapController {
    /**
     * Compared by reference only, to notice a new level or player instance and drop state that
     * belonged to the old one.
     */
    private static Object lastLevel, lastPlayer;
    /**
     * previousSlot is the slot to return to, -1 meaning no swap is active. swapSlot is the slot
     * selected for the swap, or the unchanged main slot when the offhand was used; restoring only
     * happens while it is still selected, so a manual slot change by the player is kept.
     * graceTicks blocks new swaps while above zero.
     */
    private static int previousSlot = -1, swapSlot = -1, graceTicks;
    /**
     * applyingUse is true only while a synthetic use call runs, which makes shouldHoldUse return
     * false during it; offhandSwap marks that the item came from the offhand (slot 9).
     */
    private static boolean applyingUse, offhandSwap;
    /**
     * Entity picked by the last planner; hasValidTarget reads it once and clears it.
     */
    private static Entity targetEntity;
    private static BlockPos pendingPos;
    /**
     * lavaMode and extinguishMode choose which fluid the pickup follow-up expects and which config
     * switch gates it; fallbackLava turns off the eye-level web check during pickup; pendingPlace
     * is set by the tick handler once a pickup is armed.
     */
    private static boolean lavaMode, extinguishMode, fallbackLava, pendingPlace;
    /**
     * Entity that lava was placed on by a Web Lava action; while set, the webLava switch gates the
     * pickup follow-up.
     */
    private static Entity webLavaTarget;
    /**
     * holdPos and holdEntity are the pressure plate and entity of a Water Webbing follow-up;
     * holding is set by the tick handler while that follow-up may still run.
     */
    private static BlockPos holdPos;
    private static Entity holdEntity;
    private static boolean holding;
    /**
     * Failed cobweb attempts on the plate, reset on each new swap; the follow-up gives up when
     * this reaches 10.
     */
    private static int holdTicks;

    /**
     * True only while a synthetic use of an offhand item is running.
     */
    public static boolean isOffhandUseInProgress() { return applyingUse && offhandSwap; }
    private SwapController() {}

    /**
     * item is the item to use and result is put in client.hitResult for that use. useOnly is
     * passed on as the sound choice (bucket sound versus bubble pop). message is logged, and its
     * prefix also sets the sound pitch and the check in canPlaceAction. pos arms a fluid pickup,
     * and secondaryPos and secondaryTarget arm the pressure-plate webbing follow-up. The shorter
     * constructors fill the trailing fields with null and false.
     */
    private record SwapAction(Item item, BlockHitResult result, boolean useOnly, String message, BlockPos pos, boolean lavaFlag, boolean extinguishFlag, Entity lavaTarget, BlockPos secondaryPos, Entity secondaryTarget) {
        SwapAction(Item item, BlockHitResult result, boolean useOnly, String message, BlockPos pos, boolean lavaFlag, boolean extinguishFlag, Entity lavaTarget) { this(item, result, useOnly, message, pos, lavaFlag, extinguishFlag, lavaTarget, null, null); }
        SwapAction(Item item, BlockHitResult result, boolean useOnly, String message, BlockPos pos, boolean lavaFlag, boolean extinguishFlag) { this(item, result, useOnly, message, pos, lavaFlag, extinguishFlag, null); }
        SwapAction(Item item, BlockHitResult result, boolean useOnly, String message, BlockPos pos, boolean lavaFlag) { this(item, result, useOnly, message, pos, lavaFlag, false); }
        SwapAction(Item item, BlockHitResult result, boolean useOnly, String message) { this(item, result, useOnly, message, null, false); }
        SwapAction(Item item, BlockHitResult result, boolean useOnly, String message, BlockPos pos) { this(item, result, useOnly, message, pos, false); }
    }

    /**
     * blocked with a null action tells planSwapAction to stop without a swap; blocked with an
     * action returns that action.
     */
    private record SwapPlan(SwapAction action, boolean blocked) {}

    public static void registerTickHandler() {
        // Starts onClientTick at the start of every client tick, which is the only place swaps end
        // when no further use input arrives.
        ClientTickEvents.START_CLIENT_TICK.register(SwapController::onClientTick);
    }

    private static void resetOnWorldChange(Minecraft client) {
        // Both fields start null, so the first call clears state even when a level is already
        // loaded.
        if (lastLevel != client.level || lastPlayer != client.player) {
            lastLevel = client.level; lastPlayer = client.player;
            // Clears without restoring the slot, since the inventory it refers to belongs to the
            // old player; fallbackLava and holdTicks are left as they are because every new swap
            // sets them again.
            targetEntity = null; previousSlot = -1; swapSlot = -1; offhandSwap = false; graceTicks = 0; pendingPos = null; pendingPlace = false; lavaMode = false; extinguishMode = false; webLavaTarget = null; holdPos = null; holdEntity = null; holding = false;
        }
    }

    /**
     * Picks one candidate: holdEntity first, then targetEntity, then the finder's target, with an
     * entity under the crosshair taking the place of the finder's result when neither stored
     * entity is set. It is valid only if it is not the player, is alive, living and not a
     * spectator, is still the same instance the level holds under its id, and is within 10 blocks
     * (100 squared).
     */
    private static boolean hasValidTarget(Minecraft client) {
        if (client.player == null || client.level == null) return false;
        Entity candidate = holdEntity != null ? holdEntity : targetEntity != null ? targetEntity : SwordcoreClient.findTargetEntity(client);
        if (holdEntity == null && targetEntity == null && client.hitResult instanceof EntityHitResult hit && isTargetable(hit.getEntity())) candidate = hit.getEntity();
        if (candidate == null) candidate = targetEntity;
        // Clearing here means a planner's choice counts for one check only; later checks during
        // the same swap fall back to holdEntity or the finder.
        targetEntity = null;
        return candidate != null && candidate != client.player && isTargetable(candidate) && client.level.getEntity(candidate.getId()) == candidate && client.player.distanceToSqr(candidate) <= 100.0;
    }

    /**
     * Returns to previousSlot only while swapSlot is still selected; for an offhand swap swapSlot
     * is the main slot that never changed, so the selection stays the same. graceTicks is left
     * counting so a new swap cannot start at once.
     */
    private static void restoreSlotAndClear(Minecraft client) {
        if (client.player != null && previousSlot >= 0 && client.player.getInventory().getSelectedSlot() == swapSlot) client.player.getInventory().setSelectedSlot(previousSlot);
        previousSlot = -1; swapSlot = -1; offhandSwap = false; pendingPos = null; lavaMode = false; extinguishMode = false; webLavaTarget = null; holdPos = null; holdEntity = null; holding = false; pendingPlace = false;
    }

    /**
     * While a swap is active, decides each tick to keep the swapped slot for a follow-up or to
     * restore it. The target check comes first, then the pressure-plate follow-up, then the fluid
     * pickup, and then the restore. The early returns count graceTicks down themselves because
     * they skip the decrement at the end.
     */
    private static void onClientTick(Minecraft client) {
        resetOnWorldChange(client);
        if (previousSlot >= 0 && client.player != null) {
            if (!hasValidTarget(client)) { restoreSlotAndClear(client); return; }
            // The plate follow-up stays armed only while the swapped slot is still held, extreme
            // trapping is on with premium access, and no screen is open; holding lets the next use
            // input try the cobweb.
            if (holdPos != null && client.player.getInventory().getSelectedSlot() == swapSlot && SwordcoreClient.isEnabled() && SwordcoreClient.swordConfig.webswapping && SwordcoreClient.swordConfig.extremeMode == SwordcoreConfig.ExtremeMode.EXTREME_TRAPPING && SwordcoreClient.premiumEntitled() && client.gui.screen() == null) { holding = true; if (graceTicks > 0) graceTicks--; return; }
            holdPos = null; holdEntity = null; holding = false;
            // The switch that gates the pickup depends on the kind of action: webLava when a lava
            // target was recorded, premium lavaSteal in lava mode, autoExtinguish in extinguish
            // mode, else bswapObby. For example an Auto Extinguish placement sets extinguishMode
            // and pendingPos, so autoExtinguish decides here.
            if (pendingPos != null && client.player.getInventory().getSelectedSlot() == swapSlot && SwordcoreClient.isEnabled() && (webLavaTarget != null ? SwordcoreClient.swordConfig.webLava : lavaMode ? SwordcoreClient.premiumEntitled() && SwordcoreClient.swordConfig.lavaSteal : extinguishMode ? SwordcoreClient.swordConfig.autoExtinguish : SwordcoreClient.swordConfig.bswapObby) && client.gui.screen() == null) { pendingPlace = true; if (graceTicks > 0) graceTicks--; return; }
            pendingPos = null; pendingPlace = false;
            // The swapped slot is only given back if the player has not since moved to another
            // slot.
            if (client.player.getInventory().getSelectedSlot() == swapSlot) client.player.getInventory().setSelectedSlot(previousSlot);
            previousSlot = -1; swapSlot = -1; offhandSwap = false;
        }
        // graceTicks is set to 5 by each swap, so new swaps wait five ticks.
        if (graceTicks > 0) graceTicks--;
    }

    /**
     * Handles each use input in a fixed order: input owned by shield disabling ends the swap, a
     * lost target ends it, then a pending plate follow-up, then a pending fluid pickup, and only
     * with none of these a new swap is planned.
     */
    public static void onUseInput(Minecraft client) {
        resetOnWorldChange(client);
        if (SwordcoreClient.shieldDisableOwnsInput(client))
        {
            restoreSlotAndClear(client);
            return;
        }

        // Checked before the follow-ups so that a vanished or distant target never gets a second
        // action.
        if (previousSlot >= 0 && !hasValidTarget(client)) { restoreSlotAndClear(client); return; }
        if (holding) {
            holding = false; BlockPos pos = holdPos; Entity entity = holdEntity;
            // A placed web clears the hold but keeps the slot swapped, leaving the restore to the
            // tick handler. A failure returns while attempts remain, and since holdPos is kept the
            // tick handler re-arms holding on the next tick. For example, after nine failures
            // holdTicks is 9; the tenth makes it 10 and falls through to restore.
            if (client.player != null && client.player.getInventory().getSelectedSlot() == swapSlot && SwordcoreClient.isEnabled() && SwordcoreClient.swordConfig.webswapping && SwordcoreClient.swordConfig.extremeMode == SwordcoreConfig.ExtremeMode.EXTREME_TRAPPING && SwordcoreClient.premiumEntitled() && client.gui.screen() == null) { if (tryPlacePressureWebbing(client, pos, entity)) { holdPos = null; holdEntity = null; return; } if (++holdTicks < 10) return; }
            holdPos = null; holdEntity = null;
            if (client.player != null && previousSlot >= 0 && client.player.getInventory().getSelectedSlot() == swapSlot) client.player.getInventory().setSelectedSlot(previousSlot);
            previousSlot = -1; swapSlot = -1; offhandSwap = false; return;
        }
        if (pendingPlace) {
            // The pickup runs at most once: the flag and position are cleared before the attempt.
            pendingPlace = false; BlockPos pos = pendingPos; pendingPos = null;
            // A successful pickup clears only the mode flags; previousSlot stays set, and with
            // pendingPos now null the tick handler restores the slot on the next tick.
            if (client.player != null && client.player.getInventory().getSelectedSlot() == swapSlot && SwordcoreClient.isEnabled() && (webLavaTarget != null ? SwordcoreClient.swordConfig.webLava : lavaMode ? SwordcoreClient.premiumEntitled() && SwordcoreClient.swordConfig.lavaSteal : extinguishMode ? SwordcoreClient.swordConfig.autoExtinguish : SwordcoreClient.swordConfig.bswapObby) && pos != null && client.gui.screen() == null && tryCollectFluid(client, pos)) { lavaMode = false; extinguishMode = false; webLavaTarget = null; return; }
            // A failed or disallowed pickup ends the swap at once, restoring the slot only if the
            // swapped slot is still selected.
            if (client.player != null && previousSlot >= 0 && client.player.getInventory().getSelectedSlot() == swapSlot) client.player.getInventory().setSelectedSlot(previousSlot);
            previousSlot = -1; swapSlot = -1; offhandSwap = false; lavaMode = false; extinguishMode = false; webLavaTarget = null; return;
        }
        attemptSwap(client);
    }

    /**
     * Passes HotbarSearch whether the offhand holds the item, the selected slot and a per-slot
     * test; callers treat a negative result as not found and 9 as the offhand.
     */
    private static int findItemSlot(Minecraft client, Item item) {
        return HotbarSearch.findSlot(client.player.getOffhandItem().is(item), client.player.getInventory().getSelectedSlot(), slot -> client.player.getInventory().getItem(slot).is(item));
    }

    // Slot 9 stands for the offhand.
    private static InteractionHand handForSlot(int slot) { return slot == 9 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND; }
    /**
     * Slot 9 reads the offhand stack; any other value indexes the inventory.
     */
    private static ItemStack getStackInSlot(Minecraft client, int slot) { return slot == 9 ? client.player.getOffhandItem() : client.player.getInventory().getItem(slot); }
    /**
     * An offhand swap leaves the main selection alone and records it as swapSlot, so the restore
     * checks still see the slot they expect; a hotbar swap selects the slot only if it is not
     * already selected.
     */
    private static void selectSlot(Minecraft client, int slot) { offhandSwap = slot == 9; swapSlot = offhandSwap ? client.player.getInventory().getSelectedSlot() : slot; if (!offhandSwap && client.player.getInventory().getSelectedSlot() != slot) client.player.getInventory().setSelectedSlot(slot); }

    /**
     * Scans the offhand and inventory indices 0 to 35, wider than the slot search, so Web Lava's
     * fallback is skipped whenever a cobweb is carried anywhere.
     */
    private static boolean hasCobwebInInventory(Minecraft client) { if (client.player.getOffhandItem().is(Items.COBWEB)) return true; for (int i = 0; i < 36; i++) if (client.player.getInventory().getItem(i).is(Items.COBWEB)) return true; return false; }
    private static boolean willEntityReach(Entity entity, AABB target) { return willEntitySweepInto(entity, entity.getBoundingBox(), target); }
    /**
     * Sweeps the start box along the entity's current velocity for the configured number of
     * prediction ticks, clamped to 1 to 5; for example a setting of 8 uses 5 and a setting of 0
     * uses 1.
     */
    private static boolean willEntitySweepInto(Entity entity, AABB start, AABB target) { Vec3 motion = entity.getDeltaMovement(); return RayBoxIntersection.intersects(new double[] { start.minX, start.minY, start.minZ }, new double[] { start.maxX, start.maxY, start.maxZ }, new double[] { motion.x, motion.y, motion.z }, new double[] { target.minX, target.minY, target.minZ }, new double[] { target.maxX, target.maxY, target.maxZ }, Math.max(1, Math.min(5, SwordcoreClient.swordConfig.webPredictionTicks))); }
    /**
     * Searches a box grown by 10 blocks around the target cell, not counting the player, and keeps
     * targetable entities within 10 blocks of the player that pass the extra test and whose
     * predicted motion sweeps into the target cell.
     */
    private static List<Entity> findEntitiesNear(Minecraft client, AABB target, Predicate<Entity> extra) { return client.level.getEntities(client.player, target.inflate(10.0), entity -> isTargetable(entity) && client.player.distanceToSqr(entity) <= 100.0 && extra.test(entity) && willEntityReach(entity, target)); }
    /**
     * Allows a replaceable block or a lava block, and either no fluid or lava, so extinguish water
     * may go over lava but never into water.
     */
    private static boolean isLavaReplaceable(Minecraft client, BlockPos target) { BlockState state = client.level.getBlockState(target); FluidState fluid = client.level.getFluidState(target); return (state.canBeReplaced() || state.is(Blocks.LAVA)) && (fluid.isEmpty() || fluid.is(FluidTags.LAVA)); }
    /**
     * Final check before the slot changes. For block items it refuses a cobweb in a cell the
     * player's own motion would sweep into, then needs a placeable, replaceable cell and a
     * non-null placement state. For water and lava buckets it checks the cell next to the clicked
     * face, except for Lava Steal actions whose cell was already checked by the planner. Every
     * other item, such as an empty bucket or a crossbow, passes.
     */
    private static boolean canPlaceAction(Minecraft client, SwapAction action, int slot) {
        if (action.item() instanceof BlockItem block) {
            BlockPlaceContext context = new BlockPlaceContext(client.player, handForSlot(slot), getStackInSlot(client, slot), action.result());
            if (action.item() == Items.COBWEB && willEntityReach(client.player, new AABB(context.getClickedPos()))) return false;
            return context.canPlace() && client.level.getBlockState(context.getClickedPos()).canBeReplaced() && ((BlockPlacementInvoker) block).swordcore$placementState(context) != null;
        }
        if ((action.item() == Items.WATER_BUCKET || action.item() == Items.LAVA_BUCKET) && !action.message().startsWith("Lava Steal:")) {
            BlockPos target = action.result().getBlockPos().relative(action.result().getDirection());
            // Extinguish water may replace lava; other bucket placements need a replaceable cell
            // with no fluid.
            if (action.extinguishFlag()) return isLavaReplaceable(client, target);
            return client.level.getBlockState(target).canBeReplaced() && client.level.getFluidState(target).isEmpty();
        }
        return true;
    }
    /**
     * Targets must be living, alive and not spectators; used by every target search here.
     */
    private static boolean isTargetable(Entity entity) { return entity instanceof LivingEntity && entity.isAlive() && !entity.isSpectator(); }
    private static boolean isWaterAt(Minecraft client, BlockPos pos) { return client.level.getFluidState(pos).is(FluidTags.WATER); }
    /**
     * Visits the block cells from the floor of the box minimum to one less than the ceiling of its
     * maximum, then tests each cobweb cell as a full cube. For example a box from x 0.3 to 1.0
     * visits only cell 0, since ceil(1.0) - 1 is 0.
     */
    static boolean isCobwebIntersecting(Minecraft client, AABB box) { for (BlockPos p : BlockPos.betweenClosed((int) Math.floor(box.minX), (int) Math.floor(box.minY), (int) Math.floor(box.minZ), (int) Math.ceil(box.maxX) - 1, (int) Math.ceil(box.maxY) - 1, (int) Math.ceil(box.maxZ) - 1)) if (client.level.getBlockState(p).is(Blocks.COBWEB) && box.intersects(new AABB(p))) return true; return false; }
    /**
     * True only when the cobweb at pos overlaps a targetable entity within 10 blocks (the finder's
     * target, else the first one in that cell) and no other cobweb overlaps that entity's box.
     */
    static boolean isIsolatedCobweb(Minecraft client, BlockPos pos) {
        if (client.player == null || client.level == null || !client.level.getBlockState(pos).is(Blocks.COBWEB)) return false;
        Entity target = SwordcoreClient.findTargetEntity(client); if (target == null) target = client.level.getEntities(client.player, new AABB(pos), entity -> isTargetable(entity) && client.player.distanceToSqr(entity) <= 100.0).stream().findFirst().orElse(null);
        if (target == null || !isTargetable(target) || client.player.distanceToSqr(target) > 100.0 || !target.getBoundingBox().intersects(new AABB(pos))) return false;
        AABB box = target.getBoundingBox(); for (BlockPos other : BlockPos.betweenClosed((int) Math.floor(box.minX), (int) Math.floor(box.minY), (int) Math.floor(box.minZ), (int) Math.ceil(box.maxX) - 1, (int) Math.ceil(box.maxY) - 1, (int) Math.ceil(box.maxZ) - 1)) if (!other.equals(pos) && client.level.getBlockState(other).is(Blocks.COBWEB) && box.intersects(new AABB(other))) return false;
        return true;
    }
    /**
     * Needs webEscape on, a valid target, the player overlapping the cell, and a water bucket in
     * reach of the slot search; the target check also clears targetEntity.
     */
    static boolean canEscapeWithWater(Minecraft client, BlockPos pos) { return client.player != null && SwordcoreClient.swordConfig != null && SwordcoreClient.swordConfig.webEscape && hasValidTarget(client) && client.player.getBoundingBox().intersects(new AABB(pos)) && findItemSlot(client, Items.WATER_BUCKET) >= 0; }
    public static boolean isSlotSwapped() { return previousSlot >= 0; }

    /**
     * Picks placed fluid back up with an empty bucket: lava in lava mode, otherwise water. It
     * returns false without side effects unless the cell is a source of the expected fluid and is
     * within block reach. A Web Lava pickup (not fallback) is skipped while the target is still
     * webbed at eye level, and a Lava Steal pickup while any entity stands in the cell. A ray that
     * also hits source fluids must end exactly on pos.
     */
    private static boolean tryCollectFluid(Minecraft client, BlockPos pos) {
        FluidState fluid = client.level.getFluidState(pos);
        if (!fluid.isSource() || fluid.getType() != (lavaMode ? Fluids.LAVA : Fluids.WATER)) return false;
        if (!fallbackLava && webLavaTarget != null && webLavaTarget.isAlive() && isEyeLevelWebbed(client, webLavaTarget)) return false;
        if (lavaMode && webLavaTarget == null && !client.level.getEntities(client.player, new AABB(pos), e -> true).isEmpty()) return false;
        int bucket = findItemSlot(client, Items.BUCKET); if (bucket < 0) return false;
        Vec3 eye = client.player.getEyePosition();
        Vec3 center = Vec3.atCenterOf(pos);
        if (eye.distanceTo(center) > client.player.blockInteractionRange()) return false;
        BlockHitResult hit = client.level.clip(new ClipContext(eye, center, ClipContext.Block.OUTLINE, ClipContext.Fluid.SOURCE_ONLY, client.player));
        if (hit.getType() != HitResult.Type.BLOCK || !hit.getBlockPos().equals(pos)) return false;
        // Yaw and pitch are saved so the aim below can be undone in the finally block.
        float yaw = client.player.getYRot();
        float pitch = client.player.getXRot();
        Vec3 direction = center.subtract(eye);
        HitResult original = client.hitResult;
        try {
            selectSlot(client, bucket);
            // Yaw is atan2(-dx, dz) in degrees: a direction of (0, 0, 1) gives 0 and (-1, 0, 0)
            // gives 90.
            client.player.setYRot((float) Math.toDegrees(Math.atan2(-direction.x, direction.z)));
            // Pitch is minus the angle above the horizontal: a direction straight down, (0, -1,
            // 0), gives 90.
            client.player.setXRot((float) -Math.toDegrees(Math.atan2(direction.y, Math.sqrt(direction.x * direction.x + direction.z * direction.z))));
            // The use acts on this hit result, so it must be the fluid hit found above and not
            // whatever the crosshair shows.
            client.hitResult = hit;
            applyingUse = true;
            ((UseInvoker) client).swordcore$setUseCooldown(0);
            ((UseInvoker) client).swordcore$use();
            // Passes true, so the bucket sound plays, pitched by the message prefix.
            playSwapFeedback(client, true, webLavaTarget != null ? "Web Lava: recovering lava." : lavaMode ? "Lava Steal: collecting lava." : extinguishMode ? "Auto Extinguish: recovering water." : "Bswap Obby: recovering water.");
        } finally {
            // Runs even when the use throws, putting back the crosshair hit and the view; the
            // selected slot is not restored here but by the tick handler or onUseInput.
            applyingUse = false;
            client.hitResult = original;
            client.player.setYRot(yaw);
            client.player.setXRot(pitch);
        }
        return true;
    }

    /**
     * Places a cobweb on the top face of the pressure plate at pos, so the entity recorded with it
     * is caught. The steps run in this order: the plate and a cobweb slot must exist, the aim
     * point 0.01 above the block base must be in reach, the ray must meet pos on its UP face, and
     * the placement cell must pass the same checks as a normal cobweb (not in the player's path,
     * not water, replaceable, valid state).
     */
    private static boolean tryPlacePressureWebbing(Minecraft client, BlockPos pos, Entity entity) {
        if (pos == null || entity == null || !isTargetable(entity) || !(client.level.getBlockState(pos).getBlock() instanceof BasePressurePlateBlock)) return false;
        int webSlot = findItemSlot(client, Items.COBWEB); if (webSlot < 0) return false;
        Vec3 eye = client.player.getEyePosition();
        Vec3 center = new Vec3(pos.getX() + 0.5, pos.getY() + 0.01, pos.getZ() + 0.5);
        if (eye.distanceTo(center) > client.player.blockInteractionRange()) return false;
        BlockHitResult hit = client.level.clip(new ClipContext(eye, center, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, client.player));
        if (hit.getType() != HitResult.Type.BLOCK || !hit.getBlockPos().equals(pos) || hit.getDirection() != Direction.UP) return false;
        BlockPlaceContext context = new BlockPlaceContext(client.player, handForSlot(webSlot), getStackInSlot(client, webSlot), hit);
        // Refused when the player's own predicted motion enters the cell, so the web is not placed
        // on the player.
        if (willEntityReach(client.player, new AABB(context.getClickedPos()))) return false;
        if (!context.canPlace() || isWaterAt(client, context.getClickedPos()) || !client.level.getBlockState(context.getClickedPos()).canBeReplaced() || ((BlockPlacementInvoker) Items.COBWEB).swordcore$placementState(context) == null) return false;
        float yaw = client.player.getYRot();
        float pitch = client.player.getXRot();
        Vec3 direction = center.subtract(eye);
        HitResult original = client.hitResult;
        try {
            selectSlot(client, webSlot);
            client.player.setYRot((float) Math.toDegrees(Math.atan2(-direction.x, direction.z)));
            client.player.setXRot((float) -Math.toDegrees(Math.atan2(direction.y, Math.sqrt(direction.x * direction.x + direction.z * direction.z))));
            client.hitResult = hit;
            applyingUse = true;
            ((UseInvoker) client).swordcore$setUseCooldown(0);
            ((UseInvoker) client).swordcore$use();
            // Passes false, so the bubble-pop sound plays instead of the bucket sound.
            playSwapFeedback(client, false, "Water Webbing: placing cobweb.");
        } finally {
            applyingUse = false;
            client.hitResult = original;
            client.player.setYRot(yaw);
            client.player.setXRot(pitch);
        }
        return true;
    }

    /**
     * Pitch for the bucket sound by message prefix, with 1.0 for any other message; for example
     * "Lava Steal: collecting lava." plays at 1.25.
     */
    private static float pitchFor(String message) {
        if (message.startsWith("Auto Extinguish:")) return 0.65f;
        if (message.startsWith("Web Escape:")) return 0.8f;
        if (message.startsWith("Bswap Obby:")) return 0.95f;
        if (message.startsWith("Web Lava:")) return 1.1f;
        if (message.startsWith("Lava Steal:")) return 1.25f;
        if (message.startsWith("Water Recycle:")) return 1.55f;
        return 1.0f;
    }

    /**
     * soundEffects turns off only the sound; the log message is always sent.
     */
    private static void playSwapFeedback(Minecraft client, boolean fluid, String message) {
        if (SwordcoreClient.soundEffectsEnabled()) {
            if (fluid) {
                client.player.playSound(Swordcore.BUCKET_SWAP_SOUND, 1.0f, pitchFor(message));
            } else {
                client.player.playSound(SoundEvent.createVariableRangeEvent(Identifier.parse("minecraft:block.bubble_column.bubble_pop")), 1.0f, 0.5f);
            }
        }
        SwordcoreClient.sendLog(message, client.player);
    }

    /**
     * Tests a slab 0.001 high at eye height, kept inside the box top; for a box from y 64 to 65.8
     * with eye at 65.62 the slab is 65.62 to 65.621.
     */
    private static boolean isEyeLevelWebbed(Minecraft client, Entity entity) { AABB box = entity.getBoundingBox(); double eye = entity.getEyeY(); return isCobwebIntersecting(client, new AABB(box.minX, eye, box.minZ, box.maxX, Math.min(box.maxY, eye + 0.001), box.maxZ)); }
    /**
     * Measures from the finder's target, not the player: the per-axis gap between its box and the
     * block cube must total at most 0.5 blocks (0.25 squared). A gap of 0.4 on one axis gives 0.16
     * and passes, while 1.0 gives 1.0 and fails.
     */
    private static boolean isWithinReach(Minecraft client, BlockPos target) { Entity entity = SwordcoreClient.findTargetEntity(client); if (entity == null) return false; AABB box = entity.getBoundingBox(); AABB block = new AABB(target); double x = Math.max(0.0, Math.max(block.minX - box.maxX, box.minX - block.maxX)); double y = Math.max(0.0, Math.max(block.minY - box.maxY, box.minY - block.maxY)); double z = Math.max(0.0, Math.max(block.minZ - box.maxZ, box.minZ - block.maxZ)); return x * x + y * y + z * z <= 0.25; }
    /**
     * Looks only at the four horizontal neighbours, and needs lava that is outside the player and
     * near the target.
     */
    private static boolean hasAdjacentFlowingLava(Minecraft client, BlockPos pos) { Direction[] sides = { Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST }; for (Direction side : sides) { BlockPos adjacent = pos.relative(side); if (client.level.getFluidState(adjacent).is(FluidTags.LAVA) && !client.player.getBoundingBox().intersects(new AABB(adjacent)) && isWithinReach(client, adjacent)) return true; } return false; }
    /**
     * AUTO mode fires whenever enabled; any other mode also needs the use key held.
     */
    private static boolean isModeActive(Minecraft client, boolean enabled, SwordcoreConfig.BucketSwapMode mode) { return enabled && (mode == SwordcoreConfig.BucketSwapMode.AUTO || client.options.keyUse.isDown()); }
    /**
     * Buttons, pressure plates and levers count as trigger blocks for Leg Opening.
     */
    private static boolean isTriggerBlock(Block block) { return block instanceof ButtonBlock || block instanceof BasePressurePlateBlock || block instanceof LeverBlock; }
    /**
     * Tests a slab from 0.05 below the box top to 0.001 above it, never lower than the box bottom.
     */
    private static boolean isHeadLevelWebbed(Minecraft client, Entity entity) { AABB box = entity.getBoundingBox(); return isCobwebIntersecting(client, new AABB(box.minX, Math.max(box.minY, box.maxY - 0.05), box.minZ, box.maxX, box.maxY + 0.001, box.maxZ)); }

    /**
     * Returns null to let planning go on, a blocked plan with no action when a trigger block
     * already sits in the cell, or a blocked plan with the first hotbar trigger block that places
     * exactly there. The entity must already be webbed at head level and its lowest block of
     * height must be predicted to sweep into the cell; it becomes targetEntity.
     */
    private static SwapPlan planLegOpening(Minecraft client) {
        // && binds tighter than ||, so RCLICK mode without the use key held ends planning here
        // like any other failed condition.
        SwordcoreConfig cfg = SwordcoreClient.swordConfig; if (!cfg.enhancedTrapping || !cfg.webswapping || cfg.webSwapMode == SwordcoreConfig.WebSwapMode.RCLICK && !client.options.keyUse.isDown() || !(client.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK || hit.getDirection() != Direction.UP) return null;
        // With no cobweb slot the search returns -1, which handForSlot maps to the main hand, so
        // the cell is still worked out.
        BlockPlaceContext cobwebContext = new BlockPlaceContext(client.player, handForSlot(findItemSlot(client, Items.COBWEB)), new ItemStack(Items.COBWEB), hit); BlockPos pos = cobwebContext.getClickedPos(); if (isWaterAt(client, pos)) return null;
        Entity entity = findEntitiesNear(client, new AABB(pos), e -> { if (!isHeadLevelWebbed(client, e)) return false; AABB box = e.getBoundingBox(); return willEntitySweepInto(e, new AABB(box.minX, box.minY, box.minZ, box.maxX, Math.min(box.maxY, box.minY + 1.0), box.maxZ), new AABB(pos)); }).stream().findFirst().orElse(null); if (entity == null) return null;
        targetEntity = entity;
        if (isTriggerBlock(client.level.getBlockState(pos).getBlock())) return new SwapPlan(null, true);
        // Only hotbar slots 0 to 8 are tried, in order, and each is tested as if held in the main
        // hand.
        for (int slot = 0; slot < HotbarSearch.HOTBAR_SIZE; slot++) {
            ItemStack stack = getStackInSlot(client, slot); if (stack.isEmpty() || !(stack.getItem() instanceof BlockItem block) || !isTriggerBlock(block.getBlock())) continue;
            BlockPlaceContext context = new BlockPlaceContext(client.player, InteractionHand.MAIN_HAND, stack, hit); if (context.canPlace() && context.getClickedPos().equals(pos) && ((BlockPlacementInvoker) block).swordcore$placementState(context) != null) return new SwapPlan(new SwapAction(stack.getItem(), hit, false, "Leg Opening: placing a leg trap."), true);
        }
        return null;
    }

    /**
     * Per-axis gap is zero where the boxes overlap; the squares add to the squared gap distance.
     */
    private static double squaredDistance(AABB a, AABB b) { double x = Math.max(0.0, Math.max(a.minX - b.maxX, b.minX - a.maxX)); double y = Math.max(0.0, Math.max(a.minY - b.maxY, b.minY - a.maxY)); double z = Math.max(0.0, Math.max(a.minZ - b.maxZ, b.minZ - a.maxZ)); return x * x + y * y + z * z; }

    /**
     * Premium extreme-trapping variant of webbing that only picks an entity not already in a
     * cobweb. When that entity is in water or blocking with a shield, predicted to reach the cell
     * above while the player is not, a hotbar pressure plate is placed and the plate webbing
     * follow-up is armed. Otherwise a cobweb goes directly into a dry cell.
     */
    private static SwapAction planWaterWebbing(Minecraft client) {
        SwordcoreConfig cfg = SwordcoreClient.swordConfig; if (!SwordcoreClient.premiumEntitled() || cfg.extremeMode != SwordcoreConfig.ExtremeMode.EXTREME_TRAPPING || !cfg.webswapping || cfg.webSwapMode == SwordcoreConfig.WebSwapMode.RCLICK && !client.options.keyUse.isDown() || findItemSlot(client, Items.COBWEB) < 0 || !(client.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK || hit.getDirection() != Direction.UP) return null;
        BlockPlaceContext context = new BlockPlaceContext(client.player, handForSlot(findItemSlot(client, Items.COBWEB)), new ItemStack(Items.COBWEB), hit);
        BlockPos pos = context.getClickedPos();
        Entity entity = findEntitiesNear(client, new AABB(pos), e -> !isCobwebIntersecting(client, e.getBoundingBox())).stream().findFirst().orElse(null);
        if (entity == null) return null;
        targetEntity = entity;
        boolean immersed = entity.isInWater() || entity instanceof LivingEntity living && living.isBlocking() && living.getUseItem().is(Items.SHIELD);
        if (immersed && willEntityReach(entity, new AABB(pos.above())) && !willEntityReach(client.player, new AABB(pos.above()))) {
            for (int slot = 0; slot < HotbarSearch.HOTBAR_SIZE; slot++) {
                ItemStack stack = getStackInSlot(client, slot);
                if (stack.isEmpty() || !(stack.getItem() instanceof BlockItem block) || !(block.getBlock() instanceof BasePressurePlateBlock)) continue;
                BlockPlaceContext plateContext = new BlockPlaceContext(client.player, InteractionHand.MAIN_HAND, stack, hit);
                // pos and the entity go into secondaryPos and secondaryTarget, which attemptSwap
                // copies to holdPos and holdEntity.
                if (plateContext.canPlace() && plateContext.getClickedPos().equals(pos) && ((BlockPlacementInvoker) block).swordcore$placementState(plateContext) != null) return new SwapAction(stack.getItem(), hit, false, "Water Webbing: placing pressure plate.", null, false, false, null, pos.immutable(), entity);
            }
        }
        // This action carries no position, so no follow-up is armed.
        if (!isWaterAt(client, pos) && context.canPlace() && ((BlockPlacementInvoker) Items.COBWEB).swordcore$placementState(context) != null) return new SwapAction(Items.COBWEB, hit, false, "Water Webbing: using cobweb fallback.");
        return null;
    }

    /**
     * Only hotbar slots 0 to 8 are searched, and the first charged crossbow wins.
     */
    private static int findChargedCrossbowSlot(Minecraft client) { for (int slot = 0; slot < HotbarSearch.HOTBAR_SIZE; slot++) { ItemStack stack = getStackInSlot(client, slot); if (!stack.isEmpty() && stack.getItem() instanceof CrossbowItem && CrossbowItem.isCharged(stack)) return slot; } return -1; }
    /**
     * Fires a charged crossbow at the nearest targetable entity along a 6-block view ray, when it
     * is not blocking with a shield and lies beyond entity reach. An eye inside an entity box
     * counts as distance 0. The action carries a miss hit at the ray end, so the use goes to the
     * item and not to a block. For example an entity 5 blocks away with reach 3 gives 25 > 9, so
     * it fires.
     */
    private static SwapAction planCrossbowShot(Minecraft client) {
        if (!SwordcoreClient.premiumEntitled() || !SwordcoreClient.swordConfig.crossbowTightening || !SwordcoreClient.isAggressiveNeutral()) return null;
        int slot = findChargedCrossbowSlot(client); if (slot < 0) return null;
        Vec3 eye = client.player.getEyePosition(); Vec3 end = eye.add(client.player.getViewVector(1.0f).scale(6.0));
        BlockHitResult blockHit = client.level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, client.player));
        // Starts at the squared block-hit distance so entities behind a block are ignored; with no
        // block hit it starts just above 6 squared, so a hit at the ray end still counts.
        double best = blockHit.getType() == HitResult.Type.BLOCK ? eye.distanceToSqr(blockHit.getLocation()) : 36.0000001; Entity target = null;
        AABB search = new AABB(eye, end).inflate(0.001);
        for (Entity candidate : client.level.getEntities(client.player, search, SwapController::isTargetable)) { AABB box = candidate.getBoundingBox(); Optional<Vec3> hit = box.clip(eye, end); if (hit.isEmpty() && !box.contains(eye)) continue; double distance = box.contains(eye) ? 0.0 : eye.distanceToSqr(hit.get()); if (distance < best) { best = distance; target = candidate; } }
        if (target == null) return null; targetEntity = target; if (target instanceof LivingEntity living && living.isBlocking() && living.getUseItem().is(Items.SHIELD)) return null;
        // A point box at the eye gives the squared gap from the eye to the target box; within
        // reach squared the shot is skipped.
        double range = client.player.entityInteractionRange(); if (squaredDistance(new AABB(eye.x, eye.y, eye.z, eye.x, eye.y, eye.z), target.getBoundingBox()) <= range * range) return null;
        BlockHitResult miss = BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end));
        return new SwapAction(getStackInSlot(client, slot).getItem(), miss, false, "Crossbow Tightening: firing charged crossbow.");
    }

    /**
     * Tries features in a fixed priority order and returns the first match: Auto Extinguish, Web
     * Escape, Bswap Obby, Leg Opening (which can also stop planning), Water Webbing, Web Lava,
     * Lava Steal or Water Recycle, Crossbow Tightening, then plain Webswapping.
     */
    private static SwapAction planSwapAction(Minecraft client) {
        SwordcoreConfig cfg = SwordcoreClient.swordConfig;
        // Water goes into the cell next to the clicked face only if that cell overlaps the player;
        // pos and the extinguish flag arm the water pickup afterwards.
        if (cfg.autoExtinguish && (client.player.isOnFire() || client.player.isInLava()) && findItemSlot(client, Items.WATER_BUCKET) >= 0 && client.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) { BlockPos pos = hit.getBlockPos().relative(hit.getDirection()); if (client.player.getBoundingBox().intersects(new AABB(pos)) && isLavaReplaceable(client, pos)) return new SwapAction(Items.WATER_BUCKET, hit, true, "Auto Extinguish: placing water.", pos.immutable(), false, true); }
        // Needs the player to be looking at the top of a cobweb the player overlaps; there is no
        // pos, so the water is not picked back up.
        if (isModeActive(client, cfg.webEscape, cfg.webEscapeMode) && client.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK && hit.getDirection() == Direction.UP && client.level.getBlockState(hit.getBlockPos()).is(Blocks.COBWEB) && client.player.getBoundingBox().intersects(new AABB(hit.getBlockPos())) && findItemSlot(client, Items.WATER_BUCKET) >= 0) return new SwapAction(Items.WATER_BUCKET, hit, true, "Web Escape: using water.");
        // Water goes into a dry replaceable cell beside lava near the target; pos arms the later
        // water pickup.
        if (isModeActive(client, cfg.bswapObby, cfg.bswapObbyMode) && client.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) { BlockPos pos = hit.getBlockPos().relative(hit.getDirection()); if (findItemSlot(client, Items.WATER_BUCKET) >= 0 && hasAdjacentFlowingLava(client, pos) && client.level.getBlockState(pos).canBeReplaced() && client.level.getFluidState(pos).isEmpty()) return new SwapAction(Items.WATER_BUCKET, hit, true, "Bswap Obby: placing water beside lava.", pos.immutable()); }
        SwapPlan plan = planLegOpening(client); if (plan != null) { if (plan.action() != null) return plan.action(); if (plan.blocked()) return null; }
        SwapAction waterWebbing = planWaterWebbing(client); if (waterWebbing != null) return waterWebbing;
        if (isModeActive(client, cfg.webLava, cfg.webLavaMode) && findItemSlot(client, Items.LAVA_BUCKET) >= 0 && client.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            // Cells the player stands in are skipped so lava is never placed on the player.
            BlockPos pos = hit.getBlockPos().relative(hit.getDirection()); if (!client.player.getBoundingBox().intersects(new AABB(pos))) {
            // With no cobweb carried, lava goes straight onto a targetable entity in the cell;
            // attemptSwap matches this exact message to set fallbackLava.
            if (!hasCobwebInInventory(client) && client.level.getBlockState(pos).canBeReplaced() && client.level.getFluidState(pos).isEmpty()) { Entity fallback = client.level.getEntities(client.player, new AABB(pos), SwapController::isTargetable).stream().findFirst().orElse(null); if (fallback != null) return new SwapAction(Items.LAVA_BUCKET, hit, true, "Web Lava: placing fallback lava.", pos.immutable(), true, false, fallback); }
            // Targets are sought in order: an entity in the cell that is touching a cobweb, then
            // any entity in a lava source cell above, then any entity in a cobweb looked at from
            // above.
            Entity target = client.level.getEntities(client.player, new AABB(pos), e -> isCobwebIntersecting(client, e.getBoundingBox())).stream().findFirst().orElse(null); BlockPos above = pos.above(); FluidState fluid = client.level.getFluidState(above);
            if (target == null && fluid.isSource() && fluid.getType() == Fluids.LAVA && !client.player.getBoundingBox().intersects(new AABB(above))) target = client.level.getEntities(client.player, new AABB(above), e -> true).stream().findFirst().orElse(null);
            if (target == null && hit.getDirection() == Direction.UP && client.level.getBlockState(hit.getBlockPos()).is(Blocks.COBWEB) && !client.player.getBoundingBox().intersects(new AABB(hit.getBlockPos()))) target = client.level.getEntities(client.player, new AABB(hit.getBlockPos()), e -> true).stream().findFirst().orElse(null);
            // An eye-level webbed target gets lava with no pos, so no pickup follows and the lava
            // stays.
            if (target != null) { if (isEyeLevelWebbed(client, target)) return new SwapAction(Items.LAVA_BUCKET, hit, true, "Web Lava: leaving lava on eye-level webbed target."); return new SwapAction(Items.LAVA_BUCKET, hit, true, "Web Lava: placing lava.", pos.immutable(), true, false, target); }
            }
        }
        boolean stealLava = SwordcoreClient.premiumEntitled() && isModeActive(client, cfg.lavaSteal, cfg.lavaStealMode);
        boolean recycleWater = isModeActive(client, cfg.waterRecycle, cfg.waterRecycleMode);
        boolean hasBucket = findItemSlot(client, Items.BUCKET) >= 0;
        // Needs an empty bucket, or for the double-use lava steal a lava bucket to empty first.
        if ((stealLava || recycleWater) && (hasBucket || stealLava && cfg.lavaStealDoubleUse && findItemSlot(client, Items.LAVA_BUCKET) >= 0)) {
            Vec3 eye = client.player.getEyePosition(); BlockHitResult liquid = client.level.clip(new ClipContext(eye, eye.add(client.player.getViewVector(1.0f).scale(client.player.blockInteractionRange())), ClipContext.Block.OUTLINE, ClipContext.Fluid.SOURCE_ONLY, client.player));
            // Lava is only taken from a source with no entity inside it.
            if (liquid.getType() == HitResult.Type.BLOCK) { BlockPos pos = liquid.getBlockPos(); FluidState fluid = client.level.getFluidState(pos); boolean lava = stealLava && fluid.isSource() && fluid.getType() == Fluids.LAVA && client.level.getEntities(client.player, new AABB(pos), e -> true).isEmpty();
                if (lava && hasBucket) return new SwapAction(Items.BUCKET, liquid, true, "Lava Steal: collecting lava.");
                // Without an empty bucket, the lava bucket is emptied into the source cell and pos
                // plus lava mode arm a pickup that fills the emptied bucket again; skipped when
                // the player has instabuild.
                if (lava && !hasBucket && cfg.lavaStealDoubleUse && !client.player.getAbilities().instabuild) { BlockHitResult empty = client.level.clip(new ClipContext(eye, eye.add(client.player.getViewVector(1.0f).scale(client.player.blockInteractionRange())), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, client.player)); if (empty.getType() == HitResult.Type.BLOCK && empty.getBlockPos().relative(empty.getDirection()).equals(pos)) return new SwapAction(Items.LAVA_BUCKET, empty, true, "Lava Steal: emptying lava bucket for pickup.", pos.immutable(), true); }
                // Water is not taken when a cobweb sits below the source.
                if (recycleWater && hasBucket && fluid.isSource() && fluid.getType() == Fluids.WATER && !client.level.getBlockState(pos.below()).is(Blocks.COBWEB)) return new SwapAction(Items.BUCKET, liquid, true, "Water Recycle: collecting water.");
            }
        }
        SwapAction crossbow = planCrossbowShot(client); if (crossbow != null) return crossbow;
        if (cfg.webswapping && (cfg.webSwapMode != SwordcoreConfig.WebSwapMode.RCLICK || client.options.keyUse.isDown()) && findItemSlot(client, Items.COBWEB) >= 0 && client.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            // With extremeMode OFF the entity must not already touch a cobweb; any other mode
            // allows re-webbing.
            BlockPlaceContext context = new BlockPlaceContext(client.player, handForSlot(findItemSlot(client, Items.COBWEB)), new ItemStack(Items.COBWEB), hit); BlockPos pos = context.getClickedPos(); Entity entity = findEntitiesNear(client, new AABB(pos), e -> cfg.extremeMode != SwordcoreConfig.ExtremeMode.OFF || !isCobwebIntersecting(client, e.getBoundingBox())).stream().findFirst().orElse(null);
            // With extremeMode OFF a cobweb below the cell also blocks placement; the entity found
            // becomes targetEntity for the check in attemptSwap.
            if (entity != null && context.canPlace() && !isWaterAt(client, pos) && client.level.getBlockState(pos).canBeReplaced() && (cfg.extremeMode != SwordcoreConfig.ExtremeMode.OFF || !client.level.getBlockState(pos.below()).is(Blocks.COBWEB)) && ((BlockPlacementInvoker) Items.COBWEB).swordcore$placementState(context) != null) { targetEntity = entity; return new SwapAction(Items.COBWEB, hit, false, "Webswapping: placing cobweb."); }
        }
        return null;
    }

    /**
     * Returns false while a synthetic use runs and true while a swap is active. Otherwise, if any
     * feature uses RCLICK mode it tries a swap now and reports whether one started; with none it
     * returns false without trying.
     */
    public static boolean shouldHoldUse(Minecraft client) {
        SwordcoreConfig cfg = SwordcoreClient.swordConfig; if (applyingUse) return false; if (previousSlot >= 0) return true; if (cfg == null || !(cfg.webswapping && cfg.webSwapMode == SwordcoreConfig.WebSwapMode.RCLICK || cfg.webEscape && cfg.webEscapeMode == SwordcoreConfig.BucketSwapMode.RCLICK || cfg.webLava && cfg.webLavaMode == SwordcoreConfig.BucketSwapMode.RCLICK || cfg.lavaSteal && cfg.lavaStealMode == SwordcoreConfig.BucketSwapMode.RCLICK || cfg.waterRecycle && cfg.waterRecycleMode == SwordcoreConfig.BucketSwapMode.RCLICK || cfg.bswapObby && cfg.bswapObbyMode == SwordcoreConfig.BucketSwapMode.RCLICK)) return false; attemptSwap(client); return previousSlot >= 0;
    }

    /**
     * Aborts on any guard: mod off, no world, a screen open, paused, spectator, dead, already
     * using an item, grace ticks left, a swap already active, or a use cooldown.
     */
    private static void attemptSwap(Minecraft client) {
        resetOnWorldChange(client); if (!SwordcoreClient.isEnabled() || client.player == null || client.level == null || client.gui.screen() != null || client.isPaused() || client.player.isSpectator() || !client.player.isAlive() || client.player.isUsingItem() || graceTicks > 0 || previousSlot >= 0 || ((UseInvoker) client).swordcore$getUseCooldown() > 0) return;
        // targetEntity is cleared first so only the planner's own choice is checked, and the check
        // then clears it again.
        targetEntity = null; SwapAction action = planSwapAction(client); if (action == null || !hasValidTarget(client)) return;
        // Crossbows are found by charge state, not by item, so an uncharged crossbow is never
        // chosen.
        int slot = action.item() instanceof CrossbowItem ? findChargedCrossbowSlot(client) : findItemSlot(client, action.item());
        int current = client.player.getInventory().getSelectedSlot();
        // SwordcoreClient.selectSlot is consulted only when the main slot actually changes;
        // offhand and already-selected slots skip it.
        if (slot < 0 || !canPlaceAction(client, action, slot) || slot != 9 && slot != current && !SwordcoreClient.selectSlot(client.player, slot, client.player.tickCount)) return;
        // previousSlot must be stored before selectSlot, which may change the selection; the rest
        // copies the action's follow-up data into the shared state read by the tick handler and
        // onUseInput.
        previousSlot = current; selectSlot(client, slot); graceTicks = 5; pendingPos = action.pos(); lavaMode = action.lavaFlag(); extinguishMode = action.extinguishFlag(); webLavaTarget = action.lavaTarget(); fallbackLava = action.message().equals("Web Lava: placing fallback lava."); holdTicks = 0; holdPos = action.secondaryPos(); holdEntity = action.secondaryTarget();
        HitResult original = client.hitResult;
        // The synthetic use sees the planned hit result; the crosshair hit is put back afterwards
        // even if the use throws.
        try { applyingUse = true; client.hitResult = action.result(); ((UseInvoker) client).swordcore$use(); playSwapFeedback(client, action.useOnly(), action.message()); } finally { applyingUse = false; client.hitResult = original; }
    }
}
