/*
 * Runs the mod once on a simulated server and prints where each nearby mob stood before, at the
 * end of, and after a recorded voice. main reads a WAV file and loads the mod and its voice chat
 * plugin. It builds a wall and spawns six mobs with the player at the origin, then feeds the voice
 * to the plugin as 20 ms Opus microphone packets while the server ticks at real-time pace. Finally
 * it lets the searches run out and closes the plugin's decoders by dispatching a disconnect and a
 * server stop.
 */
package com.ralrotix.zombiehaveears.example;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import com.ralrotix.zombiehaveears.EarsVoicechatPlugin;
import com.ralrotix.zombiehaveears.ZHEarsConfig;
import com.ralrotix.zombiehaveears.ZombieHaveEars;

import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.events.PlayerDisconnectedEvent;
import de.maxhenkel.voicechat.api.events.VoicechatServerStoppedEvent;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;
import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.smileycorp.hordes.WaveMarchGoal;

/**
 * Plays the host for one run: Forge loads the mod, voice chat loads its plugin, and a player at
 * the origin says a WAV file (48 kHz, 16-bit, mono) to the mobs around.
 * Arguments: VOICE.wav [whisper] [MODID ...].
 */
public final class ExampleServer {

    /** 20 ms of 48 kHz audio, one microphone packet. */
    private static final int FRAME = 960;

    public static void main(String[] args) throws Exception {
        // Only the WAV path is required; without it the usage line is printed and nothing is
        // loaded.
        if (args.length == 0) {
            System.err.println("usage: ExampleServer VOICE.wav [whisper] [MODID ...]");
            return;
        }
        short[] voice = readVoice(new File(args[0]));
        // readVoice has already printed why the file was refused.
        if (voice == null) return;
        // Everything after the WAV path is an option, so the list is empty when only the path is
        // given.
        List<String> options = List.of(args).subList(1, args.length);
        boolean whisper = options.contains("whisper");
        // Each option other than whisper is taken as a mod id and marked loaded before the mod
        // loads, because the mod reads the mod list while loading (see ModLoadingTest).
        ModList.get().setLoaded(options.stream().filter(o -> !o.equals("whisper")).toArray(String[]::new));
        // The config file is looked up in a config folder under the working directory.
        ModLoadingContext.loadMod(ZombieHaveEars.class, Path.of("config"));
        EventRegistration voicechat = new EventRegistration();
        // The plugin registers its consumers here, and voicechat.dispatch later hands each event
        // to the consumers of its class.
        new EarsVoicechatPlugin().registerEvents(voicechat);

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld;
        // The player is never moved, so it speaks from the origin where every entity starts.
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        // A wall 4 high across z -3 to 3 at x = -12 lies between the origin and the zombie spawned
        // at x = -14.
        for (int y = 0; y < 4; y++) {
            for (int z = -3; z <= 3; z++) {
                level.setSolid(-12, y, z);
            }
        }
        Zombie wave = new Zombie(EntityType.ZOMBIE, level);
        // The goal makes this zombie a Hordes wave mob; VoiceHearingTest expects such a mob to be
        // ignored only when the Hordes mod id is loaded, so it should hear normally unless that id
        // is given as an option.
        wave.f_21345_.m_25352_(1, new WaveMarchGoal());
        // Insertion order keeps the printed rows in spawn order.
        Map<Mob, StringBuilder> rows = new LinkedHashMap<>();
        spawn(rows, "zombie, 3 blocks", new Zombie(EntityType.ZOMBIE, level), 3, 0);
        spawn(rows, "zombie, 14 blocks in the open", new Zombie(EntityType.ZOMBIE, level), 0, 14);
        spawn(rows, "zombie, 14 blocks behind a wall", new Zombie(EntityType.ZOMBIE, level), -14, 0);
        spawn(rows, "zombified piglin, 6 blocks", new ZombifiedPiglin(EntityType.ZOMBIFIED_PIGLIN, level), 0, -6);
        spawn(rows, "skeleton, 6 blocks", new Monster(EntityType.SKELETON, level), 6, 0);
        spawn(rows, "Hordes wave zombie, 10 blocks", wave, 0, -10);

        // The microphone: 20 ms Opus frames at real-time pace, with a server tick every 50 ms
        OpusEncoder encoder = new OpusEncoder(48000, 1, OpusApplication.OPUS_APPLICATION_VOIP);
        VoicechatServerApi api = new VoicechatServerApi();
        long ticks = 0;
        // The last frame may run past the samples; copyOfRange pads it with zeros, e.g. 1000
        // samples give frames 0 and 1, the second holding 40 samples and 920 zeros.
        for (int i = 0; i * FRAME < voice.length; i++) {
            // 1275 bytes is the largest Opus packet, so any encoded frame fits.
            byte[] opus = new byte[1275];
            int length = encoder.encode(Arrays.copyOfRange(voice, i * FRAME, (i + 1) * FRAME), 0, FRAME, opus, 0, opus.length);
            voicechat.dispatch(new MicrophonePacketEvent(new VoicechatConnection(player),
                    new MicrophonePacket(Arrays.copyOf(opus, length), whisper), api));
            // Each packet covers 20 ms of audio, so sleeping 20 ms sends them at the pace a
            // microphone would.
            Thread.sleep(20);
            // Ticks catch up with the audio sent so far: after frame 0 (20 ms) one tick runs,
            // after frame 1 (40 ms) none, after frame 2 (60 ms) the second.
            for (; ticks * 50 < (i + 1) * 20L; ticks++) {
                server.tick();
            }
        }
        // Positions when the voice ends show how far mobs moved while it played.
        rows.forEach((mob, row) -> row.append(", at the voice's end ").append(text(mob.m_20182_())));
        // Twenty ticks beyond the configured search time let every search run out before the final
        // positions are printed.
        for (int t = 0; t < ZHEarsConfig.searchTimeTicks + 20; t++) {
            server.tick();
        }
        rows.forEach((mob, row) -> System.out.println(row.append(", now ").append(text(mob.m_20182_()))));

        // These two events let the plugin close its decoders, first the speaker's and then any
        // left.
        voicechat.dispatch(new PlayerDisconnectedEvent(player.m_20148_()));
        voicechat.dispatch(new VoicechatServerStoppedEvent());
    }

