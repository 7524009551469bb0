// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;

/** A mob: it picks goals, sees and walks. */
public class Mob extends Entity {

    public final GoalSelector f_21345_ = new GoalSelector();
    private final Sensing sensing = new Sensing(this);
    private final PathNavigation navigation = new PathNavigation(this);
    /** Host side: what it attacks, null for nothing. */
    public Entity target;

    public Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public Entity m_5448_() {
        return this.target;
    }

    public Sensing m_21574_() {
        return this.sensing;
    }

    public PathNavigation m_21573_() {
        return this.navigation;
    }

    /** Host side: one tick, goals first and then the walk. */
    public void tick() {
        this.f_21345_.tick();
        this.navigation.tick();
    }
}
