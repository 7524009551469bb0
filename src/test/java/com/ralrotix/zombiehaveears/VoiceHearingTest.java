/*
 * Tests the path from a player's microphone to a mob searching for the speaker. Each test first
 * calls start, which loads the mod, registers the plugin on voicechat and puts the player in the
 * world. The tests then speak Opus frames through the plugin, or call HearingHandler.onVoice
 * directly with a level. They tick the server and check HearingHandler.getInvestigationPos. The
 * api wrapper records each decoder the plugin makes, so the last test can check which ones get
 * closed.
 */
package com.ralrotix.zombiehaveears;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.events.PlayerDisconnectedEvent;
import de.maxhenkel.voicechat.api.events.VoicechatServerStoppedEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;
import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.smileycorp.hordes.WaveMarchGoal;

/** Jobs 4, 5, 6 and The Hordes: a voice through the plugin, the hearing rules and the search. */
class VoiceHearingTest {

    /**
     * About half the largest 16-bit amplitude, loud enough for any test here to be heard.
     */
    private static final short LOUD = 16000;

    @TempDir
    Path dir;

    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer player = new ServerPlayer(this.server.overworld);
    private final EventRegistration voicechat = new EventRegistration();
    private final List<OpusDecoder> decoders = new ArrayList<>();
    /**
     * Keeping every decoder the plugin asks for lets a test check later whether it was closed.
     */
    private final VoicechatServerApi api = new VoicechatServerApi() {
        @Override
        public OpusDecoder createDecoder() {
            OpusDecoder decoder = super.createDecoder();
            VoiceHearingTest.this.decoders.add(decoder);
            return decoder;
        }
    };

    /** Loads the mod and the plugin as Forge and voice chat do, with the player at the origin. */
    private void start(String toml, String... modIds) throws Exception {
        ModLoadingTest.load(this.dir, toml, modIds);
        new EarsVoicechatPlugin().registerEvents(this.voicechat);
        // The player starts at the origin, since no position is set.
        this.server.overworld.addFreshEntity(this.player);
    }

