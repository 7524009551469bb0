package com.ralrotix.zombiehaveears;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

/**
 * Optional soft dependency on Zombie Awareness.
 *
 * Zombie Awareness reacts to game stimuli, while this mod reacts to Simple
 * Voice Chat audio. The two work side by side on the same mobs; this class
 * only detects the mod and logs that fact.
 */
public final class ZACompat {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static final String ZA_MOD_ID = "zombieawareness";

    /**
     * Only feeds isLoaded; no behaviour here depends on it.
     */
    private static boolean loaded;

    private ZACompat() {
    }

    /**
     * Called from the mod constructor, so the mod list is read at load time.
     */
    static void init() {
        loaded = ModList.get().isLoaded(ZA_MOD_ID);
        if (loaded) {
            // Logs only; nothing in the hearing logic changes when the mod is present.
            LOGGER.info("[ZombieHaveEars] Zombie Awareness detected. Its blood/light/sound awareness " +
                    "reacts to real game sounds and this mod reacts to Simple Voice Chat audio - " +
                    "two independent, complementary detection sources on the same mobs. No conflicts.");
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