    /** The samples of a 48 kHz 16-bit mono PCM file, or null after saying why not. */
    private static short[] readVoice(File file) throws IOException {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(file)) {
            // Only signed little-endian 16-bit mono at 48 kHz passes; any other rate, size, sign,
            // order or channel count falls through to the message below.
            if (in.getFormat().matches(new AudioFormat(48000, 16, 1, true, false))) {
                // An odd trailing byte is left out, since a short buffer covers only whole pairs
                // of bytes.
                ShortBuffer samples = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                short[] voice = new short[samples.remaining()];
                samples.get(voice);
                return voice;
            }
        } catch (UnsupportedAudioFileException e) {
            // refused below, like any other format
        }
        System.err.println(file + " is not a 48 kHz, 16-bit, mono PCM WAV file");
        return null;
    }

    /**
     * Mobs stand at y = 0 in their own level, and each row starts with the kind padded to 32
     * characters so the positions line up.
     */
    private static void spawn(Map<Mob, StringBuilder> rows, String kind, Mob mob, double x, double z) {
        mob.setPos(x, 0, z);
        mob.m_9236_().addFreshEntity(mob);
        rows.put(mob, new StringBuilder(String.format("%-32s stood ", kind)).append(text(mob.m_20182_())));
    }

    /**
     * One decimal place is enough to see whether a mob moved.
     */
    private static String text(Vec3 pos) {
        return String.format("(%.1f, %.1f, %.1f)", pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }
}
