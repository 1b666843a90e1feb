/*
 * Switches the shared client config between named presets and works out which preset the current
 * settings still match. applyPreset restores a fixed set of fields to constructor defaults, layers
 * one preset's values on top, records the preset, saves and plays its sound. Detection rebuilds
 * each preset the same way on a fresh config and compares field by field, so the apply methods
 * serve both writing and detecting and must stay in step with matchesPreset.
 */
package ralvavo.swordcore;

public final class SwordcorePresetApplier {
    private SwordcorePresetApplier() {
    }

    /**
     * Does nothing while SwordcoreClient.swordConfig is still null; otherwise the shared config is
     * changed in place rather than replaced.
     */
    public static void applyPreset(SwordcoreConfig.Preset preset) {
        SwordcoreConfig config = SwordcoreClient.swordConfig;
        if (config == null) {
            return;
        }

        // Reset comes first because each preset method sets only some fields; without it a
        // previous preset's values would survive in the fields the new one does not touch.
        resetToDefaults(config);
        // Any preset without a case here, CUSTOM included, leaves the config at the defaults just
        // restored.
        switch (preset) {
            case PASSIVE -> applyPassivePreset(config);
            case AGGRESSIVE -> applyAggressivePreset(config);
            case PASSIVE_PLUS_PLUS -> applyPassivePlusPlusPreset(config);
            case LIGHT -> applyLightPreset(config);
            case DIA_SMP -> applyDiaSmpPreset(config);
            case DIA_SMP_PLUS_PLUS -> applyDiaSmpPlusPlusPreset(config);
            default -> {
            }
        }
        // Choosing CUSTOM stores ADAPTABLE instead, so CUSTOM is only ever assigned by detection;
        // save and the sound use the stored value, so picking CUSTOM plays ADAPTABLE's sound.
        config.preset = preset == SwordcoreConfig.Preset.CUSTOM ? SwordcoreConfig.Preset.ADAPTABLE : preset;
        config.save();
        SwordcoreClient.playPresetSound(config.preset);
    }

    /**
     * Steps through the enum in declaration order: null or CUSTOM starts again at index 0, the
     * last constant wraps to 0 through the modulo (with n constants, ordinal n - 1 gives n % n =
     * 0), and a step that lands on CUSTOM is replaced by presets[0].
     */
    public static SwordcoreConfig.Preset nextPreset(SwordcoreConfig.Preset current) {
        SwordcoreConfig.Preset[] presets = SwordcoreConfig.Preset.values();
        SwordcoreConfig.Preset next = presets[(((current == null || current == SwordcoreConfig.Preset.CUSTOM) ? -1 : current.ordinal()) + 1) % presets.length];
        return next == SwordcoreConfig.Preset.CUSTOM ? presets[0] : next;
    }

    /**
     * Only relabels the config; unlike applyPreset it neither saves nor plays a sound, and it does
     * nothing while the shared config is null.
     */
    public static void refreshPresetFromCurrent() {
        SwordcoreConfig config = SwordcoreClient.swordConfig;
        if (config == null) {
            return;
        }

        config.preset = detectPreset(config);
    }

    private static SwordcoreConfig.Preset detectPreset(SwordcoreConfig config) {
        // The stored preset is checked first so that, when several presets accept the same
        // settings, the current label is kept instead of jumping to whichever comes first in the
        // enum.
        if (config.preset != SwordcoreConfig.Preset.CUSTOM && matchesPreset(config, config.preset)) {
            return config.preset;
        }

        // Otherwise the first non-CUSTOM constant in declaration order that matches wins; a preset
        // with no apply case expects plain constructor defaults, so a config left at defaults can
        // be reported as that preset.
        for (SwordcoreConfig.Preset preset : SwordcoreConfig.Preset.values()) {
            if (preset != SwordcoreConfig.Preset.CUSTOM && matchesPreset(config, preset)) {
                return preset;
            }
        }

        // CUSTOM means no preset reproduces every compared field.
        return SwordcoreConfig.Preset.CUSTOM;
    }

