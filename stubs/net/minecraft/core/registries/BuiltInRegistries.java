// Stand-in for Minecraft.
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;

/** The game's registries, filled before anything reads them. */
public final class BuiltInRegistries {

    /**
     * Only four entity types here; the game registers all.
     */
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>(Map.of(EntityType.ZOMBIE.id,
            EntityType.ZOMBIE, EntityType.ZOMBIFIED_PIGLIN.id, EntityType.ZOMBIFIED_PIGLIN, EntityType.SKELETON.id,
            EntityType.SKELETON, EntityType.PLAYER.id, EntityType.PLAYER));

    private BuiltInRegistries() {
    }
}
