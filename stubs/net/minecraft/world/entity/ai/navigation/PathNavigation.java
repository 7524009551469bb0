// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Walks a mob to a point. */
public class PathNavigation {

    /** Blocks walked in a tick at speed 1, about a zombie's pace. */
    private static final double STEP = 0.25;

    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        // Always true here, though Minecraft gives false when no path is found.
        return true;
    }

    public boolean m_26571_() {
        return this.target == null;
    }

    public void m_26573_() {
        this.target = null;
    }

    /** Host side: one step toward the point; arriving ends the walk. */
    public void tick() {
        if (this.target == null) return;
        Vec3 pos = this.mob.m_20182_();
        double dist = Math.sqrt(this.mob.m_20275_(this.target.f_82479_, this.target.f_82480_, this.target.f_82481_));
        double t = dist <= STEP * this.speed ? 1.0 : STEP * this.speed / dist;
        this.mob.setPos(Mth.m_14139_(t, pos.f_82479_, this.target.f_82479_),
                Mth.m_14139_(t, pos.f_82480_, this.target.f_82480_),
                Mth.m_14139_(t, pos.f_82481_, this.target.f_82481_));
        if (t == 1.0) {
            this.target = null;
        }
    }
}
