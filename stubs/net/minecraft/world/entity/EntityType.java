// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;

/** A kind of entity, known by its id. */
public final class EntityType<T extends Entity> {

    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie");
    public static final EntityType<ZombifiedPiglin> ZOMBIFIED_PIGLIN = new EntityType<>("zombified_piglin");
    public static final EntityType<Monster> SKELETON = new EntityType<>("skeleton");
    public static final EntityType<ServerPlayer> PLAYER = new EntityType<>("player");

    /** Host side: its id in the registry. */
    public final ResourceLocation id;

    private EntityType(String path) {
        this.id = new ResourceLocation("minecraft", path);
    }
}
