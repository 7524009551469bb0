// Stand-in for Forge.
package net.minecraftforge.fml;

import java.util.Set;

/** Which mods are loaded. */
public final class ModList {

    private static final ModList INSTANCE = new ModList();

    private Set<String> loaded = Set.of();

    public static ModList get() {
        return INSTANCE;
    }

    /** Host side: these mod ids, and no others, are loaded. */
    public void setLoaded(String... modIds) {
        this.loaded = Set.of(modIds);
    }

    public boolean isLoaded(String modId) {
        return this.loaded.contains(modId);
    }
}
