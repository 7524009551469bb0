// Stand-in for Forge.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** A config file and the spec that reads it. */
public class ModConfig {

    /** Which side a config is for. */
    public enum Type {
        COMMON
    }

    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(ForgeConfigSpec spec, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    public ForgeConfigSpec getSpec() {
        return this.spec;
    }

    /** Host side: its file under config/. */
    public String getFileName() {
        return this.fileName;
    }
}
