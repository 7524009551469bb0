// Stand-in for The Hordes: the goal that marks one of its wave mobs.
package net.smileycorp.hordes;

import net.minecraft.world.entity.ai.goal.Goal;

/** Carried by a wave mob; the march itself is The Hordes' own and not played here. */
public class WaveMarchGoal extends Goal {

    @Override
    public boolean m_8036_() {
        return false;
    }
}
