// Stand-in for Minecraft.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Game objects by their ids. */
public class Registry<T> {

    private final Map<ResourceLocation, T> entries;

    /**
     * A fixed map, unlike the game's registries.
     */
    public Registry(Map<ResourceLocation, T> entries) {
        this.entries = entries;
    }

    public Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(this.entries.get(id));
    }
}
