package com.ralrotix.zombiehaveears;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Hearing logic: {@link EarsVoicechatPlugin} forwards sampled microphone
 * audio with its measured loudness, and mobs around the talking player are
 * alerted to the player's position.
 *
 * Attenuation rules live in {@link #onVoice}: a player behind a wall is only
 * heard at a fraction of the range, and the mob never aggros from sound
 * alone - it walks to where it heard the player and searches there.
 * {@link HordesCompat} skips wave mobs of The Hordes mod.
 */
public final class HearingHandler {

    private HearingHandler() {
    }

    /** Per-mob hearing state, dropped together with the mob. */
    private static final Map<Mob, HearState> STATES = new WeakHashMap<>();

    private static final class HearState {
        Vec3 soundPos;
        boolean investigate;
    }

    /** Goal selector priority for {@link InvestigateGoal}. */
    private static final int INVESTIGATE_GOAL_PRIORITY = 4;

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Runs on the server side only; the goal is attached once, when the mob joins the level.
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof PathfinderMob mob)) return;
        if (!isAffected(mob)) return;
        mob.f_21345_.m_25352_(INVESTIGATE_GOAL_PRIORITY, new InvestigateGoal(mob));
    }

    /**
     * Mobs around {@code source} hear a voice at {@code loudnessDb} (0 = max)
     * and are alerted to the talking position. All attenuation happens here
     * (whisper multiplier, loudness scaling, wall muffling).
     */
    static void onVoice(ServerPlayer source, double loudnessDb, boolean whispering) {
        // Removed, dead, spectating or creative players are never heard
        if (!ZHEarsConfig.enabled || source.m_213877_() || !source.m_6084_()) return;
        if (source.m_5833_() || source.m_7500_()) return;

        double range = ZHEarsConfig.hearingRange;
        if (whispering) {
            range *= ZHEarsConfig.whisperMultiplier; // voice chat's whisper key: good stealth control
        }
        if (ZHEarsConfig.loudnessScaling) {
            // 1.0 at the 0 dB peak, 0.0 at the activation threshold
            int threshold = ZHEarsConfig.activationThresholdDb;
            // A threshold of 0 would divide by zero, so the full range is used then. Example:
            // threshold -50, loudness -25 gives t = 0.5; with factor 0.3 the range scales by 0.65.
            double t = threshold >= 0 ? 1.0
                    : Mth.m_14008_((loudnessDb - threshold) / (0 - threshold), 0.0, 1.0);
            range *= Mth.m_14139_(t, ZHEarsConfig.quietRangeFactor, 1.0);
        }
        // A whisper multiplier of 0 or a range of 0 ends the call here, so no mob is searched.
        if (range <= 0.0) return;

        ServerLevel level = source.m_284548_();
        Vec3 pos = source.m_20182_();
        double rangeSqr = range * range;
        double muffledRange = ZHEarsConfig.muffleEnabled
                ? range * ZHEarsConfig.wallMuffleMultiplier : range;
        double muffledRangeSqr = muffledRange * muffledRange;
        int eligible = ZHEarsConfig.maxMobsPerAlert;
        int raycastBudget = ZHEarsConfig.muffleRaycastBudget;
        // Mobs that already have a target are filtered out, so sound never overrides a chase.
        for (PathfinderMob mob : level.m_6443_(
                PathfinderMob.class,
                source.m_20191_().m_82400_(range),
                mob -> mob.m_5448_() == null && isAffected(mob) && !HordesCompat.isHordeMob(mob))) {
            // The cap counts only mobs that actually hear; skipped and muffled mobs don't use it.
            if (eligible <= 0) break;
            double distSqr = mob.m_20280_(source);
            if (distSqr > rangeSqr) continue;
            // Line-of-sight only matters for the OUTER ring beyond the muffled
            // range - close mobs hear you even from behind a wall. Beyond the
            // raycast budget, far mobs miss the voice for that sample; they
            // hear the next one if you keep talking.
            if (distSqr > muffledRangeSqr) {
                if (raycastBudget <= 0) continue;
                raycastBudget--;
                if (!mob.m_21574_().m_148306_(source)) continue; // voice muffled by blocks
            }
            eligible--;
            // Every hearing mob stores the same position; a later sample overwrites it and re-arms
            // the investigation.
            HearState state = STATES.computeIfAbsent(mob, m -> new HearState());
            state.soundPos = pos;
            state.investigate = true;
        }
    }

    /** Where {@code mob} heard the player last, or null if it's not investigating. */
    static Vec3 getInvestigationPos(Mob mob) {
        HearState state = STATES.get(mob);
        // Returns the stored position only while the investigation is armed.
        return state != null && state.investigate ? state.soundPos : null;
    }

    /**
     * Drop a mob's investigation target - the last heard position stays
     * stored, but the mob stops walking towards it until it hears a voice again.
     */
    static void clearInvestigation(Mob mob) {
        HearState state = STATES.get(mob);
        if (state != null) state.investigate = false;
    }

    private static boolean isAffected(Mob mob) {
        // Zombified piglins extend Zombie, so they are checked first and have their own switch
        if (mob instanceof ZombifiedPiglin) return ZHEarsConfig.affectZombifiedPiglins;
        if (mob instanceof Zombie) return true;
        if (ZHEarsConfig.affectAllMonsters && mob instanceof Monster) return true;
        // The emptiness check skips the set lookup when no extra types are configured.
        return !ZHEarsConfig.extraTypes.isEmpty() && ZHEarsConfig.extraTypes.contains(mob.m_6095_());
    }
}
