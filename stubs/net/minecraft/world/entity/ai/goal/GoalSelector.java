// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashSet;
import java.util.Set;

/** Starts, ticks and stops a mob's goals. */
public class GoalSelector {

    private final Set<WrappedGoal> goals = new LinkedHashSet<>();

    /** Priorities only rank goals that compete; here one goal moves a mob, so they are not kept. */
    public void m_25352_(int priority, Goal goal) {
        this.goals.add(new WrappedGoal(goal));
    }

    public Set<WrappedGoal> m_148105_() {
        return this.goals;
    }

    /** Host side: a running goal that can't go on stops, the others tick; an idle one starts when it can. */
    public void tick() {
        for (WrappedGoal wrapped : this.goals) {
            Goal goal = wrapped.m_26015_();
            if (wrapped.running && !goal.m_8045_()) {
                wrapped.running = false;
                goal.m_8041_();
            } else if (wrapped.running) {
                goal.m_8037_();
            } else if (goal.m_8036_()) {
                wrapped.running = true;
                goal.m_8056_();
            }
        }
    }
}
