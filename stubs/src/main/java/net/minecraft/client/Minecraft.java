// Stand-in for Minecraft's client: no rendering, physics or networking; state a scene sets, and vanilla's tick, keybind handling, attack and item use.
package net.minecraft.client;

import java.util.Queue;
import java.util.UUID;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import io.netty.channel.embedded.EmbeddedChannel;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiLayers;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.ClipContext;

public class Minecraft {
    private static Minecraft instance;
    private final Window window = new Window(1280, 720);
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread clientThread = Thread.currentThread();
    public final Options options = new Options();
    public final GuiLayers gui = new GuiLayers();
    public final Font font = new Font();
    /**
     * A fixed offline account named Player, where the real client takes the account from its
     * launch arguments.
     */
    public User user = new User("Player", UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "launcher-token");
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Connection connection;
    public HitResult hitResult;
    public Entity crosshairPickEntity;
    private int rightClickDelay;
    private int missTime;
    public int tickCount;

    public Minecraft() {
        instance = this;
        resizeGui();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() { return window; }
    public User getUser() { return user; }
    public SoundManager getSoundManager() { return soundManager; }
    /**
     * Always false in this stub; vanilla reports paused while a screen that pauses the game is
     * open in single-player.
     */
    public boolean isPaused() { return false; }

    /** Runs now on the client thread when nothing is queued, else at the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == clientThread && tasks.isEmpty()) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    public void setScreenAndShow(Screen screen) {
        Screen old = gui.screen();
        if (old != null && old != screen) {
            old.removed();
        }
        gui.setScreen(screen);
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
        System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    public void resizeGui() {
        window.setGuiScale(window.calculateScale(options.guiScale, false));
        Screen screen = gui.screen();
        if (screen != null) {
            screen.resize(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** Enters a world: the level, the local player in it, the game mode and a connection. */
    public void joinLevel(ClientLevel level, LocalPlayer player) {
        this.level = level;
        this.player = player;
        level.addFreshEntity(player);
        this.gameMode = new MultiPlayerGameMode(level);
        this.connection = new Connection(new EmbeddedChannel());
    }

    public GuiGraphicsExtractor renderFrame(int mouseX, int mouseY) {
        return gui.renderFrame(mouseX, mouseY);
    }

    /** A key going down or up on the keyboard (SDL scancode): to the open screen, else to the key mappings bound to it. */
    public void pressKey(int scancode, boolean down) {
        press(InputConstants.Type.KEYBOARD.getOrCreate(scancode), down);
        if (down && gui.screen() != null) {
            gui.screen().keyPressed(scancode);
        }
    }

    /** A mouse button (0 left, 1 right) going down or up. */
    public void pressMouse(int button, boolean down) {
        press(InputConstants.Type.MOUSE.getOrCreate(button), down);
    }

    private void press(InputConstants.Key key, boolean down) {
        InputConstants.setHeld(key, down);
        if (down && gui.screen() != null) {
            return;
        }
        for (KeyMapping mapping : options.allKeys()) {
            if (mapping.matches(key)) {
                mapping.press(down);
            }
        }
    }

    public void typeChar(char character) {
        if (gui.screen() != null) {
            gui.screen().charTyped(character);
        }
    }

    public void tick() {
        // Only START_CLIENT_TICK fires here; on the real client Fabric API also fires
        // END_CLIENT_TICK after each tick, which this stub never does.
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        if (rightClickDelay > 0) {
            rightClickDelay--;
        }
        if (player != null && level != null) {
            pick();
            if (gui.screen() == null) {
                handleKeybinds();
            }
            if (missTime > 0) {
                missTime--;
            }
            level.tickEntities();
            level.tickParticles();
            connection.tick();
        }
        tickCount++;
    }

    /** What the crosshair points at: an entity within entity reach, else a block within block reach, else a miss. */
    public void pick() {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F);
        double reach = Math.max(player.blockInteractionRange(), player.entityInteractionRange());
        BlockHitResult block = level.clip(new ClipContext(eye, eye.add(look.scale(player.blockInteractionRange())), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        double blockDistance = block.getType() == HitResult.Type.MISS ? Double.MAX_VALUE : block.getLocation().distanceToSqr(eye);
        Vec3 end = eye.add(look.scale(reach));
        Entity picked = null;
        double best = Double.MAX_VALUE;
        // Candidates are filtered by isAlive alone and their boxes are not grown, whereas vanilla
        // keeps pickable non-spectators and inflates each box by its pick radius.
        for (Entity entity : level.getEntities(player, new AABB(eye, end).inflate(1.0), Entity::isAlive)) {
            AABB box = entity.getBoundingBox();
            double distance = box.contains(eye) ? 0 : box.clip(eye, end).map(p -> p.distanceToSqr(eye)).orElse(Double.MAX_VALUE);
            if (distance < best) {
                best = distance;
                picked = entity;
            }
        }
        double entityReach = player.entityInteractionRange();
        if (picked != null && best < blockDistance) {
            // An entity nearer than the block but out of reach gives a miss, as in vanilla.
            hitResult = best <= entityReach * entityReach ? new EntityHitResult(picked) : BlockHitResult.miss(end, block.getDirection(), BlockPos.containing(end));
        } else {
            hitResult = block;
        }
        crosshairPickEntity = hitResult instanceof EntityHitResult entityHit ? entityHit.getEntity() : null;
    }

    private void handleKeybinds() {
        while (options.keyAttack.consumeClick()) {
            startAttack();
        }
        if (player.isUsingItem()) {
            if (!options.keyUse.isDown()) {
                player.stopUsingItem();
            }
            while (options.keyUse.consumeClick()) {
            }
        } else {
            while (options.keyUse.consumeClick()) {
                startUseItem();
            }
            if (options.keyUse.isDown() && rightClickDelay == 0 && !player.isUsingItem()) {
                startUseItem();
            }
        }
        continueAttack(options.keyAttack.isDown());
    }

    private boolean startAttack() {
        if (missTime > 0 || hitResult == null || player.isUsingItem()) {
            return false;
        }
        boolean hit = false;
        switch (hitResult.getType()) {
            case ENTITY -> gameMode.attack(player, ((EntityHitResult) hitResult).getEntity());
            case BLOCK -> {
                BlockHitResult blockHit = (BlockHitResult) hitResult;
                if (!level.getBlockState(blockHit.getBlockPos()).isAir()) {
                    gameMode.startDestroyBlock(blockHit.getBlockPos(), blockHit.getDirection());
                    hit = true;
                }
            }
            // The 10-tick miss cooldown is set in every game mode here; vanilla sets it only when
            // the game mode has miss time, so not in creative.
            case MISS -> {
                missTime = 10;
                player.resetAttackStrengthTicker();
            }
        }
        player.swing(InteractionHand.MAIN_HAND);
        return hit;
    }

    private void continueAttack(boolean leftClick) {
        if (!leftClick) {
            missTime = 0;
        }
        if (missTime <= 0 && !player.isUsingItem() && leftClick && hitResult instanceof BlockHitResult blockHit
                && hitResult.getType() == HitResult.Type.BLOCK && !level.getBlockState(blockHit.getBlockPos()).isAir()) {
            gameMode.continueDestroyBlock(blockHit.getBlockPos(), blockHit.getDirection());
            player.swing(InteractionHand.MAIN_HAND);
        } else {
            gameMode.stopDestroyBlock();
        }
    }

    private void startUseItem() {
        rightClickDelay = 4;
        // An entity under the crosshair is never interacted with here; vanilla first tries
        // interactAt and interact on an entity hit before using the item.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (hitResult instanceof BlockHitResult blockHit && hitResult.getType() == HitResult.Type.BLOCK) {
                InteractionResult result = gameMode.useItemOn(player, hand, blockHit);
                if (result.consumesAction()) {
                    player.swing(hand);
                    return;
                }
            }
            if (!stack.isEmpty() && gameMode.useItem(player, hand).consumesAction()) {
                return;
            }
        }
    }
}
