// Stand-in for Minecraft.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Anything that stands in a world. */
public class Entity {

    private final UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    private final RandomSource random = new RandomSource();
    private Vec3 position = new Vec3(0, 0, 0);
    /** Host side: whether it left the world, and whether it died. */
    public boolean removed;
    /**
     * The game's Entity has no public removed flag; it removes through a removal reason.
     */
    public boolean dead;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** Host side: moves it to the point. */
    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public UUID m_20148_() {
        return this.uuid;
    }

    public MinecraftServer m_20194_() {
        return this.level.server;
    }

    public boolean m_213877_() {
        return this.removed;
    }

    public boolean m_6084_() {
        return !this.removed && !this.dead;
    }

    public Vec3 m_20182_() {
        return this.position;
    }

    /** Every entity here is 0.6 wide and 1.8 high. */
    public AABB m_20191_() {
        // Same box for every type, unlike the game, where the entity type sets the size.
        Vec3 p = this.position;
        return new AABB(p.f_82479_ - 0.3, p.f_82480_, p.f_82481_ - 0.3, p.f_82479_ + 0.3, p.f_82480_ + 1.8,
                p.f_82481_ + 0.3);
    }

    public double m_20280_(Entity other) {
        Vec3 p = other.position;
        return this.m_20275_(p.f_82479_, p.f_82480_, p.f_82481_);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.position.f_82479_ - x;
        double dy = this.position.f_82480_ - y;
        double dz = this.position.f_82481_ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Level m_9236_() {
        return this.level;
    }

    public EntityType<?> m_6095_() {
        return this.type;
    }

    public RandomSource m_217043_() {
        return this.random;
    }
}
