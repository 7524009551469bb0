// Stand-in for Minecraft.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/** A world: its entities, its solid blocks and its game time. */
public class Level {

    public final boolean f_46443_;
    /** Host side: the server that runs it, null on a client. */
    public final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    /** Block positions as [x, y, z]. */
    private final Set<List<Integer>> solidBlocks = new HashSet<>();
    private long gameTime;

    public Level(MinecraftServer server, boolean clientSide) {
        this.server = server;
        this.f_46443_ = clientSide;
    }

    public long m_46467_() {
        return this.gameTime;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> test) {
        return this.entities.stream()
                .filter(entity -> type.isInstance(entity) && !entity.m_213877_())
                .map(type::cast)
                .filter(entity -> entity.m_20191_().intersects(box) && test.test(entity))
                .toList();
    }

    /** Host side: places the entity and tells the game bus, as Forge does when one joins. */
    public void addFreshEntity(Entity entity) {
        // The entity is added before the event and stays whatever listeners do, while Forge keeps
        // out an entity whose join is canceled.
        this.entities.add(entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
    }

    /** Host side: puts a solid block at the block position. */
    public void setSolid(int x, int y, int z) {
        this.solidBlocks.add(List.of(x, y, z));
    }

    /** Host side: whether the point lies in a solid block. */
    public boolean isSolid(double x, double y, double z) {
        return this.solidBlocks.contains(List.of((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)));
    }

    /** Host side: one tick of game time, and every mob that is still here ticks. */
    public void tick() {
        this.gameTime++;
        for (Entity entity : this.entities) {
            if (entity instanceof Mob mob && !mob.m_213877_()) {
                mob.tick();
            }
        }
    }
}
