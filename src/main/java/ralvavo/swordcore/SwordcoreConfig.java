/*
 * Holds the mod's settings as public fields that Gson reads from and writes to swordcore.json in
 * the Fabric config directory. load writes a default file when none exists. Otherwise it parses
 * the file, falls back to defaults when parsing yields nothing or throws, and runs ensureValid to
 * migrate older files and repair values. save writes the current field values back. Callers read
 * fields directly or through small accessors, some of which turn the critical-hit mode into
 * booleans.
 */
package ralvavo.swordcore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class SwordcoreConfig {
    public enum Preset { ADAPTABLE, LIGHT, PASSIVE, AGGRESSIVE, PASSIVE_PLUS_PLUS, DIA_SMP, DIA_SMP_PLUS_PLUS, CUSTOM }
    public enum NeutralMode { PASSIVE, AGGRESSIVE, ADAPTABLE, ADAPTABLE_INVERSE }
    public enum ShieldDisableMode { NORMAL, STUN, STUN_SNEAK }
    public enum JumpFollowingMode { OFF, ON, NEUTRAL_BASED }
    public enum MovementEqualizerMode { OFF, JUMP, EQUALIZER_JUMP, ADAPTABLE_EXPERIMENTAL, EQUALIZER }
    public enum JumpAssistMode { OFF, NEUTRAL_AWARE, CUSTOM }
    public enum SprintFollowThroughMode { OFF, NORMAL }
    public enum CriticalHitMode { OFF, ALLOW, PRIORITY }
    public enum SprintHitMode { NORMAL, FAST }
    public enum WebSwapMode { AUTO, RCLICK }
    public enum BucketSwapMode { AUTO, RCLICK }
    public enum ExtremeMode { OFF, EXTREME_TRAPPING }

    /**
     * Pretty printing writes indented JSON, one field per line, to the config file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("swordcore.json");

    /**
     * Migration marker compared against thresholds in ensureValid and then stamped to 35. Gson
     * keeps this initializer when the JSON lacks the key, so such a file runs no migration step.
     */
    public int configVersion = 35;

    public Preset preset = Preset.ADAPTABLE;
    public boolean enabled = true;
    public boolean chatLogs = true;
    public boolean visualEffects = true;
    public boolean visualTinting = false;
    public boolean soundEffects = true;

    public boolean shieldDisable = true;
    public ShieldDisableMode shieldDisableMode = ShieldDisableMode.NORMAL;

    public boolean movementSyncing = true;
    public JumpAssistMode jumpAssistMode = JumpAssistMode.CUSTOM;
    public JumpFollowingMode jumpFollowingMode = JumpFollowingMode.ON;
    /**
     * Read only by the version-24 migration in ensureValid, which converts it and
     * jumpFollowingNeutralBased into jumpFollowingMode.
     */
    @Deprecated
    public boolean jumpFollowing = false;
    public boolean jumpFollowingRespectsResist = true;
    @Deprecated
    public boolean jumpFollowingNeutralBased = true;
    public boolean airGate = true;
    public boolean preventBackDuringAggressiveJump = true;
    /**
     * Read only by the version-5 migration that moves PASSIVE neutral mode to AGGRESSIVE.
     */
    @Deprecated public boolean onlyPressWWhenSafe = true;
    public NeutralMode neutralMode = NeutralMode.ADAPTABLE;
    public boolean sTapping = true;
    public int sTapLength = 2;
    public boolean movementResisting = true;
    public boolean movementResistEscape = false;
    public boolean sprintHitFollowThrough = true;
    public SprintFollowThroughMode sprintHitFollowThroughMode = SprintFollowThroughMode.NORMAL;
    public int sprintHitJumpDelay = 2;
    public float movementResistingRange = 3.6f;
    public float movementSyncInnerRange = 2.0f;
    public boolean autoWTapAutosprint = true;
    public MovementEqualizerMode movementEqualizer = MovementEqualizerMode.ADAPTABLE_EXPERIMENTAL;
    public float movementEqualizerRange = 1.0f;

    public boolean comboCounter = false;

    public boolean smartSword = true;
    public boolean criticalcation = true;
    public CriticalHitMode criticalHitMode = CriticalHitMode.PRIORITY;
    public boolean smartSwordSprintHits = true;
    public SprintHitMode sprintHitMode = SprintHitMode.NORMAL;
    public boolean smartSwordSweepHits = false;
    public boolean freeHitting = false;
    public int addedPing = 0;
    public boolean jumpResetting = true;
    public float targetRange = 8.0f;

    public boolean webswapping = false;
    public WebSwapMode webSwapMode = WebSwapMode.RCLICK;
    public boolean webswappingExtreme = false;
    public int webPredictionTicks = 3;
    public ExtremeMode extremeMode = ExtremeMode.OFF;
    public boolean enhancedTrapping = false;
    public boolean crossbowTightening = false;
    public boolean bucketSwapping = false;
    public boolean autoExtinguish = false;
    public boolean webEscape = false;
    public BucketSwapMode webEscapeMode = BucketSwapMode.RCLICK;
    public boolean webLava = false;
    public BucketSwapMode webLavaMode = BucketSwapMode.RCLICK;
    public boolean lavaSteal = false;
    public BucketSwapMode lavaStealMode = BucketSwapMode.RCLICK;
    public boolean lavaStealDoubleUse = false;
    public boolean waterRecycle = false;
    public BucketSwapMode waterRecycleMode = BucketSwapMode.RCLICK;
    public boolean bswapObby = false;
    public BucketSwapMode bswapObbyMode = BucketSwapMode.RCLICK;

    public boolean buttonAnimations = true;
    public boolean welcomeShown = false;
    public SwordcoreTheme theme = SwordcoreTheme.ORIGINAL;

    public boolean shieldDisableEnabled() {
        return shieldDisable;
    }

    /**
     * ALLOW and PRIORITY both enable critical hits. Only PRIORITY also satisfies
     * criticalPriorityEnabled.
     */
    public boolean criticalHitsEnabled() {
        return criticalHitMode != CriticalHitMode.OFF;
    }

    public boolean criticalPriorityEnabled() {
        return criticalHitMode == CriticalHitMode.PRIORITY;
    }

    public boolean sprintHitsEnabled() {
        return smartSwordSprintHits;
    }

    public SwordcoreTheme activeTheme() {
        return theme;
    }

    /**
     * A parsed file is not saved back here, so migrated or repaired values reach disk only when
     * save is called later.
     */
    public static SwordcoreConfig load() {
        if (Files.notExists(CONFIG_PATH)) {
            SwordcoreConfig config = new SwordcoreConfig();
            // Writes the defaults at once so the file exists for the next start.
            config.save();
            return config;
        }
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            SwordcoreConfig config = GSON.fromJson(reader, SwordcoreConfig.class);
            // Gson returns null for an empty file, which would otherwise fail on ensureValid.
            if (config == null) {
                config = new SwordcoreConfig();
            }
            config.ensureValid();
            return config;
        } catch (IOException | RuntimeException ignored) {
            return new SwordcoreConfig();
        }
    }

    /**
     * Write failures are swallowed, so the caller gets no signal that settings were not persisted.
     */
    public void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Migrations run in ascending version order, and each rewrites a value only when it still
     * equals an older default, so values a user changed survive. Steps chain: a version-1 file
     * with movementResistingRange 4.1 becomes 3.4 under the version-2 check, then 3.6 under the
     * version-3 check.
     */
    void ensureValid() {
        if (configVersion < 2 && movementResistingRange == 4.1f) movementResistingRange = 3.4f;
        if (configVersion < 3) {
            if (movementResistingRange == 3.4f) movementResistingRange = 3.6f;
            if (movementSyncInnerRange == 3.2f) movementSyncInnerRange = 3.3f;
        }
        // movementSyncInnerRange chains too: 3.2 becomes 3.3 (version 3), then 3.0 (version 4),
        // then 2.0 (version 16).
        if (configVersion < 4 && movementSyncInnerRange == 3.3f) movementSyncInnerRange = 3.0f;
        // A version-4 file with PASSIVE mode and onlyPressWWhenSafe becomes AGGRESSIVE here. The
        // version-17 step below then turns it into ADAPTABLE.
        if (configVersion < 5 && neutralMode == NeutralMode.PASSIVE && onlyPressWWhenSafe) {
            neutralMode = NeutralMode.AGGRESSIVE;
        }
        if (configVersion < 9) freeHitting = false;
        if (configVersion < 16 && movementSyncInnerRange == 3.0f) movementSyncInnerRange = 2.0f;
        if (configVersion < 17 && neutralMode == NeutralMode.AGGRESSIVE) neutralMode = NeutralMode.ADAPTABLE;
        // Converts the two legacy booleans: jumpFollowing false gives OFF whatever the other flag
        // is, true with neutral-based gives NEUTRAL_BASED, and true alone gives ON.
        if (configVersion < 24) {
            jumpFollowingMode = jumpFollowing
                    ? (jumpFollowingNeutralBased ? JumpFollowingMode.NEUTRAL_BASED : JumpFollowingMode.ON)
                    : JumpFollowingMode.OFF;
        }
        if (configVersion < 32 && preset == Preset.ADAPTABLE
                && movementEqualizer == MovementEqualizerMode.EQUALIZER) {
            movementEqualizer = MovementEqualizerMode.ADAPTABLE_EXPERIMENTAL;
        }
        if (configVersion < 33) {
            if (preset != Preset.CUSTOM) {
                sTapping = true;
            }
            if (movementResistingRange == 3.5f) movementResistingRange = 3.6f;
        }
        // Runs after the version-24 conversion, so an OFF produced there is raised to ON for
        // ADAPTABLE and LIGHT presets.
        if (configVersion < 34
                && (preset == Preset.ADAPTABLE || preset == Preset.LIGHT)
                && jumpFollowingMode == JumpFollowingMode.OFF) {
            jumpFollowingMode = JumpFollowingMode.ON;
        }
        // Everything below runs on every load regardless of the stored version.
        configVersion = 35;
        // Gson yields null for an explicit JSON null or an enum name it does not recognise, so
        // each enum field gets its default back.
        if (preset == null) preset = Preset.ADAPTABLE;
        if (shieldDisableMode == null) shieldDisableMode = ShieldDisableMode.NORMAL;
        if (jumpFollowingMode == null) jumpFollowingMode = JumpFollowingMode.ON;
        if (neutralMode == null) neutralMode = NeutralMode.ADAPTABLE;
        if (movementEqualizer == null) movementEqualizer = MovementEqualizerMode.ADAPTABLE_EXPERIMENTAL;
        if (jumpAssistMode == null) jumpAssistMode = JumpAssistMode.CUSTOM;
        if (sprintHitFollowThroughMode == null) sprintHitFollowThroughMode = SprintFollowThroughMode.NORMAL;
        if (criticalHitMode == null) criticalHitMode = CriticalHitMode.PRIORITY;
        if (sprintHitMode == null) sprintHitMode = SprintHitMode.NORMAL;
        if (webSwapMode == null) webSwapMode = WebSwapMode.RCLICK;
        if (extremeMode == null) extremeMode = ExtremeMode.OFF;
        if (webEscapeMode == null) webEscapeMode = BucketSwapMode.RCLICK;
        if (webLavaMode == null) webLavaMode = BucketSwapMode.RCLICK;
        if (lavaStealMode == null) lavaStealMode = BucketSwapMode.RCLICK;
        if (waterRecycleMode == null) waterRecycleMode = BucketSwapMode.RCLICK;
        if (bswapObbyMode == null) bswapObbyMode = BucketSwapMode.RCLICK;
        if (theme == null) theme = SwordcoreTheme.ORIGINAL;
        // Negative ranges, delays and ping become zero. targetRange has a floor of 1.0, so a
        // stored 0.5 becomes 1.0.
        movementResistingRange = Math.max(0.0f, movementResistingRange);
        movementSyncInnerRange = Math.max(0.0f, movementSyncInnerRange);
        movementEqualizerRange = Math.max(0.0f, movementEqualizerRange);
        sprintHitJumpDelay = Math.max(0, sprintHitJumpDelay);
        sTapLength = Math.max(0, sTapLength);
        addedPing = Math.max(0, addedPing);
        targetRange = Math.max(1.0f, targetRange);
    }
}
