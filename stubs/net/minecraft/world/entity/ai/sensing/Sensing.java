// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A mob's line of sight. */
public class Sensing {

    private static final double EYE_HEIGHT = 1.6;
    /** The sight line is tested every tenth of a block. */
    private static final double STEP = 0.1;

    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** True when no solid block stands between the two entities' eyes. */
    public boolean m_148306_(Entity other) {
        Level level = this.mob.m_9236_();
        Vec3 from = this.mob.m_20182_();
        Vec3 to = other.m_20182_();
        // This tests anew on every call, while Minecraft's Sensing caches each answer for the
        // tick.
        int steps = (int) Math.ceil(Math.sqrt(this.mob.m_20280_(other)) / STEP);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            if (level.isSolid(Mth.m_14139_(t, from.f_82479_, to.f_82479_),
                    Mth.m_14139_(t, from.f_82480_, to.f_82480_) + EYE_HEIGHT,
                    Mth.m_14139_(t, from.f_82481_, to.f_82481_))) {
                return false;
            }
        }
        return true;
    }
}