    private static boolean matchesPreset(SwordcoreConfig config, SwordcoreConfig.Preset preset) {
        // Builds the expected state from a fresh constructor-default config plus the preset's
        // apply method, mirroring applyPreset's reset-then-apply order without touching the live
        // config or saving anything.
        SwordcoreConfig expected = new SwordcoreConfig();
        expected.preset = preset;

        switch (preset) {
            case PASSIVE -> applyPassivePreset(expected);
            case AGGRESSIVE -> applyAggressivePreset(expected);
            case PASSIVE_PLUS_PLUS -> applyPassivePlusPlusPreset(expected);
            case LIGHT -> applyLightPreset(expected);
            case DIA_SMP -> applyDiaSmpPreset(expected);
            case DIA_SMP_PLUS_PLUS -> applyDiaSmpPlusPlusPreset(expected);
            default -> {
            }
        }

        // Floats go through approximatelyEqual and everything else uses ==, which for the enum
        // fields compares constants. Fields that applyPreset does not reset are left out of the
        // common chain, so most presets accept any value there; the last three clauses check them
        // against fixed values only for the preset they name: for LIGHT the listed extras must all
        // be off, for DIA_SMP the bucket swaps must be auto with extreme mode and trapping off,
        // and for DIA_SMP_PLUS_PLUS web swapping and extreme trapping must also be on.
        return config.enabled == expected.enabled
            && config.visualTinting == expected.visualTinting
            && config.soundEffects == expected.soundEffects
            && config.shieldDisableMode == expected.shieldDisableMode
            && config.movementSyncing == expected.movementSyncing
            && config.criticalcation == expected.criticalcation
            && config.jumpAssistMode == expected.jumpAssistMode
            && config.jumpFollowingMode == expected.jumpFollowingMode
            && config.jumpFollowingRespectsResist == expected.jumpFollowingRespectsResist
            && config.airGate == expected.airGate
            && config.preventBackDuringAggressiveJump == expected.preventBackDuringAggressiveJump
            && config.neutralMode == expected.neutralMode
            && config.sTapping == expected.sTapping
            && config.sTapLength == expected.sTapLength
            && config.movementResisting == expected.movementResisting
            && config.movementResistEscape == expected.movementResistEscape
            && config.sprintHitFollowThroughMode == expected.sprintHitFollowThroughMode
            && config.sprintHitJumpDelay == expected.sprintHitJumpDelay
            && approximatelyEqual(config.movementResistingRange, expected.movementResistingRange)
            && approximatelyEqual(config.movementSyncInnerRange, expected.movementSyncInnerRange)
            && config.autoWTapAutosprint == expected.autoWTapAutosprint
            && config.movementEqualizer == expected.movementEqualizer
            && approximatelyEqual(config.movementEqualizerRange, expected.movementEqualizerRange)
            && config.smartSword == expected.smartSword
            && config.criticalHitMode == expected.criticalHitMode
            && config.smartSwordSprintHits == expected.smartSwordSprintHits
            && config.sprintHitMode == expected.sprintHitMode
            && config.smartSwordSweepHits == expected.smartSwordSweepHits
            && config.freeHitting == expected.freeHitting
            && config.addedPing == expected.addedPing
            && config.jumpResetting == expected.jumpResetting
            && approximatelyEqual(config.targetRange, expected.targetRange)
            && (preset != SwordcoreConfig.Preset.LIGHT
            || (!config.webswapping
            && !config.enhancedTrapping
            && config.extremeMode == SwordcoreConfig.ExtremeMode.OFF
            && !config.crossbowTightening
            && !config.autoExtinguish
            && !config.webEscape
            && !config.webLava
            && !config.lavaSteal
            && !config.waterRecycle
            && !config.bswapObby))
            && (preset != SwordcoreConfig.Preset.DIA_SMP
            || (allBucketSwapsAuto(config)
            && config.extremeMode == SwordcoreConfig.ExtremeMode.OFF
            && !config.enhancedTrapping))
            && (preset != SwordcoreConfig.Preset.DIA_SMP_PLUS_PLUS
            || (allBucketSwapsAuto(config)
            && config.webswapping
            && config.webSwapMode == SwordcoreConfig.WebSwapMode.AUTO
            && config.extremeMode == SwordcoreConfig.ExtremeMode.EXTREME_TRAPPING
            && config.enhancedTrapping));
    }

