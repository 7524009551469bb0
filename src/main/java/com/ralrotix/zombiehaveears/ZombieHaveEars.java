package com.ralrotix.zombiehaveears;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Makes zombies (and optionally other hostiles) react to player voices within
 * hearing range.
 *
 * Microphone audio from Simple Voice Chat reaches
 * {@link com.ralrotix.zombiehaveears.EarsVoicechatPlugin} together with its
 * measured loudness: quiet speech is only heard up close, a scream carries to
 * the full hearing range, and the whisper key reduces the range further.
 *
 * Mob attraction is investigative: affected mobs walk to the point where they
 * heard the player and search the area after reaching it, instead of tracking
 * the player directly.
 */
@Mod(ZombieHaveEars.MOD_ID)
public final class ZombieHaveEars {

    public static final String MOD_ID = "zombiehaveears";

    public ZombieHaveEars() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Registered before the listeners get events, and bake only runs when the event belongs to
        // this spec, since other configs of this mod fire the same events.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ZHEarsConfig.SPEC);
        modBus.addListener(this::onConfigLoading);
        modBus.addListener(this::onConfigReloading);

        // Registers the class itself, so only static subscribers such as onEntityJoin receive
        // events.
        MinecraftForge.EVENT_BUS.register(HearingHandler.class);

        // Both compat checks only read the mod list at construction time.
        ZACompat.init();
        HordesCompat.init();
    }

    private void onConfigLoading(ModConfigEvent.Loading event) {
        // Comparing by identity skips configs from other specs.
        if (event.getConfig().getSpec() == ZHEarsConfig.SPEC) {
            ZHEarsConfig.bake();
        }
    }

    private void onConfigReloading(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == ZHEarsConfig.SPEC) {
            ZHEarsConfig.bake();
        }
    }
}
