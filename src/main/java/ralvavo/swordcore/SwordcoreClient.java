package ralvavo.swordcore;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import ralvavo.swordcore.mixin.client.AttackInvoker;
import ralvavo.swordcore.mixin.client.AttackPressAccessor;
import ralvavo.swordcore.mixin.client.KeyMappingAccessor;
import ralvavo.swordcore.mixin.client.PlayerHitTypeInvoker;

public class SwordcoreClient implements ClientModInitializer {
    public static SwordcoreConfig swordConfig;
    public static boolean smartSwordActive;
    public static boolean swordcoreOwnsAttack;
    public static boolean macecoreSwapAssistRequested;
    public static boolean premiumFeaturesEnabled = SwordcoreVariant.isPremium();
    private static final double RESIST_BAND_MARGIN = 0.2D;
    private static final long VISUAL_TINT_DURATION_NANOS = 650_000_000L;
    private static final String MESSAGE_PREFIX = "\ue81b ";
    // Ticks after an attack press during which macecore's target is adopted.
    private static final int SWING_WINDOW_TICKS = 5;
    private static KeyMapping openConfigKey;
    private static KeyMapping cyclePresetKey;
    private static KeyMapping cycleJumpFollowingKey;
    private static KeyMapping cycleNeutralModeKey;
    private static KeyMapping toggleSTappingKey;
    private static KeyMapping toggleFreeHittingKey;
    private static KeyMapping toggleSwordcoreKey;
    private static KeyMapping increaseResistRangeKey;
    private static KeyMapping decreaseResistRangeKey;
    private static Player targetPlayer;
    private static LivingEntity targetMob;
    private static Player shieldDisableTarget;
    private static int lastAttackTick = -100;
    private static int lastAttackPressTick = -100;
    private static int lastSwapTick = -100;
    private static int stunFollowUpTick = -1;
    private static int axeHitTick = -1;
    private static int returnSlot = -1;
    private static int sTapTick = -1;
    private static int comboCount;
    private static int lastComboTick = -100;
    private static int sneakOverrideTick = -1;
    private static boolean attackWasDown;
    private static float lastHealth = -1.0F;
    private static boolean forwardHeld;
    private static boolean backwardHeld;
    private static boolean leftHeld;
    private static boolean rightHeld;
    private static boolean sneakForced;
    private static boolean jumpResetJumpHeld;
    private static int jumpResetTick = -1;
    private static boolean jumpQueued;
    private static boolean sprintQueued;
    private static final JumpAssistController jumpAssist = new JumpAssistController();
    private static int jumpAssistTick = -1;
    private static Object jumpAssistTarget;
    private static double lastTargetX;
    private static double lastTargetZ;
    private static int lastMovementTick = -1;
    private static Object lastSyncTarget;
    private static SwordcoreConfig.JumpAssistMode lastJumpAssistMode;
    private static final JumpTracker critTracker = new JumpTracker();
    private static boolean forwardBlocked;
    private static boolean backwardBlocked;
    private static boolean leftBlocked;
    private static boolean rightBlocked;
    private static boolean stopNoticeSent;
    private static boolean syncSoundPlayed;
    private static boolean equalizerAdaptive = true;
    private static int equalizerHitCount;
    private static int equalizerMissCount;
    private static int equalizerJumpTick = -1;
    private static int neutralAdapterScore;
    private static int neutralAdapterState;
    private static boolean backJumpPending;
    private static int backJumpUntilTick = -1;
    private static int sprintHitWindowTick = -1;
    private static int sprintHitJumpTick = -1;
    private static long visualTintStartNanos;
    private static int visualTintColor;
    private static boolean syncWarningSent;
    private static boolean criticalNoticeSent;
    private static int swingCooldownTick = -1;
    private static float lastSwingProgress;
    private static boolean lastWasSwinging;
    private static boolean lastWasEating;
    private static Player lastSwingTarget;
    private static Player lastTrackedTarget;
    private static double lastTrackedX;
    private static double lastTrackedZ;
    private static boolean premiumWarningShown;
    private static Field macecoreTargetField;
    private static Method macecoreRouteMethod;
    private static boolean attackInputActive;
    private static int lastCritTick = -1;
    private static boolean pendingForwardRelease;
    private static boolean axeDisableInProgress;
    private static int lastSmartSwordTick = -1;
    private static boolean dispatchingAttack;
    private static Entity lastAttackedEntity;

    public static boolean premiumEntitled() {
        return SwordcoreLicense.isEntitled();
    }

    public static boolean chatLogsEnabled() {
        return swordConfig != null && (!premiumEntitled() || swordConfig.chatLogs);
    }

    public static boolean soundEffectsEnabled() {
        return !premiumEntitled() || swordConfig.soundEffects;
    }

    public static boolean visualEffectsEnabled() {
        return !premiumEntitled() || swordConfig.visualEffects;
    }