    private Zombie zombie(double x, double z) {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, this.server.overworld);
        zombie.setPos(x, 0, z);
        this.server.overworld.addFreshEntity(zombie);
        return zombie;
    }

    /** One 20 ms frame of a 440 Hz tone, Opus-encoded as a microphone would send it. */
    private void speak(ServerPlayer talker, short amplitude, boolean whispering) throws Exception {
        // 960 samples are 20 ms at 48 kHz; the tone repeats about every 109 samples (48000 / 440).
        short[] pcm = new short[960];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) (amplitude * Math.sin(2 * Math.PI * 440 * i / 48000));
        }
        byte[] opus = new byte[1275];
        // A new encoder for each frame means no frame depends on one spoken before it.
        int length = new OpusEncoder(48000, 1, OpusApplication.OPUS_APPLICATION_VOIP)
                .encode(pcm, 0, pcm.length, opus, 0, opus.length);
        this.send(new VoicechatConnection(talker), Arrays.copyOf(opus, length), whispering);
    }

    private void send(VoicechatConnection sender, byte[] opus, boolean whispering) {
        this.voicechat.dispatch(new MicrophonePacketEvent(sender, new MicrophonePacket(opus, whispering), this.api));
    }

    private static boolean heard(Mob mob) {
        // A mob counts as having heard once it has an investigation position.
        return HearingHandler.getInvestigationPos(mob) != null;
    }

    @Test
    void aLoudVoiceSendsAZombieToSearchWhereItWasHeardUntilTheTimeRunsOut() throws Exception {
        this.start("[searching]\nsearchTimeTicks = 100\nsearchWanderRadius = 3\n");
        this.player.setPos(2, 0, 1);
        Zombie zombie = this.zombie(10, 1);
        this.speak(this.player, LOUD, false);
        // Nothing happens before a tick, so the voice is acted on during the server's tick and not
        // in the event call.
        assertFalse(heard(zombie));

        boolean arrived = false;
        for (int tick = 1; tick <= 100; tick++) {
            this.server.tick();
            // The player moves away after each tick, so the zombie must search where the voice was
            // heard and not follow the player.
            this.player.setPos(-20, 0, 0);
            double distSqr = zombie.m_20275_(2, 0, 1);
            // Within 2 blocks (distance squared 4) counts as arrived.
            arrived |= distSqr <= 4.0;
            // Once arrived, wandering within 3 blocks on x and z keeps it within 3² + 3² = 18
            // squared of the spot, with a small margin for rounding.
            assertTrue(!arrived || distSqr <= 2 * 3 * 3 + 1e-9);
        }
        assertTrue(arrived);
        // The position heard is kept exactly through all 100 ticks of search time.
        assertEquals(new Vec3(2, 0, 1), HearingHandler.getInvestigationPos(zombie));

        this.server.tick();
        // Tick 101 passes the search time, and the position is cleared.
        assertFalse(heard(zombie));
        Vec3 stopped = zombie.m_20182_();
        this.server.tick();
        // Once the search ends the zombie no longer moves.
        assertEquals(stopped, zombie.m_20182_());
    }

    @Test
    void quietEmptySenderlessAndTooEarlyFramesMoveNobody() throws Exception {
        // An alert interval of 200 ticks is far longer than this test runs.
        this.start("[performance]\nalertIntervalTicks = 200\n");
        Zombie zombie = this.zombie(4, 0);
        // A packet without a sender connection has no player to alert from.
        this.send(null, new byte[] {1, 2, 3}, false);
        this.send(new VoicechatConnection(this.player), new byte[0], false);
        // Amplitude 20 is too quiet to be heard, while the loud frame after it falls within the
        // 200-tick interval and, by this test's name, counts as too early.
        this.speak(this.player, (short) 20, false);
        this.speak(this.player, LOUD, false);
        this.server.tick();
        assertFalse(heard(zombie));
    }

    @Test
    void aWhisperReachesOnlyTheNearerZombie() throws Exception {
        this.start("");
        Zombie near = this.zombie(4, 0);
        Zombie far = this.zombie(0, 12);
        // A whispered loud frame reaches a zombie 4 blocks away but not one 12 blocks away.
        this.speak(this.player, LOUD, true);
        this.server.tick();
        assertTrue(heard(near));
        assertFalse(heard(far));
    }

    @Test
    void theHearingRulesDecideWhichMobsHear() throws Exception {
        // Each alert here may reach at most 2 mobs and cast at most 1 line-of-sight check.
        this.start("[performance]\nmaxMobsPerAlert = 2\nmuffleRaycastBudget = 1\n");
        Zombie near = this.zombie(3, 0);
        // None of these speakers may alert, even a zombie 3 blocks away.
        for (String mode : List.of("spectator", "creative", "removed", "dead")) {
            ServerPlayer ghost = new ServerPlayer(this.server.overworld);
            switch (mode) {
                case "removed" -> ghost.removed = true;
                case "dead" -> ghost.dead = true;
                default -> ghost.gameMode = mode;
            }
            HearingHandler.onVoice(ghost, 0, false);
            assertFalse(heard(near), mode);
        }
        // A zombie already targeting the speaker is not sent to search, and it stays that way for
        // the rest of this test.
        near.target = this.player;
        HearingHandler.onVoice(this.player, 0, false);
        assertFalse(heard(near));

        // Full volume: range 32, of which the outer ring beyond 12.8 needs a line of sight
        Zombie far = this.zombie(20, 0);
        // A level of -45 shrinks the range below the 20 blocks to this zombie, while 0 gives the
        // full 32.
        HearingHandler.onVoice(this.player, -45, false);
        assertFalse(heard(far));
        HearingHandler.onVoice(this.player, 0, false);
        assertTrue(heard(far));

        // The far zombie leaves so it cannot take the one check or a place in the crowd below.
        far.removed = true;
        for (int y = 0; y < 3; y++) {
            // Walls at x = -15 and x = -5 stand in the line from the origin to zombies on the
            // negative x axis.
            this.server.overworld.setSolid(-15, y, 0);
            this.server.overworld.setSolid(-5, y, 0);
        }
        Zombie walled = this.zombie(-20, 0);
        Zombie closeWalled = this.zombie(-8, 0);
        Zombie open = this.zombie(0, 20);
        HearingHandler.onVoice(this.player, 0, false);
        // At 8 blocks, inside 12.8, this zombie hears through the wall without a line of sight.
        assertTrue(heard(closeWalled));
        // At 20 blocks the walled zombie needs a line of sight, and the check finds the wall.
        assertFalse(heard(walled));
        assertFalse(heard(open), "the one raycast went to the walled mob");

        walled.removed = true;
        closeWalled.removed = true;
        // Four zombies can hear, but at most 2 per alert may, so exactly 2 are expected.
        List<Zombie> crowd = List.of(open, this.zombie(4, 0), this.zombie(5, 0), this.zombie(6, 0));
        HearingHandler.onVoice(this.player, 0, false);
        assertEquals(2, crowd.stream().filter(VoiceHearingTest::heard).count());
    }

    @Test
    void waveMobsOfTheHordesNeverHear() throws Exception {
        this.start("", HordesCompat.HORDES_MOD_ID);
        Zombie wave = this.zombie(5, 0);
        // Priority 1 for the Hordes march goal, as ExampleServer gives its wave zombie.
        wave.f_21345_.m_25352_(1, new WaveMarchGoal());
        Zombie zombie = this.zombie(-5, 0);
        this.speak(this.player, LOUD, false);
        this.server.tick();
        assertFalse(heard(wave));
        // Only the wave mob is skipped, so the zombie at -5 still hears.
        assertTrue(heard(zombie));
    }

    @Test
    void aDisconnectOrServerStopClosesDecoders() throws Exception {
        this.start("");
        ServerPlayer other = new ServerPlayer(this.server.overworld);
        this.speak(this.player, LOUD, false);
        // The other player is never added to the world, yet speaking still gets it its own
        // decoder.
        this.speak(other, LOUD, false);
        // One decoder per speaking player, in the order they first spoke.
        assertEquals(2, this.decoders.size());
        this.voicechat.dispatch(new PlayerDisconnectedEvent(this.player.m_20148_()));
        assertTrue(this.decoders.get(0).isClosed());
        // A disconnect closes only that player's decoder.
        assertFalse(this.decoders.get(1).isClosed());
        this.voicechat.dispatch(new VoicechatServerStoppedEvent());
        // A server stop closes the decoders still open.
        assertTrue(this.decoders.get(1).isClosed());
    }
}
