// Stand-in for Minecraft: a hostile mob; here also the skeleton's class.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A hostile mob. */
public class Monster extends PathfinderMob {

    public Monster(EntityType<?> type, Level level) {
        super(type, level);
    }
}