    public void onInitializeClient() {
        SwordcoreLicense.initialize();
        swordConfig = SwordcoreConfig.load();
        SwordcorePresetApplier.refreshPresetFromCurrent();
        swordConfig.save();
        ParticleProviderRegistry.getInstance()
                .register(SwordcoreParticles.MOVEMENT_RESIST, MovementResistParticle.Provider::new);
        ParticleProviderRegistry.getInstance()
                .register(SwordcoreParticles.MOVEMENT_SYNC_INNER, MovementSyncInnerParticle.Provider::new);

        openConfigKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.swordcore.open_config",
                InputConstants.Type.KEYBOARD,
                13,
                KeyMapping.Category.MISC
        ));
        cyclePresetKey = createKeyMapping("key.swordcore.cycle_preset", 65);
        cycleJumpFollowingKey = createKeyMapping("key.swordcore.cycle_jump_following", InputConstants.UNKNOWN.getValue());
        cycleNeutralModeKey = createKeyMapping("key.swordcore.cycle_neutral_mode", InputConstants.UNKNOWN.getValue());
        toggleSTappingKey = createKeyMapping("key.swordcore.toggle_s_tapping", InputConstants.UNKNOWN.getValue());
        toggleFreeHittingKey = createKeyMapping("key.swordcore.toggle_free_hitting", InputConstants.UNKNOWN.getValue());
        toggleSwordcoreKey = createKeyMapping("key.swordcore.toggle_swordcore", InputConstants.UNKNOWN.getValue());
        increaseResistRangeKey = createKeyMapping("key.swordcore.increase_resist_range", 46);
        decreaseResistRangeKey = createKeyMapping("key.swordcore.decrease_resist_range", 45);

        ClientTickEvents.START_CLIENT_TICK.register(SwordcoreClient::onClientTick);
        SwapController.registerTickHandler();
    }

    private static KeyMapping createKeyMapping(String keyName, int keyCode) {
        return KeyMappingHelper.registerKeyMapping(new KeyMapping(
                keyName,
                InputConstants.Type.KEYBOARD,
                keyCode,
                KeyMapping.Category.MISC
        ));
    }

    private static void onClientTick(Minecraft minecraft) {
        restoreForward(minecraft);
        while (cyclePresetKey.consumeClick()) {
            SwordcorePresetApplier.applyPreset(SwordcorePresetApplier.nextPreset(swordConfig.preset));
        }
        if (openConfigKey.consumeClick()) {
            minecraft.setScreenAndShow(new SwordcoreConfigScreen(minecraft.gui.screen()));
        }

        handleKeybinds(minecraft);

        if (minecraft.level == null || minecraft.player == null) {
            resetAllState();
            return;
        }
        if (!swordConfig.welcomeShown && minecraft.gui.screen() == null) {
            // show the welcome screen until it has been seen
            minecraft.setScreenAndShow(new SwordcoreConfigScreen(null));
            swordConfig.welcomeShown = true;
            swordConfig.save();
        }
        sendFreeVersionNotice(minecraft);

        if (!swordConfig.enabled) {
            releaseAllKeys(minecraft);
            resetAllState();
            return;
        }

        if (minecraft.gui.screen() != null || minecraft.isPaused()) {
            releaseAllKeys(minecraft);
        }
    }

    public static void processAttackInput(Minecraft minecraft) {
        if (SwapController.isSlotSwapped()) {
            return;
        }
        if (!isEnabled() || minecraft.player == null || minecraft.level == null || minecraft.gui.screen() != null || minecraft.isPaused()) {
            return;
        }
        attackInputActive = true;
        try {
            int currentTick = minecraft.player.tickCount;
            if (isManualAttackPressed(minecraft)) {
                lastSmartSwordTick = currentTick;
            }
            if (lastJumpAssistMode != swordConfig.jumpAssistMode) {
                jumpAssist.reset();
                jumpAssistTick = -1;
                jumpAssistTarget = null;
                critTracker.reset();
                clearJumpDelays();
                backJumpPending = false;
                backJumpUntilTick = -1;
                lastJumpAssistMode = swordConfig.jumpAssistMode;
            }
            releaseJump(minecraft);
            validateTarget(minecraft);
            updateSwingTracking(minecraft, currentTick);
            updateJumpReset(minecraft);
            tickFollowUps(minecraft, currentTick);
            updateAutoSprint(minecraft);
            updateSmartSword(minecraft, currentTick);
            updateCriticalTracker(minecraft, currentTick);
            updateMovement(minecraft, currentTick);
            if (!minecraft.options.keyUp.isDown()) {
                releaseSprint(minecraft);
            }
            if (lastCritTick == currentTick) {
                // keep sprint off on the tick a critical hit is being set up
                minecraft.options.keySprint.setDown(false);
                if (minecraft.player.isSprinting()) {
                    cancelSprint(minecraft);
                }
            }
            releaseSneakOverride(minecraft, currentTick);
        } finally {
            attackInputActive = false;
        }
    }

    public static void onAttackDispatched(Entity target) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) {
            return;
        }
        int currentTick = minecraft.player.tickCount;
        lastAttackedEntity = target;
        if (!isEnabled() || !(target instanceof Player player)) {
            return;
        }
        // only hits on the tracked target, sent by us or landed when the attack was ready
        if (player != targetPlayer || !(dispatchingAttack || isAttackReady(minecraft))) {
            return;
        }
        scheduleSTap(minecraft, player, currentTick);
        showComboCounter(minecraft, player, currentTick);
        boolean sprintingCrit = minecraft.player.isSprinting()
                && minecraft.player.getAttackStrengthScale(0.5F) > 0.9F;
        if (sprintingCrit
                && swordConfig.jumpAssistMode == SwordcoreConfig.JumpAssistMode.NEUTRAL_AWARE
                && swordConfig.movementSyncing) {
            sprintHitJumpTick = currentTick + swordConfig.sprintHitJumpDelay;
            sprintHitWindowTick = currentTick + 8;
        } else {
            trySprintHitJump(minecraft, player, currentTick, sprintingCrit);
        }
    }

    static Entity findTargetEntity(Minecraft minecraft) {
        if (minecraft.level == null) {
            return null;
        }
        Entity entity = targetPlayer != null ? targetPlayer
                : targetMob != null ? targetMob
                : findCrosshairPlayer(minecraft);
        return entity != null
                && entity != minecraft.player
                && entity.isAlive()
                && !entity.isSpectator()
                && minecraft.level.getEntity(entity.getId()) == entity ? entity : null;
    }

    public static boolean shouldPreventSmartSwordBlockAttack(Minecraft minecraft) {
        if (minecraft.player != null
                && minecraft.level != null
                && minecraft.player.getMainHandItem().is(ItemTags.AXES)
                && minecraft.hitResult instanceof BlockHitResult blockHit
                && minecraft.level.getBlockState(blockHit.getBlockPos()).is(BlockTags.MINEABLE_WITH_AXE)) {
            return false;
        }
        // cobwebs may still be hit while stuck in them or when they can be escaped
        return isEnabled()
                && swordConfig.smartSword
                && minecraft.player != null
                && lastSmartSwordTick != minecraft.player.tickCount
                && !isManualAttackPressed(minecraft)
                && minecraft.options.keyAttack.isDown()
                && isWeapon(minecraft.player.getMainHandItem())
                && (!(minecraft.hitResult instanceof BlockHitResult cobwebHit)
                || minecraft.level == null
                || !minecraft.level.getBlockState(cobwebHit.getBlockPos()).is(Blocks.COBWEB)
                || ((!minecraft.player.onGround()
                && !minecraft.player.isInWater()
                && !minecraft.player.isInLava())
                && !SwapController.isCobwebIntersecting(minecraft, minecraft.player.getBoundingBox()))
                || SwapController.canEscapeWithWater(minecraft, cobwebHit.getBlockPos())
                || SwapController.isIsolatedCobweb(minecraft, cobwebHit.getBlockPos()));
    }

    private static boolean isManualAttackPressed(Minecraft minecraft) {
        return ((AttackPressAccessor)minecraft.options.keyAttack).swordcore$pendingManualPresses() > 0;
    }

    public static boolean isEnabled() {
        return swordConfig != null && swordConfig.enabled;
    }

    public static int getAddedPingMillis() {
        return swordConfig != null && swordConfig.enabled ? Math.max(0, swordConfig.addedPing) : 0;
    }

    public static boolean isAirAttack(Minecraft minecraft) {
        if (minecraft.player != null) {
            // maces, spears and tridents never count as air attacks
            String itemName = String.valueOf(minecraft.player.getMainHandItem().getItem());
            if (itemName.contains("mace") || itemName.contains("spear") || itemName.contains("trident")) {
                return false;
            }
        }
        return minecraft.crosshairPickEntity == null
                && (minecraft.hitResult == null || minecraft.hitResult.getType() == HitResult.Type.MISS);
    }

    private static void sendFreeVersionNotice(Minecraft minecraft) {
        if (premiumEntitled() || premiumWarningShown || minecraft.player == null) {
            return;
        }
        minecraft.player.sendSystemMessage(createMessageText("\ue81b §cYou are using the free version of \ue81b§7. Press §eJ§7 to open the Swordcore config (default key). This version is limited in terms of sword features and notably limits visual effect toggles, sound effect toggles, and more. SmartSword is free for all users. Get it on modsite.example/swordcore or get §r swordcore premium §r§7for just $3. Those who get it from my patreon also get access to in-dev & advanced features entirely free. Get it on my Patreon at https://www.patreon.com/c/exampleauthor."));
        premiumWarningShown = true;
    }

    private static void handleKeybinds(Minecraft minecraft) {
        while (cycleJumpFollowingKey.consumeClick()) {
            swordConfig.jumpAssistMode = SwordcoreConfig.JumpAssistMode.CUSTOM;
            swordConfig.jumpFollowingMode = cycleEnum(swordConfig.jumpFollowingMode, SwordcoreConfig.JumpFollowingMode.values());
            sendConfigChange(minecraft, "§1(KEYBIND)§7 Jump Following set to §f" + enumToDisplayName(swordConfig.jumpFollowingMode) + "§7.");
        }
        while (cycleNeutralModeKey.consumeClick()) {
            swordConfig.neutralMode = cycleEnum(swordConfig.neutralMode, SwordcoreConfig.NeutralMode.values());
            resetNeutralAdapter();
            sendConfigChange(minecraft, "§1(KEYBIND)§7 Neutral Mode set to §f" + enumToDisplayName(swordConfig.neutralMode) + "§7.");
        }
        while (toggleSTappingKey.consumeClick()) {
            setSTapping(!swordConfig.sTapping);
            if (!swordConfig.sTapping) {
                sTapTick = -1;
            }
            sendConfigChange(minecraft, "§1(KEYBIND)§7 S Tapping set to §f" + onOff(swordConfig.sTapping) + "§7.");
        }
        while (toggleFreeHittingKey.consumeClick()) {
            swordConfig.freeHitting = !swordConfig.freeHitting;
            sendConfigChange(minecraft, "§1(KEYBIND)§7 Prevent Air Swings set to §f" + onOff(!swordConfig.freeHitting) + "§7.");
        }
        while (toggleSwordcoreKey.consumeClick()) {
            swordConfig.enabled = !swordConfig.enabled;
            if (!swordConfig.enabled) {
                releaseAllKeys(minecraft);
                resetAllState();
            }
            sendConfigChange(minecraft, "§1(KEYBIND)§7 Swordcore set to §f" + onOff(swordConfig.enabled) + "§7.");
        }
        while (increaseResistRangeKey.consumeClick()) {
            if (!isModifierHeld(minecraft)) {
                continue;
            }
            swordConfig.movementResistingRange = Math.round((swordConfig.movementResistingRange + 0.1F) * 10.0F) / 10.0F;
            sendConfigChange(minecraft, "§1(KEYBIND)§7 Movement Resist range increased to §f" + String.format("%.1f", swordConfig.movementResistingRange) + "§7.");
        }
        while (decreaseResistRangeKey.consumeClick()) {
            if (!isModifierHeld(minecraft)) {
                continue;
            }
            swordConfig.movementResistingRange = Math.max(0.0F, Math.round((swordConfig.movementResistingRange - 0.1F) * 10.0F) / 10.0F);
            sendConfigChange(minecraft, "§1(KEYBIND)§7 Movement Resist range decreased to §f" + String.format("%.1f", swordConfig.movementResistingRange) + "§7.");
        }
    }

    private static <T extends Enum<T>> T cycleEnum(T current, T[] values) {
        return values[(current.ordinal() + 1) % values.length];
    }

    private static String enumToDisplayName(Enum<?> value) {
        return value.name().toLowerCase().replace('_', ' ');
    }

    private static String onOff(boolean value) {
        return value ? "ON" : "OFF";
    }

    private static boolean isModifierHeld(Minecraft minecraft) {
        return InputConstants.isKeyDown(224) || InputConstants.isKeyDown(228);
    }

    private static void sendConfigChange(Minecraft minecraft, String message) {
        SwordcorePresetApplier.refreshPresetFromCurrent();
        swordConfig.save();
        sendChatLog(message, minecraft.player);
        playToggleSound(minecraft);
    }

    private static void sendChatLog(String message, Player player) {
        if (chatLogsEnabled() && player != null) {
            player.sendSystemMessage(buildMessage(message));
        }
    }

    private static void playToggleSound(Minecraft minecraft) {
        if (soundEffectsEnabled() && minecraft.player != null) {
            minecraft.player.playSound(SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft", "entity.baby_nautilus.swim")), 1.0F, 2.0F);
        }
    }

    private static void updateSmartSword(Minecraft minecraft, int currentTick) {
        boolean attackDown = minecraft.options.keyAttack.isDown();
        boolean pressed = attackDown && !attackWasDown || isManualAttackPressed(minecraft);
        attackWasDown = attackDown;
        boolean usingBlockingItem = isUsingBlockingItem(minecraft);
        smartSwordActive = isSmartSwordAttackPending(minecraft) && !pressed;
        if (pressed) {
            lastAttackPressTick = currentTick;
            handleSmartSwordTarget(minecraft);
        }
        syncMacecoreTarget(minecraft, currentTick);
        retargetSmartSword(minecraft);
        Player crosshairPlayer = findCrosshairPlayer(minecraft);
        if (swordConfig.smartSword && pressed) {
            swordcoreOwnsAttack = false;
            return;
        }
        if (smartSwordActive
                && minecraft.hitResult instanceof EntityHitResult entityHit
                && entityHit.getEntity() instanceof Mob mob
                && mob.isAlive()
                && !mob.isSpectator()
                && isWeapon(minecraft.player.getMainHandItem())) {
            swordcoreOwnsAttack = true;
            targetMob = mob;
            targetPlayer = null;
            sTapTick = -1;
            clearJumpDelays();
            if (canSmartSwordHit(minecraft, mob)) {
                attackEntity(minecraft, mob, currentTick, null);
            }
            return;
        }
        swordcoreOwnsAttack = !macecoreSwapAssistRequested
                && !usingBlockingItem
                && crosshairPlayer != null
                && crosshairPlayer == targetPlayer
                && (smartSwordActive
                || isShieldDisableTarget(minecraft, crosshairPlayer)
                || !swordConfig.freeHitting && isAirAttack(minecraft));
        if (isSmartSwordTarget(minecraft, crosshairPlayer)) {
            if (axeHitTick < 0) {
                tryAxeShieldDisable(minecraft, crosshairPlayer, currentTick);
            }
            return;
        }
        if (!swordConfig.freeHitting && isAirAttack(minecraft)) {
            return;
        }
        if (targetPlayer == null) {
            return;
        }
        if (!usingBlockingItem && pressed && isShieldDisableTarget(minecraft, crosshairPlayer)) {
            tryAxeShieldDisable(minecraft, crosshairPlayer, currentTick);
            return;
        }
        if (smartSwordActive
                && crosshairPlayer != null
                && canSmartSwordHit(minecraft, crosshairPlayer)
                && isWeapon(minecraft.player.getMainHandItem())) {
            if (tryMaceRoute(minecraft, crosshairPlayer, currentTick)) {
                return;
            }
            if (isShieldDisableTarget(minecraft, crosshairPlayer)) {
                tryAxeShieldDisable(minecraft, crosshairPlayer, currentTick);
                return;
            }
            attackPlayer(minecraft, crosshairPlayer, currentTick, null);
        }
    }

    private static void retargetSmartSword(Minecraft minecraft) {
        if (!smartSwordActive) {
            return;
        }
        Player crosshairPlayer = findCrosshairPlayer(minecraft);
        if (crosshairPlayer != null && crosshairPlayer != targetPlayer) {
            setTarget(crosshairPlayer, minecraft);
        }
    }

    public static boolean shieldDisableOwnsInput(Minecraft minecraft) {
        if (!isEnabled() || !swordConfig.shieldDisableEnabled() || minecraft.player == null || minecraft.level == null || minecraft.gui.screen() != null) {
            return false;
        }
        if (swordConfig.smartSword && isManualAttackPressed(minecraft)) {
            return false;
        }
        if (axeHitTick >= 0) {
            return true;
        }
        return minecraft.options.keyAttack.isDown() && !isUsingBlockingItem(minecraft) && minecraft.hitResult instanceof EntityHitResult entityHit && entityHit.getEntity() instanceof Player player && player.isAlive() && isBlockingShield(player) && hasItemContaining(minecraft.player, "_axe") && minecraft.player.distanceTo(player) <= swordConfig.targetRange;
    }

    private static boolean isSmartSwordTarget(Minecraft minecraft, Player player) {
        return smartSwordActive && isShieldDisableTarget(minecraft, player);
    }

    private static boolean isShieldDisableTarget(Minecraft minecraft, Player player) {
        return swordConfig.shieldDisableEnabled()
                && minecraft.player != null
                && player != null
                && player.isAlive()
                && !isUsingBlockingItem(minecraft)
                && isBlockingShield(player)
                && hasItemContaining(minecraft.player, "_axe")
                && minecraft.player.distanceTo(player) <= swordConfig.targetRange
                && minecraft.hitResult instanceof EntityHitResult entityHit
                && entityHit.getEntity() == player;
    }

    public static boolean isMacecoreSwapAssistRequested() {
        return macecoreSwapAssistRequested;
    }

    private static boolean tryMaceRoute(Minecraft minecraft, Player player, int currentTick) {
        if (!isMaceModLoaded() || minecraft.player == null || player == null || !hasItemContaining(minecraft.player, "mace")) {
            return false;
        }
        ItemStack mainHand = minecraft.player.getMainHandItem();
        if (!isSwordItem(mainHand) && mainHand.getItem() != Items.TRIDENT && !String.valueOf(mainHand.getItem()).contains("spear")) {
            return false;
        }
        try {
            // ask macecore whether this attack can be routed through its swap
            if (macecoreRouteMethod == null) {
                macecoreRouteMethod = Class.forName("ralvavo.macecore.MacecoreClient")
                        .getMethod("canRouteAttackThroughSwapIgnoringSwordcore", Minecraft.class);
            }
            Object result = macecoreRouteMethod.invoke(null, minecraft);
            if (Boolean.TRUE.equals(result)) {
                macecoreSwapAssistRequested = true;
                return attackEntity(minecraft, player, currentTick, null);
            }
            return false;
        } catch (ReflectiveOperationException | RuntimeException failure) {
            return false;
        } finally {
            macecoreSwapAssistRequested = false;
        }
    }

    private static boolean tryAxeShieldDisable(Minecraft minecraft, Player player, int currentTick) {
        int previousSlot = minecraft.player.getInventory().getSelectedSlot();
        if (!swapSlot(minecraft.player, "_axe", currentTick)) {
            return false;
        }
        if (swordConfig.shieldDisableMode == SwordcoreConfig.ShieldDisableMode.STUN_SNEAK) {
            sneakOverrideTick = currentTick + 2;
            setSneak(minecraft, true);
        }
        // the axe hit skips the SmartSword hit-type gate
        axeDisableInProgress = true;
        try {
            attackEntity(minecraft, player, currentTick, "Shield disable axe hit.");
        } finally {
            axeDisableInProgress = false;
        }
        scheduleSwordReturn(previousSlot, currentTick);
        if (swordConfig.shieldDisableMode != SwordcoreConfig.ShieldDisableMode.NORMAL) {
            SwordcoreClient.shieldDisableTarget = player;
            stunFollowUpTick = currentTick + 1;
        }
        return true;
    }

    private static void tickFollowUps(Minecraft minecraft, int currentTick) {
        if (stunFollowUpTick >= 0 && currentTick >= stunFollowUpTick
                && (!swordConfig.smartSword || lastSmartSwordTick != currentTick)) {
            if (shieldDisableTarget != null && shieldDisableTarget.isAlive()) {
                attackPlayer(minecraft, shieldDisableTarget, currentTick, "Stun follow-up hit.");
            }
            shieldDisableTarget = null;
            stunFollowUpTick = -1;
        }
        if (axeHitTick >= 0 && currentTick >= axeHitTick) {
            returnToSword(minecraft.player, currentTick);
            axeHitTick = -1;
            returnSlot = -1;
        }
    }

    private static void updateMovement(Minecraft minecraft, int currentTick) {
        if (swordConfig.smartSword && targetPlayer != null && minecraft.player.distanceToSqr(targetPlayer) > 36.0D) {
            jumpAssist.reset();
            jumpAssistTick = -1;
            jumpAssistTarget = null;
            releaseDirectionalKeys(minecraft);
            releaseBlockedKeys(minecraft);
            minecraft.options.keyUp.setDown(isKeyHeld(minecraft, minecraft.options.keyUp));
            minecraft.options.keyDown.setDown(isKeyHeld(minecraft, minecraft.options.keyDown));
            minecraft.options.keyLeft.setDown(isKeyHeld(minecraft, minecraft.options.keyLeft));
            minecraft.options.keyRight.setDown(isKeyHeld(minecraft, minecraft.options.keyRight));
            if (sneakForced) {
                minecraft.options.keyShift.setDown(isKeyHeld(minecraft, minecraft.options.keyShift));
                sneakForced = false;
                sneakOverrideTick = -1;
            }
            sTapTick = -1;
            clearJumpDelays();
            backJumpPending = false;
            backJumpUntilTick = -1;
            lastTrackedTarget = null;
            syncSoundPlayed = false;
            syncWarningSent = false;
            criticalNoticeSent = false;
            stopNoticeSent = false;
            updateAutoSprint(minecraft);
            return;
        }
        releaseDirectionalKeys(minecraft);
        releaseBlockedKeys(minecraft);
        boolean targetInCobweb = targetPlayer != null && SwapController.isCobwebIntersecting(minecraft, targetPlayer.getBoundingBox());
        if (targetInCobweb) {
            jumpAssist.reset();
            jumpAssistTick = -1;
            jumpAssistTarget = null;
            sTapTick = -1;
            clearJumpDelays();
            backJumpPending = false;
            backJumpUntilTick = -1;
            lastTrackedTarget = null;
            syncSoundPlayed = false;
            syncWarningSent = false;
            criticalNoticeSent = false;
            stopNoticeSent = false;
        }
        if (shouldForceJump(minecraft, currentTick)) {
            sTapTick = -1;
        }
        if (!targetInCobweb && runNeutralAwareJumpAssist(minecraft, currentTick)) {
            return;
        }
        if (!targetInCobweb && tryCustomCriticalJump(minecraft)) {
            return;
        }
        if (!targetInCobweb && tryCriticalSprintFollowThrough(minecraft, currentTick)) {
            stopNoticeSent = false;
            return;
        }
        if (isSTapActive(currentTick)) {
            setForwardBlocked(minecraft, true);
            setBackward(minecraft, true);
            stopNoticeSent = false;
            return;
        }
        if (targetInCobweb) {
            return;
        }
        if (targetPlayer == null) {
            syncSoundPlayed = false;
            syncWarningSent = false;
            criticalNoticeSent = false;
            return;
        }
        if (tryHoldForwardForBackPrevention(minecraft)) {
            stopNoticeSent = false;
            return;
        }
        boolean resisting = swordConfig.movementResisting && shouldMovementResist(minecraft, currentTick);
        updateSyncIndicator(minecraft, currentTick);
        spawnResistParticles(minecraft, currentTick);
        spawnSyncParticles(minecraft, currentTick);
        if (resisting) {
            if (swordConfig.movementSyncing && tryMovementSyncWithSprint(minecraft, currentTick, true)) {
                stopNoticeSent = false;
                return;
            }
            applyMovementResistKeys(minecraft);
            return;
        }
        if (isTooClose(minecraft) && !isAttackCooldownActive(minecraft, currentTick)) {
            stopNoticeSent = false;
            if (swordConfig.movementResistEscape) {
                applyEscapeDirection(minecraft);
            }
            return;
        }
        stopNoticeSent = false;
        if (swordConfig.movementSyncing && !shouldMovementResist(minecraft, currentTick)) {
            tryMovementSync(minecraft, currentTick);
        }
    }

    private static boolean shouldForceJump(Minecraft minecraft, int currentTick) {
        if (minecraft.player == null) {
            return false;
        }
        boolean neutralAwareActive = swordConfig.jumpAssistMode == SwordcoreConfig.JumpAssistMode.NEUTRAL_AWARE
                && targetPlayer == jumpAssistTarget
                && currentTick <= jumpAssistTick
                && !minecraft.player.onGround();
        boolean customSprintHitActive = swordConfig.movementSyncing
                && swordConfig.jumpAssistMode == SwordcoreConfig.JumpAssistMode.CUSTOM
                && swordConfig.sprintHitFollowThroughMode == SwordcoreConfig.SprintFollowThroughMode.NORMAL
                && currentTick <= sprintHitWindowTick;
        return jumpResetJumpHeld
                || jumpQueued
                || neutralAwareActive
                || customSprintHitActive
                || (isSmartSwordAttackPending(minecraft)
                && targetPlayer != null
                && isCriticalOpportunity(minecraft, targetPlayer));
    }

    private static boolean runNeutralAwareJumpAssist(Minecraft minecraft, int currentTick) {
        if (swordConfig.jumpAssistMode != SwordcoreConfig.JumpAssistMode.NEUTRAL_AWARE
                || !swordConfig.movementSyncing
                || targetPlayer == null
                || !targetPlayer.isAlive()
                || minecraft.options.keyShift.isDown()
                || minecraft.player.isInWater()
                || minecraft.player.isInLava()
                || isCrystalFlickingActive()) {
            jumpAssist.reset();
            jumpAssistTick = -1;
            jumpAssistTarget = null;
            return false;
        }
        Vec3 velocity = jumpAssistTarget == targetPlayer
                ? new Vec3(targetPlayer.getX() - lastTargetX, 0.0D, targetPlayer.getZ() - lastTargetZ)
                : targetPlayer.getDeltaMovement().multiply(1.0D, 0.0D, 1.0D);
        if (jumpAssistTarget != targetPlayer) {
            jumpAssist.reset();
            jumpAssistTick = -1;
        }
        jumpAssistTarget = targetPlayer;
        lastTargetX = targetPlayer.getX();
        lastTargetZ = targetPlayer.getZ();

        Vec3 toTarget = minecraft.player.getEyePosition().subtract(targetPlayer.getEyePosition()).multiply(1.0D, 0.0D, 1.0D);
        double approachSpeed = (toTarget.lengthSqr() < 1.0E-4D) ? 0.0D : velocity.dot(toTarget.normalize());
        updateTargetApproach(approachSpeed);

        double distance = minecraft.player.getEyePosition().distanceTo(targetPlayer.getEyePosition());
        boolean cooldownActive = isAttackCooldownActive(minecraft, currentTick);
        boolean inResistRange = swordConfig.movementResisting && !cooldownActive && !isSameFacing(minecraft) && distance <= swordConfig.movementResistingRange;

        JumpAssistController.JumpAssistInput assistInput = new JumpAssistController.JumpAssistInput();
        assistInput.aggressiveNeutral = isAggressiveNeutral();
        assistInput.playerOnGround = minecraft.player.onGround();
        assistInput.targetOnGround = targetPlayer.onGround();
        assistInput.targetSprinting = targetPlayer.isSprinting();
        assistInput.critReady = swordConfig.criticalcation && critTracker.isTimerExpired(currentTick);
        assistInput.targetApproaching = approachSpeed > 0.05D;
        assistInput.targetRetreating = approachSpeed < -0.05D;
        assistInput.cooldownActive = cooldownActive;
        assistInput.jumpFollowAllowed = (!inResistRange || !swordConfig.jumpFollowingRespectsResist)
                && !minecraft.player.onClimbable()
                && !minecraft.player.isPassenger()
                && !minecraft.player.isFallFlying()
                && !minecraft.player.getAbilities().flying;
        assistInput.notResisting = !inResistRange;
        assistInput.inEqualizerRange = isInEqualizerRange(minecraft);
        assistInput.outsideSyncInner = distance > swordConfig.movementSyncInnerRange;
        assistInput.sprintHitWindow = currentTick <= sprintHitWindowTick;
        assistInput.sprintHitReady = assistInput.sprintHitWindow && currentTick >= sprintHitJumpTick;
        assistInput.sprintHitJumpTick = sprintHitJumpTick;
        assistInput.jumpResetHeld = jumpResetJumpHeld;

        JumpAssistController.JumpAssistResult result = jumpAssist.update(targetPlayer, currentTick, assistInput);
        // an S tap keeps the keys unless the assist jumps or blocks
        if (!result.jump()
                && !result.block()
                && isSTapActive(currentTick)) {
            return false;
        }
        minecraft.options.keyUp.setDown(isKeyHeld(minecraft, minecraft.options.keyUp));
        minecraft.options.keyDown.setDown(isKeyHeld(minecraft, minecraft.options.keyDown));
        minecraft.options.keyLeft.setDown(isKeyHeld(minecraft, minecraft.options.keyLeft));
        minecraft.options.keyRight.setDown(isKeyHeld(minecraft, minecraft.options.keyRight));
        if (result.jump()) {
            minecraft.options.keyJump.setDown(true);
            jumpQueued = true;
            jumpAssistTick = currentTick + 12;
            sTapTick = -1;
            if (result.action() == JumpAssistController.JumpAssistAction.COUNTER_JUMP) {
                critTracker.consumeIfExpired(true, currentTick);
            }
        }

        if (result.steer() && passesAirGate(minecraft)) {
            double dot = targetPlayer.getEyePosition().subtract(minecraft.player.getEyePosition()).multiply(1.0D, 0.0D, 1.0D)
                    .normalize().dot(forwardVector(minecraft.player.getYRot()));
            setForward(minecraft, dot > 0.25D);
            boolean preventBack = assistInput.aggressiveNeutral && swordConfig.preventBackDuringAggressiveJump
                    && (result.jump() || !assistInput.playerOnGround);
            setBackward(minecraft, dot < -0.25D && !preventBack);
            if (dot > 0.25D) {
                minecraft.options.keySprint.setDown(true);
                sprintQueued = true;
            }
        }

        if (result.jump() || result.block()) {
            sTapTick = -1;
        }

        return result.jump() || result.steer() || result.block();
    }

    private static void updateCriticalTracker(Minecraft minecraft, int currentTick) {
        if (targetPlayer == null || !targetPlayer.isAlive()) {
            critTracker.reset();
            return;
        }
        critTracker.update(
                targetPlayer,
                targetPlayer.onGround(),
                targetPlayer.isSprinting(),
                targetPlayer.getY(),
                targetPlayer.getDeltaMovement().y,
                currentTick,
                swordConfig.criticalcation
                && swordConfig.jumpAssistMode != SwordcoreConfig.JumpAssistMode.OFF
                && isAggressiveNeutral()
                && swordConfig.movementSyncing
                && !targetPlayer.isInWater()
                && !targetPlayer.isInLava()
        );
    }

    private static boolean tryCustomCriticalJump(Minecraft minecraft) {
        if (swordConfig.jumpAssistMode != SwordcoreConfig.JumpAssistMode.CUSTOM
                || !swordConfig.criticalcation
                || !swordConfig.movementSyncing
                || !isAggressiveNeutral()
                || targetPlayer == null
                || !targetPlayer.isAlive()
                || minecraft.options.keyShift.isDown()) {
            return false;
        }
        if (!critTracker.consumeIfExpired(minecraft.player.onGround(), minecraft.player.tickCount)) {
            return false;
        }
        minecraft.options.keyLeft.setDown(isKeyHeld(minecraft, minecraft.options.keyLeft));
        minecraft.options.keyRight.setDown(isKeyHeld(minecraft, minecraft.options.keyRight));
        Vec3 toTarget = targetPlayer.position().subtract(minecraft.player.position()).multiply(1.0D, 0.0D, 1.0D);
        if (toTarget.lengthSqr() > 1.0E-4D) {
            double dot = toTarget.normalize().dot(forwardVector(minecraft.player.getYRot()));
            boolean airGatePassed = passesAirGate(minecraft);
            setForward(minecraft, airGatePassed && dot > 0.25D);
            setBackward(minecraft, airGatePassed && dot < -0.25D);
            if (airGatePassed && dot > 0.25D) {
                minecraft.options.keySprint.setDown(true);
                sprintQueued = true;
            }
        }
        minecraft.options.keyJump.setDown(true);
        jumpQueued = true;
        return true;
    }

    private static void updateSyncIndicator(Minecraft minecraft, int currentTick) {
        if (swordConfig.movementSyncing && targetPlayer != null && minecraft.level != null && isAttackCooldownActive(minecraft, currentTick)) {
            double range = Math.max(swordConfig.movementResistingRange, swordConfig.movementSyncInnerRange) + 0.8D;
            if (targetPlayer.getEyePosition().distanceTo(minecraft.player.getEyePosition()) > range) {
                syncSoundPlayed = false;
                return;
            }
            if (!syncSoundPlayed) {
                playPlayerSound(minecraft, SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft", "entity.creaking.activate")), 0.5F, 2.0F);
                syncSoundPlayed = true;
            }
            return;
        }
        syncSoundPlayed = false;
    }

    private static boolean tryMovementSync(Minecraft minecraft, int currentTick) {
        return tryMovementSyncWithSprint(minecraft, currentTick, false);
    }

    private static boolean tryMovementSyncWithSprint(Minecraft minecraft, int currentTick, boolean resisting) {
        if (isAttackCooldownActive(minecraft, currentTick)) {
            approachDuringCooldown(minecraft);
            return false;
        }
        Vec3 velocity = computeTargetVelocity();
        if (velocity.lengthSqr() < 0.0025D) {
            syncWarningSent = false;
            criticalNoticeSent = false;
            return false;
        }
        Vec3 toTarget = minecraft.player.getEyePosition().subtract(targetPlayer.getEyePosition()).multiply(1.0D, 0.0D, 1.0D);
        if (toTarget.lengthSqr() < 1.0E-4D) {
            return false;
        }
        double approachSpeed = velocity.dot(toTarget.normalize());
        updateTargetApproach(approachSpeed);
        if (approachSpeed > 0.05D && isWithinResistRange(minecraft) && !isForwardSyncBlocked(minecraft)) {
            if (tryParryEqualizer(minecraft)) {
                return true;
            }
            setBackward(minecraft, true);
            return true;
        }
        if (isAggressiveNeutral() && approachSpeed < -0.05D) {
            if (!passesAirGate(minecraft)) {
                return false;
            }
            if (!canPreventBackJump(minecraft, resisting)
                    && isMovingIntoResist(minecraft, forwardVector(minecraft.player.getYRot()))
                    && (!isJumpFollowingActive() || swordConfig.jumpFollowingRespectsResist)) {
                return false;
            }
            setForward(minecraft, true);
            tryJumpFollowJump(minecraft, true, resisting);
            return true;
        }
        syncWarningSent = false;
        criticalNoticeSent = false;
        return false;
    }

    private static boolean canPreventBackJump(Minecraft minecraft, boolean resisting) {
        return resisting && swordConfig.preventBackDuringAggressiveJump && isJumpFollowingActive() && minecraft.player.onGround();
    }

    private static boolean isForwardSyncBlocked(Minecraft minecraft) {
        if (!isBackPreventionActive(minecraft)) {
            return false;
        }
        return true;
    }

    private static boolean tryHoldForwardForBackPrevention(Minecraft minecraft) {
        if (swordConfig.jumpAssistMode != SwordcoreConfig.JumpAssistMode.CUSTOM) {
            return false;
        }
        if (!isBackPreventionActive(minecraft)) {
            return false;
        }
        if (backwardHeld) {
            setBackward(minecraft, false);
        }
        setForward(minecraft, true);
        minecraft.options.keySprint.setDown(true);
        sprintQueued = true;
        return true;
    }

    private static boolean tryCriticalSprintFollowThrough(Minecraft minecraft, int currentTick) {
        if (swordConfig.jumpAssistMode != SwordcoreConfig.JumpAssistMode.CUSTOM
                || swordConfig.sprintHitFollowThroughMode != SwordcoreConfig.SprintFollowThroughMode.NORMAL
                || !swordConfig.movementSyncing
                || !isJumpFollowingActive()
                || targetPlayer == null
                || currentTick > sprintHitWindowTick
                || isWithinSyncInner(minecraft)) {
            clearJumpDelays();
            return false;
        }
        if (backwardHeld) {
            setBackward(minecraft, false);
        }
        setForward(minecraft, true);
        minecraft.options.keySprint.setDown(true);
        sprintQueued = true;
        if (currentTick >= sprintHitJumpTick && minecraft.player.onGround()) {
            minecraft.options.keyJump.setDown(true);
            jumpQueued = true;
            backJumpPending = true;
            backJumpUntilTick = Math.max(backJumpUntilTick, currentTick + 4);
        }
        return true;
    }

    private static boolean isBackPreventionActive(Minecraft minecraft) {
        if (swordConfig.jumpAssistMode == SwordcoreConfig.JumpAssistMode.NEUTRAL_AWARE) {
            return swordConfig.preventBackDuringAggressiveJump && isAggressiveNeutral() && minecraft.player != null
                    && !minecraft.player.onGround() && minecraft.player.tickCount <= jumpAssistTick;
        }
        if (swordConfig.jumpAssistMode == SwordcoreConfig.JumpAssistMode.OFF) {
            return false;
        }
        if (swordConfig.preventBackDuringAggressiveJump && backJumpPending && minecraft.player != null) {
            if (minecraft.player.tickCount > backJumpUntilTick) {
                backJumpPending = false;
                backJumpUntilTick = -1;
                return false;
            }
            return true;
        }
        return false;
    }

    // Tracks whether the target keeps closing in or backing off; switches the adaptable neutral mode.
    private static void updateTargetApproach(double approachSpeed) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null && lastMovementTick == player.tickCount && lastSyncTarget == targetPlayer) {
            return;
        }
        lastMovementTick = player == null ? -1 : player.tickCount;
        lastSyncTarget = targetPlayer;
        if (!isAdaptableNeutral()) {
            neutralAdapterState = 0;
            return;
        }
        boolean wasAggressive = isAdapterAggressive();
        if (approachSpeed > 0.05D) {
            neutralAdapterScore = Math.min(3, neutralAdapterScore + 1);
        } else if (approachSpeed < -0.05D) {
            neutralAdapterScore = Math.max(-3, neutralAdapterScore - 1);
        }
        boolean nowAggressive = isAdapterAggressive();
        int state = nowAggressive ? 2 : 1;
        if (neutralAdapterState != 0 && neutralAdapterState != state) {
            if (nowAggressive) {
                playPlayerSound(Minecraft.getInstance(),
                        SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft",
                        "entity.illusioner.prepare_mirror")), 1.0F, 2.0F);
                startVisualTint(true);
                sendLog("§1(MOVEMENT SYNC)§7 Neutral adapter switched to §4§lAGGRESSIVE behavior.",
                        Minecraft.getInstance().player);
            } else if (wasAggressive) {
                playPlayerSound(Minecraft.getInstance(),
                        SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft",
                        "entity.illusioner.prepare_mirror")), 1.0F, 1.0F);
                startVisualTint(false);
                sendLog("§1(MOVEMENT SYNC)§7 Neutral adapter switched to §b§lPASSIVE behavior.",
                        Minecraft.getInstance().player);
            }
        }
        neutralAdapterState = state;
    }

    private static void startVisualTint(boolean aggressive) {
        if (isEnabled() && swordConfig.visualTinting) {
            visualTintColor = aggressive ? -57312 : -14656001;
            visualTintStartNanos = System.nanoTime();
        }
    }

    public static void renderVisualTint(GuiGraphicsExtractor extractor) {
        if (isEnabled() && swordConfig != null && swordConfig.visualTinting && visualTintStartNanos != 0L) {
            long elapsed = System.nanoTime() - visualTintStartNanos;
            if (elapsed >= VISUAL_TINT_DURATION_NANOS) {
                visualTintStartNanos = 0L;
                return;
            }
            float progress = elapsed / (float) VISUAL_TINT_DURATION_NANOS;
            int color = Math.clamp((int) (110.0F * ((1.0F - progress) * (1.0F - progress))), 0, 110) << 24 | visualTintColor & 0xffffff;
            Minecraft minecraft = Minecraft.getInstance();
            extractor.fill(0, 0, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight(), color);
        }
    }

    static boolean isAggressiveNeutral() {
        return swordConfig.neutralMode == SwordcoreConfig.NeutralMode.AGGRESSIVE || isAdaptableNeutral() && isAdapterAggressive();
    }

    private static boolean isPassiveNeutral() {
        return swordConfig.neutralMode == SwordcoreConfig.NeutralMode.PASSIVE || isAdaptableNeutral() && !isAdapterAggressive();
    }

    private static boolean isJumpFollowingActive() {
        if (swordConfig.jumpAssistMode != SwordcoreConfig.JumpAssistMode.CUSTOM) {
            return false;
        }
        if (isCrystalFlickingActive()) {
            return false;
        }
        return swordConfig.jumpFollowingMode == SwordcoreConfig.JumpFollowingMode.ON
                || swordConfig.jumpFollowingMode == SwordcoreConfig.JumpFollowingMode.NEUTRAL_BASED && isAggressiveNeutral();
    }

    private static boolean isCrystalFlickingActive() {
        try {
            return Class.forName("ralvavo.crystalcore.updatedCrystalFlicking").getField("crystalFlickCheck")
                    .getBoolean(null);
        } catch (ReflectiveOperationException | LinkageError failure) {
            return false;
        }
    }

    private static boolean isAdaptableNeutral() {
        return swordConfig.neutralMode == SwordcoreConfig.NeutralMode.ADAPTABLE;
    }

    private static boolean isAdapterAggressive() {
        return neutralAdapterScore > -2;
    }

    private static boolean isWithinResistRange(Minecraft minecraft) {
        return targetPlayer.getEyePosition().distanceTo(minecraft.player.getEyePosition())
                <= swordConfig.movementResistingRange + 2.0;
    }

    private static boolean tryParryEqualizer(Minecraft minecraft) {
        if (swordConfig.jumpAssistMode == SwordcoreConfig.JumpAssistMode.NEUTRAL_AWARE) {
            return false;
        }
        if (swordConfig.movementEqualizer != SwordcoreConfig.MovementEqualizerMode.OFF && targetPlayer != null && targetPlayer.isSprinting()
                && isInEqualizerRange(minecraft)) {
            if (isEqualizerMode() && !targetPlayer.onGround()) {
                sendSyncNotice(minecraft, "Parry Setup activated.", true);
                setBackward(minecraft, false);
                setForward(minecraft, true);
                playPlayerSound(minecraft,
                        SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft",
                        "block.conduit.deactivate")), 1.0F, 0.0F);
                sendLog("§1(MOVEMENT SYNC)§7 Neutralizing aerial aggressive target.", minecraft.player);
                return true;
            }
            if (isJumpEqualizerMode()) {
                if (!targetPlayer.onGround()) {
                    sendSyncNotice(minecraft, "Parry Setup activated.", true);
                    setBackward(minecraft, false);
                    setForward(minecraft, true);
                    playPlayerSound(minecraft,
                            SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft",
                            "block.conduit.deactivate")), 1.0F, 0.0F);
                    sendLog("§1(MOVEMENT SYNC)§7 Neutralizing aerial aggressive target.", minecraft.player);
                    return true;
                }
                if (minecraft.player.onGround()) {
                    sendSyncNotice(minecraft, "Parry Setup activated, jumping to prepare for a counter-hit.", true);
                    minecraft.options.keyJump.setDown(true);
                    jumpQueued = true;
                    if (swordConfig.movementEqualizer == SwordcoreConfig.MovementEqualizerMode.ADAPTABLE_EXPERIMENTAL) {
                        equalizerJumpTick = minecraft.player.tickCount + 8;
                    }
                }
            } else {
                sendSyncNotice(minecraft, "Parry Setup activated.", true);
            }
            return isEqualizerMode();
        }
        criticalNoticeSent = false;
        return false;
    }

    private static boolean isJumpEqualizerMode() {
        if (swordConfig.jumpAssistMode != SwordcoreConfig.JumpAssistMode.CUSTOM) {
            return false;
        }
        return swordConfig.movementEqualizer == SwordcoreConfig.MovementEqualizerMode.JUMP
                || swordConfig.movementEqualizer == SwordcoreConfig.MovementEqualizerMode.EQUALIZER_JUMP
                || swordConfig.movementEqualizer == SwordcoreConfig.MovementEqualizerMode.ADAPTABLE_EXPERIMENTAL && equalizerAdaptive;
    }

    private static boolean isEqualizerMode() {
        return swordConfig.movementEqualizer == SwordcoreConfig.MovementEqualizerMode.EQUALIZER
                || swordConfig.movementEqualizer == SwordcoreConfig.MovementEqualizerMode.EQUALIZER_JUMP
                || swordConfig.movementEqualizer == SwordcoreConfig.MovementEqualizerMode.ADAPTABLE_EXPERIMENTAL;
    }

    private static boolean isInEqualizerRange(Minecraft minecraft) {
        double distance = targetPlayer.getEyePosition().distanceTo(minecraft.player.getEyePosition());
        return distance >= swordConfig.movementResistingRange - RESIST_BAND_MARGIN
                && distance <= swordConfig.movementResistingRange + swordConfig.movementEqualizerRange;
    }

    // Horizontal movement of the target since the previous call.
    private static Vec3 computeTargetVelocity() {
        if (targetPlayer != lastTrackedTarget) {
            lastTrackedTarget = targetPlayer;
            lastTrackedX = targetPlayer.getX();
            lastTrackedZ = targetPlayer.getZ();
            return Vec3.ZERO;
        }
        Vec3 velocity = new Vec3(targetPlayer.getX() - lastTrackedX, 0.0D, targetPlayer.getZ() - lastTrackedZ);
        lastTrackedX = targetPlayer.getX();
        lastTrackedZ = targetPlayer.getZ();
        return velocity;
    }

    private static void approachDuringCooldown(Minecraft minecraft) {
        if (!passesAirGate(minecraft)) {
            return;
        }
        if (!minecraft.player.onGround() && !isAggressiveNeutral()) {
            return;
        }
        if (targetPlayer.getEyePosition().distanceTo(minecraft.player.getEyePosition()) <= swordConfig.movementSyncInnerRange) {
            return;
        }
        setForward(minecraft, true);
    }

    private static boolean passesAirGate(Minecraft minecraft) {
        if (swordConfig.airGate && !minecraft.player.onGround()) {
            if (!isWithinAirGateRange(minecraft)) {
                syncWarningSent = false;
                return true;
            }
            sendSyncNotice(minecraft, "Air Gate stopped forward sync while airborne.", false);
            return false;
        }
        syncWarningSent = false;
        return true;
    }

    private static boolean isWithinAirGateRange(Minecraft minecraft) {
        if (targetPlayer == null) {
            return false;
        }
        return targetPlayer.getEyePosition().distanceTo(minecraft.player.getEyePosition())
                <= swordConfig.movementResistingRange + 0.5;
    }

    private static void tryJumpFollowJump(Minecraft minecraft, boolean preventBack, boolean resisting) {
        if (isJumpFollowingActive() && targetPlayer != null && minecraft.player.onGround()) {
            if (!resisting && !isSameFacing(minecraft) && swordConfig.jumpFollowingRespectsResist && targetPlayer.getEyePosition()
                    .distanceTo(minecraft.player.getEyePosition()) <= swordConfig.movementResistingRange) {
                return;
            }
            minecraft.options.keySprint.setDown(true);
            minecraft.options.keyJump.setDown(true);
            setBackward(minecraft, false);
            setForward(minecraft, true);
            sprintQueued = true;
            jumpQueued = true;
            backJumpPending = preventBack;
            backJumpUntilTick = preventBack ? minecraft.player.tickCount + 8 : -1;
        }
    }

    // True when both players face the same quadrant (the target is turned away).
    private static boolean isSameFacing(Minecraft minecraft) {
        if (minecraft.player != null && targetPlayer != null) {
            return Math.floorMod((int) Math.floor((minecraft.player.getYRot() + 45.0) / 90.0), 4)
                    == Math.floorMod((int) Math.floor((targetPlayer.getYRot() + 45.0) / 90.0), 4);
        }
        return false;
    }

    private static boolean shouldMovementResist(Minecraft minecraft, int currentTick) {
        if (isSameFacing(minecraft)) {
            return false;
        }
        if (minecraft.options.keyShift.isDown()) {
            return false;
        }
        if (!isInResistBand(targetPlayer.getEyePosition().distanceTo(minecraft.player.getEyePosition()))) {
            return false;
        }
        if (isAttackCooldownActive(minecraft, currentTick)) {
            return false;
        }
        Vec3 heldMovement = heldMovementVector(minecraft);
        if (heldMovement.lengthSqr() < 1.0E-4D) {
            return false;
        }
        Vec3 toTarget = targetPlayer.getEyePosition().subtract(minecraft.player.getEyePosition()).multiply(1.0D, 0.0D, 1.0D);
        if (toTarget.lengthSqr() < 1.0E-4D) {
            return false;
        }
        return heldMovement.normalize().dot(toTarget.normalize()) > 0.15;
    }

    private static boolean isMovingIntoResist(Minecraft minecraft, Vec3 direction) {
        if (isSameFacing(minecraft)) {
            return false;
        }
        if (swordConfig.movementResisting && targetPlayer != null && !minecraft.options.keyShift.isDown()
                && !isAttackCooldownActive(minecraft, minecraft.player.tickCount)) {
            Vec3 toTarget = targetPlayer.getEyePosition().subtract(minecraft.player.getEyePosition()).multiply(1.0D, 0.0D, 1.0D);
            if (toTarget.lengthSqr() < 1.0E-4D) {
                return false;
            }
            return isInResistBand(targetPlayer.getEyePosition().distanceTo(minecraft.player.getEyePosition()))
                    && direction.normalize().dot(toTarget.normalize()) > 0.15;
        }
        return false;
    }

    private static boolean isInResistBand(double distance) {
        return distance >= swordConfig.movementResistingRange - RESIST_BAND_MARGIN
                && distance <= swordConfig.movementResistingRange + RESIST_BAND_MARGIN;
    }

    private static boolean isTooClose(Minecraft minecraft) {
        if (isSameFacing(minecraft)) {
            return false;
        }
        return swordConfig.movementResisting && targetPlayer != null && targetPlayer.getEyePosition()
                .distanceTo(minecraft.player.getEyePosition()) < swordConfig.movementResistingRange - RESIST_BAND_MARGIN;
    }

    private static void spawnResistParticles(Minecraft minecraft, int currentTick) {
        if (isSameFacing(minecraft)) {
            return;
        }
        if (visualEffectsEnabled() && swordConfig.movementResisting && targetPlayer != null && minecraft.level != null
                && currentTick % 4 == 0 && !isAttackCooldownActive(minecraft, currentTick)) {
            if (targetPlayer.getEyePosition().distanceTo(minecraft.player.getEyePosition())
                    > swordConfig.movementResistingRange + 0.8) {
                return;
            }
            Vec3 eyePosition = targetPlayer.getEyePosition();
            int count = 36;
            for (int index = 0; index < count; index++) {
                double angle = Math.TAU * index / count;
                double x = eyePosition.x + Math.cos(angle) * swordConfig.movementResistingRange;
                double z = eyePosition.z + Math.sin(angle) * swordConfig.movementResistingRange;
                minecraft.level.addParticle(SwordcoreParticles.MOVEMENT_RESIST, x, eyePosition.y, z, 0.0, 0.0, 0.0);
            }
        }
    }

    private static void spawnSyncParticles(Minecraft minecraft, int currentTick) {
        if (visualEffectsEnabled() && swordConfig.movementSyncing && targetPlayer != null && minecraft.level != null && currentTick % 4 == 0
                && isAttackCooldownActive(minecraft, currentTick)) {
            double range = Math.max(swordConfig.movementResistingRange, swordConfig.movementSyncInnerRange) + 0.8;
            if (targetPlayer.getEyePosition().distanceTo(minecraft.player.getEyePosition()) > range) {
                return;
            }
            Vec3 eyePosition = targetPlayer.getEyePosition();
            int count = 36;
            for (int index = 0; index < count; index++) {
                double angle = Math.TAU * index / count;
                double x = eyePosition.x + Math.cos(angle) * swordConfig.movementSyncInnerRange;
                double z = eyePosition.z + Math.sin(angle) * swordConfig.movementSyncInnerRange;
                minecraft.level.addParticle(SwordcoreParticles.MOVEMENT_SYNC_INNER, x, eyePosition.y, z, 0.0, 0.0,
                        0.0);
            }
        }
    }

    private static void applyMovementResistKeys(Minecraft minecraft) {
        Vec3 toTarget = targetPlayer.getEyePosition().subtract(minecraft.player.getEyePosition()).multiply(1.0D, 0.0D, 1.0D).normalize();
        Vec3 forward = forwardVector(minecraft.player.getYRot());
        Vec3 right = rightVector(minecraft.player.getYRot());
        if (minecraft.options.keyUp.isDown() && forward.dot(toTarget) > 0.05) {
            playResistStopSound(minecraft);
            setForwardBlocked(minecraft, true);
        }
        if (minecraft.options.keyDown.isDown() && forward.scale(-1.0).dot(toTarget) > 0.05) {
            setBackwardBlocked(minecraft, true);
        }
        if (minecraft.options.keyRight.isDown() && right.dot(toTarget) > 0.05) {
            setRightBlocked(minecraft, true);
        }
        if (minecraft.options.keyLeft.isDown() && right.scale(-1.0).dot(toTarget) > 0.05) {
            setLeftBlocked(minecraft, true);
        }
    }

    // Presses the movement key that points most directly away from the target.
    private static void applyEscapeDirection(Minecraft minecraft) {
        Vec3 awayFromTarget = minecraft.player.getEyePosition().subtract(targetPlayer.getEyePosition()).multiply(1.0D, 0.0D, 1.0D);
        if (awayFromTarget.lengthSqr() < 1.0E-4D) {
            return;
        }
        Vec3 away = awayFromTarget.normalize();
        Vec3 forward = forwardVector(minecraft.player.getYRot());
        Vec3 right = rightVector(minecraft.player.getYRot());
        double forwardDot = forward.dot(away);
        double backwardDot = forward.scale(-1.0).dot(away);
        double rightDot = right.dot(away);
        double leftDot = right.scale(-1.0).dot(away);
        double best = Math.max(Math.max(forwardDot, backwardDot), Math.max(rightDot, leftDot));
        if (best == forwardDot) {
            setForward(minecraft, true);
        } else if (best == backwardDot) {
            setBackward(minecraft, true);
        } else if (best == rightDot) {
            setRight(minecraft, true);
        } else {
            setLeft(minecraft, true);
        }
    }

    private static Vec3 heldMovementVector(Minecraft minecraft) {
        Vec3 movement = Vec3.ZERO;
        Vec3 forward = forwardVector(minecraft.player.getYRot());
        Vec3 right = rightVector(minecraft.player.getYRot());
        if (minecraft.options.keyUp.isDown()) {
            movement = movement.add(forward);
        }
        if (minecraft.options.keyDown.isDown()) {
            movement = movement.subtract(forward);
        }
        if (minecraft.options.keyRight.isDown()) {
            movement = movement.add(right);
        }
        if (minecraft.options.keyLeft.isDown()) {
            movement = movement.subtract(right);
        }
        return movement.multiply(1.0D, 0.0D, 1.0D);
    }

    private static void updateAutoSprint(Minecraft minecraft) {
        if (!swordConfig.autoWTapAutosprint) {
            releaseSprint(minecraft);
            return;
        }
        if (minecraft.options.keyUp.isDown() && !minecraft.player.isShiftKeyDown()) {
            minecraft.options.keySprint.setDown(true);
            sprintQueued = true;
        } else {
            releaseSprint(minecraft);
        }
    }

    private static void updateJumpReset(Minecraft minecraft) {
        float health = minecraft.player.getHealth();
        if (lastHealth >= 0.0F && health < lastHealth) {
            resetCombo();
            updateEqualizerAdaptation(minecraft.player.tickCount);
            if (swordConfig.jumpResetting && wasHitByPlayer(minecraft)) {
                jumpResetTick = minecraft.player.tickCount + 2;
            } else {
                jumpResetTick = -1;
            }
        }
        if (jumpResetTick >= 0 && swordConfig.jumpResetting && minecraft.player.tickCount <= jumpResetTick && minecraft.player.onGround()) {
            minecraft.options.keyJump.setDown(true);
            jumpResetJumpHeld = true;
            jumpResetTick = -1;
        } else if (jumpResetJumpHeld) {
            minecraft.options.keyJump.setDown(false);
            jumpResetJumpHeld = false;
        }
        if (jumpResetTick >= 0 && (!swordConfig.jumpResetting || minecraft.player.tickCount > jumpResetTick)) {
            jumpResetTick = -1;
        }
        lastHealth = health;
    }

    private static boolean wasHitByPlayer(Minecraft minecraft) {
        DamageSource lastDamageSource = minecraft.player.getLastDamageSource();
        if (lastDamageSource != null && !lastDamageSource.is(DamageTypes.FALL)
                && !lastDamageSource.is(DamageTypes.MAGIC) && !lastDamageSource.is(DamageTypes.INDIRECT_MAGIC)) {
            return lastDamageSource.getEntity() instanceof Player attacker && attacker != minecraft.player
                    && attacker.isAlive() && minecraft.level != null && minecraft.level.players().contains(attacker);
        }
        return false;
    }

    private static void updateEqualizerAdaptation(int currentTick) {
        if (swordConfig.movementEqualizer == SwordcoreConfig.MovementEqualizerMode.ADAPTABLE_EXPERIMENTAL && targetPlayer != null) {
            if (equalizerAdaptive) {
                if (currentTick > equalizerJumpTick) {
                    return;
                }
                equalizerHitCount++;
                if (equalizerHitCount >= 2) {
                    equalizerAdaptive = false;
                    equalizerHitCount = 0;
                    equalizerMissCount = 0;
                    equalizerJumpTick = -1;
                }
                return;
            }
            equalizerMissCount++;
            if (equalizerMissCount >= 3) {
                equalizerAdaptive = true;
                equalizerHitCount = 0;
                equalizerMissCount = 0;
            }
        }
    }

    private static boolean isTargetNear(Minecraft minecraft) {
        return targetPlayer != null && minecraft.player != null && targetPlayer.getEyePosition()
                .distanceTo(minecraft.player.getEyePosition())
                <= Math.max(swordConfig.targetRange, swordConfig.movementResistingRange + 1.5F);
    }

    private static void releaseSneakOverride(Minecraft minecraft, int currentTick) {
        if (sneakForced && currentTick > sneakOverrideTick) {
            setSneak(minecraft, false);
            sneakOverrideTick = -1;
        }
    }

    // Estimates the target's attack cooldown from its swings.
    private static void updateSwingTracking(Minecraft minecraft, int currentTick) {
        if (targetPlayer == null) {
            swingCooldownTick = -1;
            lastSwingProgress = 0.0F;
            lastWasSwinging = false;
            lastWasEating = false;
            lastSwingTarget = null;
            return;
        }
        if (targetPlayer != lastSwingTarget) {
            lastSwingTarget = targetPlayer;
            lastSwingProgress = targetPlayer.getSwingAnimation(1.0F);
            lastWasSwinging = targetPlayer.isSwinging();
            lastWasEating = isEatingOrDrinking(targetPlayer);
            swingCooldownTick = -1;
            return;
        }
        float swingProgress = targetPlayer.getSwingAnimation(1.0F);
        boolean startedSwinging = targetPlayer.isSwinging() && !lastWasSwinging;
        boolean swingStarted = swingProgress > 0.0F && lastSwingProgress <= 0.0F;
        boolean eating = isEatingOrDrinking(targetPlayer);
        if (!startedSwinging && !swingStarted) {
            if (eating && !lastWasEating) {
                swingCooldownTick = Math.max(swingCooldownTick, currentTick + 20);
            }
        } else {
            swingCooldownTick = currentTick + cooldownTicks(targetPlayer.getMainHandItem());
            if ((startedSwinging || !lastWasSwinging) && isAirSwing(minecraft) && isEnabled() && soundEffectsEnabled()) {
                minecraft.level.playLocalSound(targetPlayer.getX(), targetPlayer.getY(), targetPlayer.getZ(),
                        SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft",
                        "entity.player.attack.weak")), SoundSource.PLAYERS, 0.1F, 0.5F, false);
            }
        }
        lastSwingProgress = swingProgress;
        lastWasSwinging = targetPlayer.isSwinging();
        lastWasEating = eating;
    }

    // True when the target's swing hits neither a block nor an entity.
    private static boolean isAirSwing(Minecraft minecraft) {
        if (targetPlayer != null && minecraft.level != null && !isEatingOrDrinking(targetPlayer)) {
            double interactionRange = targetPlayer.entityInteractionRange();
            if (targetPlayer.pick(interactionRange, 1.0F, false).getType() != HitResult.Type.MISS) {
                return false;
            }
            Vec3 eyePosition = targetPlayer.getEyePosition();
            Vec3 reachEnd = eyePosition.add(targetPlayer.getLookAngle().scale(interactionRange));
            AABB searchBox = targetPlayer.getBoundingBox().inflate(interactionRange);
            for (Entity entity : minecraft.level.getEntities(targetPlayer, searchBox,
                    other -> other.isAlive() && !other.isSpectator())) {
                AABB entityBox = entity.getBoundingBox().inflate(0.1);
                if (!entityBox.contains(eyePosition) && !entityBox.clip(eyePosition, reachEnd).isPresent()) {
                    continue;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    private static boolean isAttackCooldownActive(Minecraft minecraft, int currentTick) {
        if (targetPlayer == null) {
            return false;
        }
        if (isEatingOrDrinking(targetPlayer)) {
            return true;
        }
        if (currentTick < swingCooldownTick) {
            return true;
        }
        return targetPlayer.getAttackStrengthScale(0.0F) < 0.95F;
    }

    private static int cooldownTicks(ItemStack stack) {
        if (isSwordItem(stack)) {
            return 13;
        }
        if (stack.is(ItemTags.AXES)) {
            return 20;
        }
        return 10;
    }

    private static void handleSmartSwordTarget(Minecraft minecraft) {
        Player crosshairPlayer = findCrosshairPlayer(minecraft);
        if (crosshairPlayer == null) {
            return;
        }
        setTarget(crosshairPlayer, minecraft);
    }

    private static void syncMacecoreTarget(Minecraft minecraft, int currentTick) {
        if (isMaceModLoaded() && minecraft != null && minecraft.player != null && minecraft.level != null) {
            if (currentTick - lastAttackPressTick > SWING_WINDOW_TICKS) {
                return;
            }
            try {
                if (macecoreTargetField == null) {
                    macecoreTargetField = Class.forName("ralvavo.macecore.MacecoreClient").getField("targetEntity");
                }
                if (macecoreTargetField.get(null) instanceof Player player && player != minecraft.player && player.isAlive()
                        && minecraft.level.players().contains(player)) {
                    setTarget(player, minecraft);
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
    }

    private static void setTarget(Player player, Minecraft minecraft) {
        if (player != null) {
            targetMob = null;
        }
        if (player != null && targetPlayer != player) {
            targetPlayer = player;
            swingCooldownTick = -1;
            lastSwingTarget = null;
            resetCombo();
            resetEqualizer();
            resetNeutralAdapter();
            playLocalSound(minecraft, SoundEvents.WARDEN_SONIC_BOOM, 0.1F, 0.0F);
        }
    }

    private static void validateTarget(Minecraft minecraft) {
        if (targetPlayer == null) {
            return;
        }
        if (!targetPlayer.isAlive() || targetPlayer.isSpectator() || minecraft.level == null || !minecraft.level.players().contains(targetPlayer)) {
            targetPlayer = null;
            resetCombo();
            clearTargetState(minecraft);
        }
    }

    private static void clearTargetState(Minecraft minecraft) {
        releaseDirectionalKeys(minecraft);
        releaseBlockedKeys(minecraft);
        sTapTick = -1;
        stopNoticeSent = false;
        syncSoundPlayed = false;
        lastTrackedTarget = null;
        resetEqualizer();
        resetNeutralAdapter();
        backJumpPending = false;
        backJumpUntilTick = -1;
        clearJumpDelays();
        syncWarningSent = false;
        criticalNoticeSent = false;
    }

    private static void resetEqualizer() {
        equalizerAdaptive = true;
        equalizerHitCount = 0;
        equalizerMissCount = 0;
        equalizerJumpTick = -1;
    }

    private static void resetNeutralAdapter() {
        neutralAdapterScore = 0;
        neutralAdapterState = 0;
    }

    private static Player findCrosshairPlayer(Minecraft minecraft) {
        if (minecraft.crosshairPickEntity instanceof Player player && player != minecraft.player && player.isAlive()) {
            return player;
        }
        return null;
    }

    private static boolean attackPlayer(Minecraft minecraft, Player player, int currentTick, String logMessage) {
        if (player != null && player.isAlive()) {
            return attackEntity(minecraft, player, currentTick, logMessage);
        }
        return false;
    }

    private static boolean attackEntity(Minecraft minecraft, LivingEntity entity, int currentTick, String logMessage) {
        if (swordConfig.smartSword && (lastSmartSwordTick == currentTick || isManualAttackPressed(minecraft))) {
            return false;
        }
        if (attackInputActive && minecraft.player != null && minecraft.level != null && minecraft.gui.screen() == null
                && !minecraft.player.isUsingItem() && currentTick != lastAttackTick && entity != null && entity.isAlive()
                && minecraft.hitResult instanceof EntityHitResult entityHit && entityHit.getEntity() == entity) {
            if (!axeDisableInProgress && isSmartSwordAttackPending(minecraft) && !isHitTypeAllowed(minecraft)) {
                return false;
            }
            lastAttackedEntity = null;
            lastAttackTick = currentTick;
            dispatchingAttack = true;
            try {
                ((AttackInvoker) minecraft).swordcore$attack();
            } finally {
                dispatchingAttack = false;
            }
            // the attack counts only if it reached this entity
            if (lastAttackedEntity != entity) {
                return false;
            }
            if (logMessage != null) {
                sendLog(logMessage, minecraft.player);
            }
            return true;
        }
        return false;
    }

    private static void showComboCounter(Minecraft minecraft, Player player, int currentTick) {
        if (swordConfig != null && swordConfig.comboCounter && visualEffectsEnabled() && minecraft.player != null && player != null && player == targetPlayer
                && currentTick != lastComboTick) {
            lastComboTick = currentTick;
            comboCount++;
            float pitch = 1.0F + (comboCount - 1) * 0.1F;
            playPlayerSound(minecraft,
                    SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft",
                    "block.note_block.bit")), 1.0F, pitch);
            minecraft.gui.hud.setOverlayMessage(Component.literal("\ue81b §7Combo Counter: " + comboCount), false);
        }
    }

    private static void resetCombo() {
        comboCount = 0;
        lastComboTick = -100;
    }

    private static void scheduleSTap(Minecraft minecraft, Player player, int currentTick) {
        if (swordConfig != null && swordConfig.sTapping && swordConfig.sTapLength > 0 && player != null && player == targetPlayer) {
            if (!shouldForceJump(minecraft, currentTick) && minecraft.level != null && !SwapController.isCobwebIntersecting(minecraft, player.getBoundingBox())) {
                sTapTick = currentTick + swordConfig.sTapLength;
                return;
            }
            sTapTick = -1;
        }
    }

    private static void trySprintHitJump(Minecraft minecraft, Player player, int currentTick, boolean sprintingCrit) {
        if (swordConfig.jumpAssistMode == SwordcoreConfig.JumpAssistMode.CUSTOM
                && swordConfig.sprintHitFollowThroughMode == SwordcoreConfig.SprintFollowThroughMode.NORMAL
                && swordConfig.movementSyncing && isJumpFollowingActive() && player != null && player == targetPlayer) {
            if (sprintingCrit && isWeapon(minecraft.player.getMainHandItem())) {
                if (isWithinSyncInner(minecraft)) {
                    return;
                }
                sprintHitJumpTick = currentTick + swordConfig.sprintHitJumpDelay;
                sprintHitWindowTick = currentTick + 8;
            }
        }
    }

    private static boolean isWithinSyncInner(Minecraft minecraft) {
        return minecraft.player != null && targetPlayer != null && targetPlayer.getEyePosition()
                .distanceTo(minecraft.player.getEyePosition()) <= swordConfig.movementSyncInnerRange;
    }

    private static void clearJumpDelays() {
        sprintHitWindowTick = -1;
        sprintHitJumpTick = -1;
    }

    private static boolean isSprintingOrHeld(Minecraft minecraft) {
        if (minecraft.player == null) {
            return false;
        }
        return minecraft.player.isSprinting()
                || minecraft.options.keySprint.isDown()
                || swordConfig.autoWTapAutosprint && minecraft.options.keyUp.isDown() && !minecraft.player.isShiftKeyDown();
    }

    public static void setSTapping(boolean sTapping) {
        swordConfig.sTapping = sTapping;
        if (!sTapping) {
            sTapTick = -1;
        }
    }

    private static boolean isSTapActive(int currentTick) {
        if (swordConfig != null && swordConfig.sTapping && swordConfig.sTapLength > 0) {
            return currentTick < sTapTick;
        }
        sTapTick = -1;
        return false;
    }

    private static boolean isInAttackRange(Minecraft minecraft, LivingEntity entity) {
        return isAttackReady(minecraft) && entity != null && minecraft.player.distanceTo(entity) <= swordConfig.targetRange;
    }

    private static boolean isSmartSwordAttackPending(Minecraft minecraft) {
        return isEnabled() && swordConfig.smartSword && minecraft.player != null && lastSmartSwordTick != minecraft.player.tickCount
                && !isManualAttackPressed(minecraft) && minecraft.options.keyAttack.isDown() && !isUsingBlockingItem(minecraft);
    }

    private static boolean isTargetInFluidOrCobweb(Minecraft minecraft, Entity entity) {
        return minecraft.level != null && entity instanceof LivingEntity && entity.isAlive()
                && (entity.isInWater() || entity.isInLava() || SwapController.isCobwebIntersecting(minecraft, entity.getBoundingBox()));
    }

    private static boolean isCriticalOpportunity(Minecraft minecraft, Entity entity) {
        return swordConfig.criticalPriorityEnabled() && swordConfig.criticalHitsEnabled() && !isTargetInFluidOrCobweb(minecraft, entity)
                && !minecraft.player.onGround() && !minecraft.player.onClimbable() && !minecraft.player.isInWater()
                && !minecraft.player.isInLava() && !minecraft.player.isPassenger() && !minecraft.player.isFallFlying()
                && !minecraft.player.getAbilities().flying && !minecraft.player.hasEffect(MobEffects.BLINDNESS);
    }

    private static void suppressSprintForCrit(Minecraft minecraft, Entity entity) {
        if (isSmartSwordAttackPending(minecraft) && isCriticalOpportunity(minecraft, entity)) {
            lastCritTick = minecraft.player.tickCount;
            minecraft.options.keySprint.setDown(false);
            if (minecraft.player.isSprinting()) {
                cancelSprint(minecraft);
            }
        }
    }

    private static boolean isCritOnCrosshair(Minecraft minecraft) {
        return minecraft.player.getAttackStrengthScale(0.5F) > 0.9F
                && minecraft.hitResult instanceof EntityHitResult entityHit
                && entityHit.getEntity() instanceof LivingEntity
                && ((PlayerHitTypeInvoker) minecraft.player).swordcore$isCritical(entityHit.getEntity());
    }

    private static boolean canSmartSwordHit(Minecraft minecraft, LivingEntity entity) {
        return isInAttackRange(minecraft, entity) && isHitTypeAllowed(minecraft);
    }

    // Whether the hit the player would land now is one of the enabled hit types.
    private static boolean isHitTypeAllowed(Minecraft minecraft) {
        if (minecraft.hitResult instanceof EntityHitResult entityHit && entityHit.getEntity() instanceof LivingEntity) {
            if (isTargetInFluidOrCobweb(minecraft, entityHit.getEntity())) {
                return true;
            }
            suppressSprintForCrit(minecraft, entityHit.getEntity());
            if (isCriticalOpportunity(minecraft, entityHit.getEntity()) && !isCritOnCrosshair(minecraft)) {
                return false;
            }
            boolean charged = minecraft.player.getAttackStrengthScale(0.5F) > 0.9F;
            PlayerHitTypeInvoker hitTypes = (PlayerHitTypeInvoker) minecraft.player;
            boolean critical = charged && hitTypes.swordcore$isCritical(entityHit.getEntity());
            boolean sprintHit = charged && minecraft.player.isSprinting();
            if (critical) {
                return swordConfig.criticalHitsEnabled();
            }
            if (sprintHit) {
                return swordConfig.sprintHitsEnabled();
            }
            return swordConfig.smartSwordSweepHits && hitTypes.swordcore$isSweep(charged, critical, sprintHit);
        }
        return false;
    }

    private static boolean isAttackReady(Minecraft minecraft) {
        if (SprintHitTiming.isSprintHitReady(swordConfig.sprintHitMode == SwordcoreConfig.SprintHitMode.FAST, isSmartSwordAttackPending(minecraft),
                minecraft.player.isSprinting(), minecraft.player.getAttackStrengthScale(0.5F))) {
            return true;
        }
        float attackStrength = minecraft.player.getAttackStrengthScale(0.0F);
        return attackStrength >= 1.0F
                || minecraft.player.getDeltaMovement().y < -0.1 && attackStrength >= 0.9F;
    }

    private static boolean isFalling(Minecraft minecraft) {
        return !minecraft.player.onGround() && minecraft.player.getDeltaMovement().y < -0.02;
    }

    private static boolean isCritFalling(Minecraft minecraft) {
        return minecraft.player.fallDistance > 0.0 && !minecraft.player.onGround() && !minecraft.player.onClimbable()
                && !minecraft.player.isInWater() && !minecraft.player.isPassenger() && !minecraft.player.isSprinting();
    }

    static boolean selectSlot(Player player, int slot, int currentTick) {
        if (lastSwapTick == currentTick) {
            return false;
        }
        player.getInventory().setSelectedSlot(slot);
        lastSwapTick = currentTick;
        return true;
    }

    public static boolean swapSlot(Player player, String keyword, int currentTick) {
        if (currentTick == lastSwapTick) {
            return false;
        }
        for (int slot = 0; slot < HotbarSearch.HOTBAR_SIZE; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            String itemName = stack.getItem().toString();
            if (!stack.isEmpty() && itemName.contains(keyword)) {
                player.getInventory().setSelectedSlot(slot);
                lastSwapTick = currentTick;
                return true;
            }
        }
        return false;
    }

    private static void scheduleSwordReturn(int slot, int currentTick) {
        returnSlot = slot;
        axeHitTick = currentTick + ThreadLocalRandom.current().nextInt(1, 3);
    }

    private static boolean returnToSword(Player player, int currentTick) {
        if (currentTick == lastSwapTick) {
            return false;
        }
        if (returnSlot >= 0 && returnSlot < HotbarSearch.HOTBAR_SIZE && isSwordItem(player.getInventory().getItem(returnSlot))) {
            player.getInventory().setSelectedSlot(returnSlot);
            lastSwapTick = currentTick;
            return true;
        }
        return swapSlot(player, "_sword", currentTick);
    }

    private static Component buildMessage(String message) {
        String plain = message.replaceAll("(?i)§[0-9A-FK-ORX]", "");
        MutableComponent component = Component.literal(MESSAGE_PREFIX);
        Matcher matcher = Pattern.compile("\\b(AGGRESSIVE|PASSIVE)\\b").matcher(plain);
        int position = 0;
        while (matcher.find()) {
            component.append(Component.literal(plain.substring(position, matcher.start()))
                    .withStyle(style -> style.withColor(11184810)));
            int color = matcher.group().equals("AGGRESSIVE") ? 16711680 : 65535;
            component.append(Component.literal(matcher.group())
                    .withStyle(style -> style.withColor(color).withBold(true)));
            position = matcher.end();
        }
        component.append(Component.literal(plain.substring(position))
                .withStyle(style -> style.withColor(11184810)));
        component.append(Component.literal(" Chat logs can be disabled in swordcore premium..")
                .withStyle(style -> style.withColor(5592405)));
        return component;
    }

    public static void sendLog(String message, Player player) {
        if (isEnabled() && chatLogsEnabled() && player != null) {
            player.sendSystemMessage(buildMessage(message));
        }
    }

    // Turns the known links in the text into clickable parts.
    private static Component createMessageText(String text) {
        MutableComponent component = Component.empty();
        int position = 0;
        while (true) {
            LinkMatch link = findNextLink(text, position);
            int start = link == null ? -1 : link.start();
            if (start < 0) {
                component.append(Component.literal(text.substring(position)));
                return component;
            }
            component.append(Component.literal(text.substring(position, start)));
            component.append(Component.literal(link.display())
                    .withStyle(style -> style.withClickEvent(new ClickEvent.OpenUrl(URI.create(link.url())))
                    .withUnderlined(true)));
            position = start + link.match().length();
        }
    }

    private static LinkMatch findNextLink(String text, int from) {
        LinkMatch siteLink = findLink(text, from, "https://modsite.example/swordcore", "modsite.example/swordcore",
                "https://modsite.example/swordcore");
        LinkMatch bareSiteLink = findLink(text, from, "modsite.example/swordcore", "modsite.example/swordcore",
                "https://modsite.example/swordcore");
        LinkMatch patreonLink = findLink(text, from, "https://www.patreon.com/c/exampleauthor", "https://www.patreon.com/c/exampleauthor",
                "https://www.patreon.com/c/exampleauthor");
        return earlierLink(earlierLink(siteLink, bareSiteLink), patreonLink);
    }

    private static LinkMatch findLink(String text, int from, String match, String display, String url) {
        int index = text.indexOf(match, from);
        return index < 0 ? null : new LinkMatch(index, match, display, url);
    }

    private static LinkMatch earlierLink(LinkMatch first, LinkMatch second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        return first.start() <= second.start() ? first : second;
    }

    private static void playResistStopSound(Minecraft minecraft) {
        if (stopNoticeSent) {
            return;
        }
        playPlayerSound(minecraft, SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft", "weather.end_flash")), 1.0F, 2.0F);
        sendLog("§1(MOVEMENT RESIST)§7 Stopped moving towards target since they arent in a cooldown. Sneak to override and move closer.", minecraft.player);
        stopNoticeSent = true;
    }

    private static void sendSyncNotice(Minecraft minecraft, String content, boolean critical) {
        if (critical) {
            if (criticalNoticeSent) {
                return;
            }
            criticalNoticeSent = true;
        } else {
            if (syncWarningSent) {
                return;
            }
            syncWarningSent = true;
        }
        if (critical) {
            playPlayerSound(minecraft, SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft", "entity.wolf_big.death")), 1.0F, 0.0F);
        } else {
            playPlayerSound(minecraft, SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft", "entity.bee.sting")), 1.0F, 2.0F);
        }
        sendLog("§1(MOVEMENT SYNC)§7 " + content, minecraft.player);
    }

    public static void playPresetSound(SwordcoreConfig.Preset preset) {
        if (swordConfig == null || !soundEffectsEnabled()) {
            return;
        }
        String sound = switch (preset) {
            case ADAPTABLE, CUSTOM -> "block.amethyst_block.chime";
            case LIGHT -> "block.note_block.harp";
            case PASSIVE -> "block.note_block.flute";
            case AGGRESSIVE -> "entity.iron_golem.attack";
            case PASSIVE_PLUS_PLUS -> "block.enchantment_table.use";
            case DIA_SMP -> "block.anvil.use";
            case DIA_SMP_PLUS_PLUS -> "entity.warden.sonic_boom";
        };
        SoundEvent event = SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft", sound));
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(Holder.direct(event), 0.5F, 0.7F));
    }

    private static void playPlayerSound(Minecraft minecraft, SoundEvent event, float volume, float pitch) {
        if (!isEnabled() || !soundEffectsEnabled() || minecraft.player == null) {
            return;
        }
        minecraft.player.playSound(event, volume, pitch);
    }

    private static void playLocalSound(Minecraft minecraft, SoundEvent event, float volume, float pitch) {
        if (!isEnabled() || !soundEffectsEnabled() || minecraft.level == null) {
            return;
        }
        minecraft.level.playLocalSound(minecraft.player.getX(), minecraft.player.getY(), minecraft.player.getZ(), event, SoundSource.MASTER, volume, pitch, false);
    }

    private static boolean isSwordItem(ItemStack stack) {
        String itemName = String.valueOf(stack.getItem());
        return itemName.contains("_sword");
    }

    private static boolean isWeapon(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return false;
        }
        String itemName = String.valueOf(stack.getItem());
        return itemName.contains("_sword") || itemName.contains("_axe") || itemName.contains("mace") || stack.getItem() == Items.TRIDENT || itemName.contains("spear");
    }

    private static boolean isMaceModLoaded() {
        return FabricLoader.getInstance().isModLoaded("mace-utils") || FabricLoader.getInstance().isModLoaded("macecore");
    }

    private static boolean hasItemContaining(Player player, String keyword) {
        for (int slot = 0; slot < HotbarSearch.HOTBAR_SIZE; ++slot) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.isEmpty() && String.valueOf(stack.getItem()).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isBlockingShield(Player player) {
        return player.isBlocking() && player.getUseItem().is(Items.SHIELD);
    }

    private static boolean isUsingBlockingItem(Minecraft minecraft) {
        if (minecraft.player == null || !minecraft.player.isUsingItem()) {
            return false;
        }
        ItemStack stack = minecraft.player.getUseItem();
        ItemUseAnimation animation = stack.getUseAnimation();
        return stack.is(Items.SHIELD) || animation == ItemUseAnimation.BLOCK || animation == ItemUseAnimation.EAT || animation == ItemUseAnimation.DRINK;
    }

    private static boolean isEatingOrDrinking(Player player) {
        if (player == null || !player.isUsingItem()) return false;
        ItemUseAnimation anim = player.getUseItem().getUseAnimation();
        return anim == ItemUseAnimation.EAT || anim == ItemUseAnimation.DRINK;
    }

    private static Vec3 forwardVector(float yaw) {
        double radians = Math.toRadians(yaw);
        return new Vec3(-Math.sin(radians), 0.0D, Math.cos(radians));
    }

    private static Vec3 rightVector(float yaw) {
        double radians = Math.toRadians(yaw);
        return new Vec3(Math.cos(radians), 0.0D, Math.sin(radians));
    }

    // Lets go of forward to drop sprint; restored on the next client tick.
    private static void cancelSprint(Minecraft minecraft) {
        pendingForwardRelease = true;
        setForward(minecraft, false);
    }

    private static void restoreForward(Minecraft minecraft) {
        if (!pendingForwardRelease) {
            return;
        }
        minecraft.options.keyUp.setDown(isKeyHeld(minecraft, minecraft.options.keyUp));
        pendingForwardRelease = false;
    }

    private static void setForward(Minecraft minecraft, boolean down) {
        minecraft.options.keyUp.setDown(down);
        forwardHeld = down;
    }

    private static void setBackward(Minecraft minecraft, boolean down) {
        minecraft.options.keyDown.setDown(down);
        backwardHeld = down;
    }

    private static void setLeft(Minecraft minecraft, boolean down) {
        minecraft.options.keyLeft.setDown(down);
        leftHeld = down;
    }

    private static void setRight(Minecraft minecraft, boolean down) {
        minecraft.options.keyRight.setDown(down);
        rightHeld = down;
    }

    private static void setSneak(Minecraft minecraft, boolean down) {
        minecraft.options.keyShift.setDown(down);
        sneakForced = down;
    }

    private static void releaseDirectionalKeys(Minecraft minecraft) {
        if (forwardHeld) {
            minecraft.options.keyUp.setDown(isKeyHeld(minecraft, minecraft.options.keyUp));
            forwardHeld = false;
        }
        if (backwardHeld) {
            minecraft.options.keyDown.setDown(isKeyHeld(minecraft, minecraft.options.keyDown));
            backwardHeld = false;
        }
        if (leftHeld) {
            minecraft.options.keyLeft.setDown(isKeyHeld(minecraft, minecraft.options.keyLeft));
            leftHeld = false;
        }
        if (rightHeld) {
            minecraft.options.keyRight.setDown(isKeyHeld(minecraft, minecraft.options.keyRight));
            rightHeld = false;
        }
    }

    private static void setForwardBlocked(Minecraft minecraft, boolean blocked) {
        minecraft.options.keyUp.setDown(!blocked && isKeyHeld(minecraft, minecraft.options.keyUp));
        forwardBlocked = blocked;
    }

    private static void setBackwardBlocked(Minecraft minecraft, boolean blocked) {
        minecraft.options.keyDown.setDown(!blocked && isKeyHeld(minecraft, minecraft.options.keyDown));
        backwardBlocked = blocked;
    }

    private static void setLeftBlocked(Minecraft minecraft, boolean blocked) {
        minecraft.options.keyLeft.setDown(!blocked && isKeyHeld(minecraft, minecraft.options.keyLeft));
        leftBlocked = blocked;
    }

    private static void setRightBlocked(Minecraft minecraft, boolean blocked) {
        minecraft.options.keyRight.setDown(!blocked && isKeyHeld(minecraft, minecraft.options.keyRight));
        rightBlocked = blocked;
    }

    private static void releaseBlockedKeys(Minecraft minecraft) {
        if (forwardBlocked) {
            setForwardBlocked(minecraft, false);
        }
        if (backwardBlocked) {
            setBackwardBlocked(minecraft, false);
        }
        if (leftBlocked) {
            setLeftBlocked(minecraft, false);
        }
        if (rightBlocked) {
            setRightBlocked(minecraft, false);
        }
    }

    // Physical key state, ignoring any state set by the mod.
    private static boolean isKeyHeld(Minecraft minecraft, KeyMapping keyMapping) {
        InputConstants.Key key = ((KeyMappingAccessor)keyMapping).swordcore$getKey();
        return key != InputConstants.UNKNOWN && InputConstants.isKeyDown(key.getValue());
    }

    private static void releaseAllKeys(Minecraft minecraft) {
        releaseDirectionalKeys(minecraft);
        releaseBlockedKeys(minecraft);
        if (sneakForced) {
            minecraft.options.keyShift.setDown(false);
            sneakForced = false;
        }
        if (jumpResetJumpHeld) {
            minecraft.options.keyJump.setDown(false);
            jumpResetJumpHeld = false;
        }
        releaseJump(minecraft);
        releaseSprint(minecraft);
    }

    private static void releaseJump(Minecraft minecraft) {
        if (jumpQueued) {
            minecraft.options.keyJump.setDown(isKeyHeld(minecraft, minecraft.options.keyJump));
            jumpQueued = false;
        }
    }

    private static void releaseSprint(Minecraft minecraft) {
        if (sprintQueued) {
            minecraft.options.keySprint.setDown(isKeyHeld(minecraft, minecraft.options.keySprint));
            sprintQueued = false;
        }
    }

    private static void resetAllState() {
        lastSmartSwordTick = -1;
        lastCritTick = -1;
        lastJumpAssistMode = null;
        jumpAssist.reset();
        jumpAssistTick = -1;
        jumpAssistTarget = null;
        lastMovementTick = -1;
        lastSyncTarget = null;
        critTracker.reset();
        lastAttackTick = -100;
        lastAttackPressTick = -100;
        lastSwapTick = -100;
        attackInputActive = false;
        targetPlayer = null;
        targetMob = null;
        shieldDisableTarget = null;
        stunFollowUpTick = -1;
        axeHitTick = -1;
        returnSlot = -1;
        sTapTick = -1;
        resetCombo();
        sneakOverrideTick = -1;
        attackWasDown = false;
        lastHealth = -1.0F;
        jumpResetTick = -1;
        smartSwordActive = false;
        swordcoreOwnsAttack = false;
        swingCooldownTick = -1;
        lastSwingProgress = 0.0F;
        lastWasSwinging = false;
        lastSwingTarget = null;
        lastTrackedTarget = null;
        syncSoundPlayed = false;
        resetEqualizer();
        resetNeutralAdapter();
        backJumpPending = false;
        backJumpUntilTick = -1;
        clearJumpDelays();
        syncWarningSent = false;
        criticalNoticeSent = false;
        sprintQueued = false;
        jumpQueued = false;
        forwardBlocked = false;
        backwardBlocked = false;
        leftBlocked = false;
        rightBlocked = false;
    }

    private record LinkMatch(int start, String match, String display, String url) {
    }
}
