// Stand-in for Minecraft.
package net.minecraft.world.phys;

import java.util.Objects;

/** A point, equal by value. */
public class Vec3 {

    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, so -0.0 equals 0.0 and NaN never matches, unlike Minecraft's
        // Double.compare.
        return o instanceof Vec3 v && v.f_82479_ == this.f_82479_ && v.f_82480_ == this.f_82480_
                && v.f_82481_ == this.f_82481_;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.f_82479_, this.f_82480_, this.f_82481_);
    }
}
