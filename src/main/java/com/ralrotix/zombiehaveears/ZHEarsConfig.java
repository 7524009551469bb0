/*
 * Builds a Forge config spec once in the static initializer and copies its values into plain
 * static fields through bake(), which the hearing, voice and search code read directly. The spec
 * is built in five sections (general, hearing, walls, searching, performance), each push closed by
 * a pop before build. Until the first bake the fields hold defaults that equal the spec defaults.
 * Only the three fields read by the microphone packet handler, which hands work to the server
 * thread through server.execute, are volatile.
 */
package com.ralrotix.zombiehaveears;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Config bake pattern. Fields are baked copies of the ForgeConfigSpec values,
 * so the hearing logic reads plain fields instead of {@code ConfigValue}s.
 */
public final class ZHEarsConfig {

    /**
     * ZombieHaveEars compares each loaded or reloaded config's spec against this instance by
     * identity and bakes only on a match; it is assigned last, after every value is defined.
     */
    public static final ForgeConfigSpec SPEC;

    private static final ForgeConfigSpec.BooleanValue ENABLED;
    private static final ForgeConfigSpec.BooleanValue AFFECT_ALL_MONSTERS;
    private static final ForgeConfigSpec.BooleanValue AFFECT_ZOMBIFIED_PIGLINS;
    /**
     * A list of id strings; each element is validated only as a parseable resource location, so
     * ids that name no registered entity pass here and are dropped during bake.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXTRA_MOBS;

    private static final ForgeConfigSpec.DoubleValue HEARING_RANGE;
    private static final ForgeConfigSpec.DoubleValue WHISPER_MULTIPLIER;
    private static final ForgeConfigSpec.IntValue ACTIVATION_THRESHOLD_DB;
    private static final ForgeConfigSpec.BooleanValue LOUDNESS_SCALING;
    private static final ForgeConfigSpec.DoubleValue QUIET_RANGE_FACTOR;

    private static final ForgeConfigSpec.BooleanValue MUFFLE_ENABLED;
    private static final ForgeConfigSpec.DoubleValue WALL_MUFFLE_MULTIPLIER;

    private static final ForgeConfigSpec.IntValue SEARCH_TIME_TICKS;
    private static final ForgeConfigSpec.DoubleValue SEARCH_SPEED;
    private static final ForgeConfigSpec.IntValue SEARCH_WANDER_RADIUS;

    private static final ForgeConfigSpec.IntValue ALERT_INTERVAL_TICKS;
    private static final ForgeConfigSpec.IntValue MAX_MOBS_PER_ALERT;
    private static final ForgeConfigSpec.IntValue MUFFLE_RAYCAST_BUDGET;

    // Baked values read by the hearing logic
    public static volatile boolean enabled = true;
    /**
     * Serves twice: the voice plugin drops samples quieter than this, and HearingHandler uses it
     * as the zero point of loudness scaling.
     */
    public static volatile int activationThresholdDb = -50;
    /**
     * Kept in milliseconds because the voice plugin compares it against System.currentTimeMillis;
     * 500 is the 10-tick spec default times 50 ms.
     */
    public static volatile long alertIntervalMs = 500L;
    public static boolean affectAllMonsters = false;
    public static boolean affectZombifiedPiglins = false;
    /**
     * Replaced as a whole by bake with an immutable set, never changed in place.
     */
    public static Set<EntityType<?>> extraTypes = Set.of();
    public static double hearingRange = 32.0D;
    public static double whisperMultiplier = 0.25D;
    public static boolean loudnessScaling = true;
    /**
     * Worked example with defaults: range 32, threshold -50, a voice at -25 dB gives t = 0.5, the
     * factor lerps to 0.65, and mobs hear it up to 20.8 blocks.
     */
    public static double quietRangeFactor = 0.3D;
    public static boolean muffleEnabled = true;
    /**
     * With a 32-block range, mobs within 12.8 blocks hear without a raycast; only those between
     * 12.8 and 32 need line of sight.
     */
    public static double wallMuffleMultiplier = 0.4D;
    public static int searchTimeTicks = 300;
    public static double searchSpeed = 1.0D;
    public static int searchWanderRadius = 4;
    public static int maxMobsPerAlert = 16;
    /**
     * Zero means no raycasts, so only mobs inside the muffled range hear at all while muffling is
     * on.
     */
    public static int muffleRaycastBudget = 8;

