// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** Something a mob may do; its GoalSelector starts, ticks and stops it. */
public abstract class Goal {

    /** What a goal takes hold of. */
    public enum Flag {
        MOVE
    }

    /** Flags only keep goals that share them apart; here one goal moves a mob, so none are kept. */
    public void m_7021_(EnumSet<Flag> flags) {
    }

    public abstract boolean m_8036_();

    public boolean m_8045_() {
        return this.m_8036_();
    }

    public void m_8056_() {
    }

    public void m_8041_() {
    }

    public void m_8037_() {
    }

    /** Goals tick every tick here, so the delay stays as it is. */
    protected int m_183277_(int ticks) {
        return ticks;
    }
}
