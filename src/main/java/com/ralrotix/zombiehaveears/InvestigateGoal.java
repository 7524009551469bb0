package com.ralrotix.zombiehaveears;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Move to a position reported by {@link HearingHandler} and search the area
 * around it for a configurable time.
 */
public class InvestigateGoal extends Goal {

    /** Once this close to the position, switch to random wandering instead of repathing. */
    private static final double ARRIVE_DIST_SQR = 4.0;

    private final PathfinderMob mob;
    private Vec3 searchCenter;
    private long searchEndTime;
    private int repathDelay;

    public InvestigateGoal(PathfinderMob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Chasing something always beats listening
        if (this.mob.m_5448_() != null) return false;
        Vec3 pos = HearingHandler.getInvestigationPos(this.mob);
        if (pos == null) return false;
        // The position is copied here so start and tick keep working with the same center.
        this.searchCenter = pos;
        return true;
    }

    @Override
    public boolean m_8045_() {
        if (this.mob.m_5448_() != null) return false;

        // Keep searching until the time is up or the investigation was cleared
        return this.mob.m_9236_().m_46467_() < this.searchEndTime
                && HearingHandler.getInvestigationPos(this.mob) != null;
    }

    @Override
    public void m_8056_() {
        this.searchEndTime = this.mob.m_9236_().m_46467_() + ZHEarsConfig.searchTimeTicks;
        this.repathDelay = 0;
        this.moveTo(this.searchCenter);
    }

    @Override
    public void m_8041_() {
        // Stopping disarms the stored position, so the goal can't restart until the mob hears a
        // new voice.
        HearingHandler.clearInvestigation(this.mob);
        this.mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        // A fresh sound refreshes the whole search
        Vec3 pos = HearingHandler.getInvestigationPos(this.mob);
        // Positions are compared by value, so a sample from the same spot does not extend the
        // search.
        if (pos != null && !pos.equals(this.searchCenter)) {
            this.searchCenter = pos;
            this.searchEndTime = this.mob.m_9236_().m_46467_() + ZHEarsConfig.searchTimeTicks;
            this.repathDelay = 0;
        }

        // Path decisions are made about once a second; resetting the delay to 0 forces one on the
        // next tick.
        if (--this.repathDelay > 0) return;
        this.repathDelay = m_183277_(20);

        double distSqr = this.mob.m_20275_(this.searchCenter.f_82479_, this.searchCenter.f_82480_, this.searchCenter.f_82481_);
        // 4.0 is a squared distance, so arriving means within 2 blocks of the center.
        if (distSqr > ARRIVE_DIST_SQR) {
            // Still on the way: path again if navigation has finished
            if (this.mob.m_21573_().m_26571_()) {
                this.moveTo(this.searchCenter);
            }
            return;
        }

        // Arrived: poke around the position where the voice was heard
        int radius = ZHEarsConfig.searchWanderRadius;
        if (radius > 0) {
            // Picks a point within +-radius on each axis, keeping the center's height.
            double x = this.searchCenter.f_82479_ + (this.mob.m_217043_().m_188500_() * 2 - 1) * radius;
            double z = this.searchCenter.f_82481_ + (this.mob.m_217043_().m_188500_() * 2 - 1) * radius;
            this.mob.m_21573_().m_26519_(x, this.searchCenter.f_82480_, z, ZHEarsConfig.searchSpeed);
        }
    }

    private void moveTo(Vec3 pos) {
        this.mob.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, ZHEarsConfig.searchSpeed);
    }
}