    private ZHEarsConfig() {
    }

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("general");
        ENABLED = b.comment("Master switch for the whole mod.")
                .define("enabled", true);

        AFFECT_ALL_MONSTERS = b.comment("Apply the hearing rules to ALL hostile monsters, not just zombies.")
                .define("affectAllMonsters", false);
        AFFECT_ZOMBIFIED_PIGLINS = b.comment("Also apply the rules to zombified piglins (they are neutral, off by default).")
                .define("affectZombifiedPiglins", false);
        // The predicate also rejects non-string entries; an empty list is allowed and leaves
        // extraTypes empty.
        EXTRA_MOBS = b.comment(
                        "Extra entity ids to apply the rules to, e.g. [\"minecraft:skeleton\", \"somemod:mutant_zombie\"].",
                        "Mobs extending the vanilla zombie class are always included automatically.")
                .defineListAllowEmpty("extraMobs", List.of(), o -> o instanceof String s && ResourceLocation.m_135820_(s) != null);
        b.pop();

        b.push("hearing");
        HEARING_RANGE = b.comment(
                        "Base radius (blocks) in which mobs hear a player talking at full volume.",
                        "For reference, Simple Voice Chat's default audible distance is 48 blocks.")
                .defineInRange("hearingRange", 32.0D, 0.0D, 128.0D);
        WHISPER_MULTIPLIER = b.comment("Hearing range multiplier while the player is whispering (voice chat whisper key).")
                .defineInRange("whisperMultiplier", 0.25D, 0.0D, 1.0D);
        // A threshold of 0 sends loudness scaling down its t = 1.0 branch, so any audible voice
        // carries the full range instead of dividing by zero.
        ACTIVATION_THRESHOLD_DB = b.comment(
                        "Voice volume (in dB, 0 = max, -127 = silence) that counts as audible to mobs.",
                        "Quieter samples are ignored entirely. -50 roughly matches normal speech;",
                        "raise it towards -30 if background noise from open microphones attracts zombies.")
                .defineInRange("activationThresholdDb", -50, -127, 0);
        LOUDNESS_SCALING = b.comment(
                        "If true, how FAR mobs hear you scales with how loud you talk:",
                        "speaking at the threshold volume is heard at quietRangeFactor * hearingRange,",
                        "screaming at full volume is heard at the full hearingRange.")
                .define("loudnessScaling", true);
        // The lower bound keeps even the quietest audible voice above zero range when loudness
        // scaling is on.
        QUIET_RANGE_FACTOR = b.comment("Fraction of the hearing range for the quietest audible voice (see loudnessScaling).")
                .defineInRange("quietRangeFactor", 0.3D, 0.05D, 1.0D);
        b.pop();

        b.push("walls");
        MUFFLE_ENABLED = b.comment(
                        "Blocks between the mob and the player muffle the voice: mobs behind a wall",
                        "only hear you at wallMuffleMultiplier * range. They never aggro through",
                        "walls from sound alone \u2014 they come to investigate the position they heard.")
                .define("muffleEnabled", true);
        // At 0 the muffled range shrinks to nothing, so almost every mob within range must pass a
        // raycast and draws on the budget.
        WALL_MUFFLE_MULTIPLIER = b.comment("Hearing range multiplier when there is no direct line of sight to the player.")
                .defineInRange("wallMuffleMultiplier", 0.4D, 0.0D, 1.0D);
        b.pop();

