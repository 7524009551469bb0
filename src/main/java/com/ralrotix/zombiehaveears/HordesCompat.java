package com.ralrotix.zombiehaveears;

import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Mob;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

/**
 * Optional soft dependency on The Hordes.
 *
 * A mob carrying a goal from the {@code net.smileycorp.hordes} package is
 * treated as a wave mob and excluded from voice alerts, so that talking nearby
 * cannot distract a horde from its march.
 *
 * No Hordes classes are referenced directly; detection only compares goal
 * class names, and is skipped entirely when the mod isn't loaded.
 */
public final class HordesCompat {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static final String HORDES_MOD_ID = "hordes";

    /** Package of The Hordes' mob goals - their presence marks a wave mob. */
    private static final String HORDES_PACKAGE = "net.smileycorp.hordes.";

    /** Per-mob marker so goals are scanned once per mob, not once per voice alert. */
    private static final Map<Mob, Boolean> CACHE = new WeakHashMap<>();

    /**
     * Set once in init from the mod constructor; false until then, so every mob counts as a
     * non-horde mob.
     */
    private static boolean loaded;

    private HordesCompat() {
    }

    static void init() {
        loaded = ModList.get().isLoaded(HORDES_MOD_ID);
        if (loaded) {
            LOGGER.info("[ZombieHaveEars] The Hordes detected. Horde wave mobs are excluded " +
                    "from voice alerts so talking near a wave doesn't distract it from its march.");
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /** True for The Hordes wave mobs - they never react to voices. */
    public static boolean isHordeMob(Mob mob) {
        if (!loaded) return false;
        // The result is cached on the first check, so goals added to the mob later are never seen.
        // Goal classes are compared by name, so no Hordes class has to be loaded.
        return CACHE.computeIfAbsent(mob, m -> m.f_21345_.m_148105_().stream()
                .anyMatch(goal -> goal.m_26015_().getClass().getName()
                        .startsWith(HORDES_PACKAGE)));
    }
}
