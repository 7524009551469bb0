// Stand-in for Minecraft.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A zombie. */
public class Zombie extends Monster {

    /**
     * Gets no goals here, unlike Minecraft's zombie, whose construction registers its goals.
     */
    public Zombie(EntityType<?> type, Level level) {
        super(type, level);
    }
}