        b.push("searching");
        // The bounds allow 1 to 120 seconds of searching before InvestigateGoal gives up.
        SEARCH_TIME_TICKS = b.comment(
                        "How long (in ticks, 20 = 1 second) a mob keeps searching around the position",
                        "where it heard a voice. Refreshed every time it hears the player again.")
                .defineInRange("searchTimeTicks", 300, 20, 2400);
        SEARCH_SPEED = b.comment("Movement speed modifier while walking to and searching the heard position.")
                .defineInRange("searchSpeed", 1.0D, 0.1D, 2.0D);
        SEARCH_WANDER_RADIUS = b.comment(
                        "Radius (blocks) around the heard position the mob pokes around in once it arrives.",
                        "0 = just walk to the spot and stand there.")
                .defineInRange("searchWanderRadius", 4, 0, 16);
        b.pop();

        b.push("performance");
        // Stored in ticks for players but converted to milliseconds in bake, since the voice
        // plugin times samples by wall clock, not game ticks.
        ALERT_INTERVAL_TICKS = b.comment(
                        "How often (in ticks, 20 = 1 second) each talking player's voice is sampled",
                        "and nearby mobs are alerted. Voice packets in between are discarded at",
                        "near-zero cost, so this directly caps the per-player overhead.",
                        "10 ticks = 2 samples per second; raise it on very crowded servers.")
                .defineInRange("alertIntervalTicks", 10, 2, 200);
        MAX_MOBS_PER_ALERT = b.comment("At most this many mobs start investigating per voice sample (cap for dense hordes).")
                .defineInRange("maxMobsPerAlert", 16, 1, 64);
        MUFFLE_RAYCAST_BUDGET = b.comment(
                        "Wall muffling needs a line-of-sight raycast, but only for mobs in the outer",
                        "ring of the hearing range (close mobs hear you even muffled, no raycast needed).",
                        "At most this many raycasts are done per voice sample; mobs beyond the budget",
                        "in the outer ring simply don't hear you that sample.")
                .defineInRange("muffleRaycastBudget", 8, 0, 64);
        b.pop();

        // Must stay last: every define above has to be registered on the builder before build
        // freezes the spec.
        SPEC = b.build();
    }

    /** Re-reads all values from the spec. */
    static void bake() {
        // Called on both load and reload events, so every field is rewritten each time, not only
        // the changed ones.
        enabled = ENABLED.get();
        affectAllMonsters = AFFECT_ALL_MONSTERS.get();
        affectZombifiedPiglins = AFFECT_ZOMBIFIED_PIGLINS.get();
        // Ids that fail to parse or name no registered entity type are skipped without a log
        // message.
        Set<EntityType<?>> types = new HashSet<>();
        for (String id : EXTRA_MOBS.get()) {
            ResourceLocation rl = ResourceLocation.m_135820_(id);
            if (rl != null) {
                // The registry lookup yields an Optional, so unknown ids add nothing; duplicates
                // collapse in the set.
                BuiltInRegistries.f_256780_.m_6612_(rl).ifPresent(types::add);
            }
        }
        // The copy is immutable, and assigning it in one step means HearingHandler never sees a
        // half-filled set.
        extraTypes = Set.copyOf(types);
        hearingRange = HEARING_RANGE.get();
        whisperMultiplier = WHISPER_MULTIPLIER.get();
        activationThresholdDb = ACTIVATION_THRESHOLD_DB.get();
        loudnessScaling = LOUDNESS_SCALING.get();
        quietRangeFactor = QUIET_RANGE_FACTOR.get();
        muffleEnabled = MUFFLE_ENABLED.get();
        wallMuffleMultiplier = WALL_MUFFLE_MULTIPLIER.get();
        searchTimeTicks = SEARCH_TIME_TICKS.get();
        searchSpeed = SEARCH_SPEED.get();
        searchWanderRadius = SEARCH_WANDER_RADIUS.get();
        // Converts at 50 ms per tick: the default 10 ticks becomes 500 ms, and the minimum of 2
        // ticks gives 100 ms between samples per player.
        alertIntervalMs = ALERT_INTERVAL_TICKS.get() * 50L;
        maxMobsPerAlert = MAX_MOBS_PER_ALERT.get();
        muffleRaycastBudget = MUFFLE_RAYCAST_BUDGET.get();
    }
}
