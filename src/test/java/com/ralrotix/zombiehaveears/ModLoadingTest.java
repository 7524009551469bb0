/*
 * Tests that loading the mod reads its config, picks mobs for its goal, and reads the mod list.
 * The load helper writes the config file, sets the loaded mods and loads the mod as Forge does;
 * VoiceHearingTest uses it too. Each test calls it again whenever it needs a different config or
 * mod list, and ZHEarsConfig's static fields show the result.
 */
package com.ralrotix.zombiehaveears;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/** Jobs 1, 2, 3 and Zombie Awareness: the mod as Forge loads it, its config and its goal. */
class ModLoadingTest {

    @TempDir
    Path dir;

    /** Loads the mod as Forge does, with this config file and these mods loaded beside it. */
    static ModLoadingContext load(Path dir, String toml, String... modIds) throws Exception {
        // The config is written before loading because loading reads it.
        Files.writeString(dir.resolve("zombiehaveears-common.toml"), toml);
        // The mod list has to be set before loadMod, since the compat checks read it during
        // loading.
        ModList.get().setLoaded(modIds);
        return ModLoadingContext.loadMod(ZombieHaveEars.class, dir);
    }

    @Test
    void configIsBakedOnLoadingAndReloadingOnlyForItsOwnSpec() throws Exception {
        ModLoadingContext mod = load(this.dir, "[general]\nextraMobs = [\"minecraft:skeleton\", \"nosuchmod:ghoul\"]\n"
                + "[hearing]\nhearingRange = 20\n[searching]\nsearchWanderRadius = 99\n");
        // A value within range is taken as written.
        assertEquals(20.0, ZHEarsConfig.hearingRange);
        // The file asks for 99 but the test expects 4, so a wander radius above the allowed range
        // ends at 4.
        assertEquals(4, ZHEarsConfig.searchWanderRadius);
        // An id missing from the entity registry is dropped, so only the skeleton remains.
        assertEquals(Set.of(EntityType.SKELETON), ZHEarsConfig.extraTypes);

        // The rewritten file leaves out [hearing], so reloading must bring hearingRange back to
        // its default.
        Files.writeString(this.dir.resolve("zombiehaveears-common.toml"),
                "[general]\nextraMobs = [\"Not An Id\"]\n[performance]\nalertIntervalTicks = 4\n");
        // Reloading rebakes from the new file: hearingRange returns to 32, 4 ticks become 200 ms
        // at 50 ms per tick, and the invalid id is dropped.
        mod.reloadConfigs();
        assertEquals(32.0, ZHEarsConfig.hearingRange);
        assertEquals(200L, ZHEarsConfig.alertIntervalMs);
        assertEquals(Set.of(), ZHEarsConfig.extraTypes);

        ModConfig other = new ModConfig(new ForgeConfigSpec.Builder().build(), "other-common.toml");
        // Setting 99 first means any rebake would overwrite it, so 99 surviving proves that events
        // for another mod's config are ignored.
        ZHEarsConfig.hearingRange = 99.0;
        for (ModConfigEvent event : List.of(new ModConfigEvent.Loading(other), new ModConfigEvent.Reloading(other))) {
            mod.getModEventBus().post(event);
        }
        assertEquals(99.0, ZHEarsConfig.hearingRange);
    }

    @Test
    void joiningMobsGetTheGoalByKindAndSwitch() throws Exception {
        // An empty config leaves every setting at its default.
        load(this.dir, "");
        Level level = new MinecraftServer().overworld;
        assertTrue(hasGoal(join(new Zombie(EntityType.ZOMBIE, level))));
        assertFalse(hasGoal(join(new Monster(EntityType.SKELETON, level))));
        assertFalse(hasGoal(join(new ZombifiedPiglin(EntityType.ZOMBIFIED_PIGLIN, level))));
        // A level with no server and true as its second argument, where ServerLevel passes false,
        // must not give its zombies the goal.
        assertFalse(hasGoal(join(new Zombie(EntityType.ZOMBIE, new Level(null, true)))));

        // Each load writes a fresh file, so settings from an earlier load do not carry over.
        load(this.dir, "[general]\naffectAllMonsters = true\naffectZombifiedPiglins = true\n");
        assertTrue(hasGoal(join(new Monster(EntityType.SKELETON, level))));
        assertTrue(hasGoal(join(new ZombifiedPiglin(EntityType.ZOMBIFIED_PIGLIN, level))));

        load(this.dir, "[general]\nextraMobs = [\"minecraft:skeleton\"]\n");
        assertTrue(hasGoal(join(new Monster(EntityType.SKELETON, level))));
        // The piglin loses the goal again because this file no longer sets affectZombifiedPiglins.
        assertFalse(hasGoal(join(new ZombifiedPiglin(EntityType.ZOMBIFIED_PIGLIN, level))));
    }

    @Test
    void loadingReadsTheModListForBothCompats() throws Exception {
        // With both ids among the loaded mods, each compat reports them loaded.
        load(this.dir, "", ZACompat.ZA_MOD_ID, HordesCompat.HORDES_MOD_ID);
        assertTrue(ZACompat.isLoaded());
        assertTrue(HordesCompat.isLoaded());
        // A second load without the ids must turn both compats off again.
        load(this.dir, "");
        assertFalse(ZACompat.isLoaded());
        assertFalse(HordesCompat.isLoaded());
    }

    private static Mob join(Mob mob) {
        // A mob gets its goal when it joins its level, so adding it is all that joining takes.
        mob.m_9236_().addFreshEntity(mob);
        return mob;
    }

    private static boolean hasGoal(Mob mob) {
        // Counting exactly one InvestigateGoal also catches a mob that was given the goal twice.
        return mob.f_21345_.m_148105_().stream().filter(g -> g.m_26015_() instanceof InvestigateGoal).count() == 1;
    }
}
