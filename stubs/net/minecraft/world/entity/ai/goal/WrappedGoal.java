// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.goal;

/** A goal and whether it runs. */
public class WrappedGoal {

    private final Goal goal;
    boolean running;

    WrappedGoal(Goal goal) {
        this.goal = goal;
    }

    public Goal m_26015_() {
        return this.goal;
    }
}
