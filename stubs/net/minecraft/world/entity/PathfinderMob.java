// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that walks by paths. */
public class PathfinderMob extends Mob {

    public PathfinderMob(EntityType<?> type, Level level) {
        super(type, level);
    }
}