    /**
     * Copies the listed fields from a fresh SwordcoreConfig, so the constructor's initial values
     * are the only source of defaults; preset, extremeMode and the bucket-swap, web and trapping
     * fields are not in the list and keep their current values.
     */
    private static void resetToDefaults(SwordcoreConfig config) {
        SwordcoreConfig defaults = new SwordcoreConfig();
        config.enabled = defaults.enabled;
        config.visualTinting = defaults.visualTinting;
        config.soundEffects = defaults.soundEffects;
        config.shieldDisableMode = defaults.shieldDisableMode;
        config.movementSyncing = defaults.movementSyncing;
        config.criticalcation = defaults.criticalcation;
        config.jumpAssistMode = defaults.jumpAssistMode;
        config.jumpFollowingMode = defaults.jumpFollowingMode;
        config.jumpFollowingRespectsResist = defaults.jumpFollowingRespectsResist;
        config.airGate = defaults.airGate;
        config.preventBackDuringAggressiveJump = defaults.preventBackDuringAggressiveJump;
        config.neutralMode = defaults.neutralMode;
        config.sTapping = defaults.sTapping;
        config.sTapLength = defaults.sTapLength;
        config.movementResisting = defaults.movementResisting;
        config.movementResistEscape = defaults.movementResistEscape;
        config.sprintHitFollowThroughMode = defaults.sprintHitFollowThroughMode;
        config.sprintHitJumpDelay = defaults.sprintHitJumpDelay;
        config.movementResistingRange = defaults.movementResistingRange;
        config.movementSyncInnerRange = defaults.movementSyncInnerRange;
        config.autoWTapAutosprint = defaults.autoWTapAutosprint;
        config.movementEqualizer = defaults.movementEqualizer;
        config.movementEqualizerRange = defaults.movementEqualizerRange;
        config.smartSword = defaults.smartSword;
        config.criticalHitMode = defaults.criticalHitMode;
        config.smartSwordSprintHits = defaults.smartSwordSprintHits;
        config.sprintHitMode = defaults.sprintHitMode;
        config.smartSwordSweepHits = defaults.smartSwordSweepHits;
        config.freeHitting = defaults.freeHitting;
        config.addedPing = defaults.addedPing;
        config.jumpResetting = defaults.jumpResetting;
        config.targetRange = defaults.targetRange;
    }

    /**
     * PASSIVE changes only these seven fields; everything else stays at the values resetToDefaults
     * just restored.
     */
    private static void applyPassivePreset(SwordcoreConfig config) {
        config.criticalcation = false;
        config.criticalHitMode = SwordcoreConfig.CriticalHitMode.ALLOW;
        config.smartSwordSweepHits = true;
        config.neutralMode = SwordcoreConfig.NeutralMode.PASSIVE;
        config.movementEqualizer = SwordcoreConfig.MovementEqualizerMode.EQUALIZER;
        config.movementSyncInnerRange = 3.0F;
        config.jumpFollowingMode = SwordcoreConfig.JumpFollowingMode.OFF;
    }

    /**
     * AGGRESSIVE turns jump following on and airGate off and picks the EQUALIZER_JUMP equalizer;
     * the rest stays at defaults.
     */
    private static void applyAggressivePreset(SwordcoreConfig config) {
        config.criticalcation = true;
        config.neutralMode = SwordcoreConfig.NeutralMode.ADAPTABLE;
        config.jumpFollowingMode = SwordcoreConfig.JumpFollowingMode.ON;
        config.airGate = false;
        config.movementEqualizer = SwordcoreConfig.MovementEqualizerMode.EQUALIZER_JUMP;
    }

    /**
     * Builds on PASSIVE and then widens movementResistingRange to 6.0, which matchesPreset
     * compares with a 0.0001 tolerance.
     */
    private static void applyPassivePlusPlusPreset(SwordcoreConfig config) {
        applyPassivePreset(config);
        config.movementResistingRange = 6.0F;
        config.movementEqualizer = SwordcoreConfig.MovementEqualizerMode.EQUALIZER;
    }

