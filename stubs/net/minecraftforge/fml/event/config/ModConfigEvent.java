// Stand-in for Forge.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.fml.config.ModConfig;

/** A config was loaded or reloaded. */
public abstract class ModConfigEvent {

    private final ModConfig config;

    protected ModConfigEvent(ModConfig config) {
        this.config = config;
    }

    public ModConfig getConfig() {
        return this.config;
    }

    /** The config was loaded for the first time. */
    public static class Loading extends ModConfigEvent {
        public Loading(ModConfig config) {
            super(config);
        }
    }

    /** The config file was read again. */
    public static class Reloading extends ModConfigEvent {
        public Reloading(ModConfig config) {
            super(config);
        }
    }
}
