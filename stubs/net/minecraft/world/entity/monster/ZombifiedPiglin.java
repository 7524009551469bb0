// Stand-in for Minecraft.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A zombified piglin. */
public class ZombifiedPiglin extends Zombie {

    public ZombifiedPiglin(EntityType<?> type, Level level) {
        super(type, level);
    }
}