    /**
     * LIGHT is the only preset that clears the bucket-swap, web, trapping and crossbowTightening
     * flags, which resetToDefaults leaves alone, so switching to LIGHT from DIA_SMP_PLUS_PLUS
     * turns them off while switching to PASSIVE keeps them.
     */
    private static void applyLightPreset(SwordcoreConfig config) {
        config.jumpAssistMode = SwordcoreConfig.JumpAssistMode.OFF;
        config.jumpFollowingMode = SwordcoreConfig.JumpFollowingMode.OFF;
        config.sprintHitFollowThroughMode = SwordcoreConfig.SprintFollowThroughMode.OFF;
        config.movementEqualizer = SwordcoreConfig.MovementEqualizerMode.OFF;
        config.movementResistEscape = false;
        config.enhancedTrapping = false;
        config.webswappingExtreme = false;
        config.webswapping = false;
        config.extremeMode = SwordcoreConfig.ExtremeMode.OFF;
        config.bucketSwapping = false;
        config.autoExtinguish = false;
        config.crossbowTightening = false;
        config.bswapObby = false;
        config.waterRecycle = false;
        config.lavaSteal = false;
        config.webLava = false;
        config.webEscape = false;
        config.autoWTapAutosprint = true;
        config.smartSword = true;
        config.jumpResetting = true;
        config.sTapping = true;
        config.shieldDisableMode = SwordcoreConfig.ShieldDisableMode.NORMAL;
        config.criticalcation = false;
        config.movementSyncing = false;
        config.movementResisting = false;
    }

    /**
     * Turns every bucket-swap flag on except bswapObby, which stays off while its mode is still
     * set to AUTO; allBucketSwapsAuto tests exactly this combination, lavaStealDoubleUse included.
     */
    private static void applyDiaSmpPreset(SwordcoreConfig config) {
        config.criticalcation = false;
        config.neutralMode = SwordcoreConfig.NeutralMode.ADAPTABLE;
        config.extremeMode = SwordcoreConfig.ExtremeMode.OFF;
        config.webswappingExtreme = false;
        config.enhancedTrapping = false;
        config.autoExtinguish = true;
        config.waterRecycle = true;
        config.lavaSteal = true;
        config.webLava = true;
        config.webEscape = true;
        config.bswapObby = false;
        config.bswapObbyMode = SwordcoreConfig.BucketSwapMode.AUTO;
        config.waterRecycleMode = SwordcoreConfig.BucketSwapMode.AUTO;
        config.lavaStealMode = SwordcoreConfig.BucketSwapMode.AUTO;
        config.webLavaMode = SwordcoreConfig.BucketSwapMode.AUTO;
        config.webEscapeMode = SwordcoreConfig.BucketSwapMode.AUTO;
        config.lavaStealDoubleUse = true;
    }

    /**
     * Applies DIA_SMP first and then overrides its extremeMode OFF and webswappingExtreme false,
     * so the order of these calls decides the final values.
     */
    private static void applyDiaSmpPlusPlusPreset(SwordcoreConfig config) {
        applyDiaSmpPreset(config);
        config.webswapping = true;
        config.webSwapMode = SwordcoreConfig.WebSwapMode.AUTO;
        config.extremeMode = SwordcoreConfig.ExtremeMode.EXTREME_TRAPPING;
        config.webswappingExtreme = true;
        config.enhancedTrapping = true;
    }

    /**
     * True only for the state applyDiaSmpPreset writes: five flags on, bswapObby off, all five
     * modes AUTO and lavaStealDoubleUse on; changing that method without this check stops both
     * DIA_SMP presets from being detected.
     */
    private static boolean allBucketSwapsAuto(SwordcoreConfig config) {
        return config.autoExtinguish
            && config.webEscape
            && config.webLava
            && config.lavaSteal
            && config.waterRecycle
            && !config.bswapObby
            && config.webEscapeMode == SwordcoreConfig.BucketSwapMode.AUTO
            && config.webLavaMode == SwordcoreConfig.BucketSwapMode.AUTO
            && config.lavaStealMode == SwordcoreConfig.BucketSwapMode.AUTO
            && config.waterRecycleMode == SwordcoreConfig.BucketSwapMode.AUTO
            && config.bswapObbyMode == SwordcoreConfig.BucketSwapMode.AUTO
            && config.lavaStealDoubleUse;
    }

    /**
     * 6.0F against 6.00005F counts as equal, 6.0F against 6.001F does not; a NaN on either side
     * never matches, since comparisons with NaN are false.
     */
    private static boolean approximatelyEqual(float first, float second) {
        return Math.abs(first - second) < 0.0001F;
    }
}
