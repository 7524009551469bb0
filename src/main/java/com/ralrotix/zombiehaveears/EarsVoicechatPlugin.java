package com.ralrotix.zombiehaveears;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.events.PlayerDisconnectedEvent;
import de.maxhenkel.voicechat.api.events.VoicechatServerStoppedEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Simple Voice Chat integration.
 *
 * Microphone packets of talking players are sampled and forwarded to
 * {@link HearingHandler}, which alerts nearby mobs to the talking player's
 * position:
 *
 * <ul>
 *   <li>The player's VOICE LEVEL (dB) is measured and only speech at or above
 *       the activation threshold is audible - quiet speech and background
 *       noise don't alert mobs.</li>
 *   <li>WHISPERING multiplies the hearing range by a configurable factor -
 *       voice chat's own whisper key is the stealth control.</li>
 * </ul>
 *
 * Every talker keeps one lazily created decoder, which is reset before each
 * sample. Sampling happens at most once per configured alert interval per
 * player; packets in between are dropped after a map lookup and a timestamp
 * check.
 */
@ForgeVoicechatPlugin
public class EarsVoicechatPlugin implements VoicechatPlugin {

    /**
     * Per-talker sampling state; the timestamp is read without the lock, while the decoder is
     * guarded by this object's monitor.
     */
    private static final class VoiceState {
        /** System-ms timestamp of the next allowed sample. */
        final AtomicLong nextSampleTime = new AtomicLong();
        private OpusDecoder decoder;
        private boolean closed;

        /**
         * Returns null once closed, so a packet racing a disconnect or server stop never recreates
         * a decoder after close.
         */
        synchronized short[] decode(MicrophonePacketEvent event, byte[] opus) {
            if (closed) return null;
            if (decoder == null) {
                decoder = event.getVoicechat().createDecoder();
            }
            // The decoder is reset on every sample because packets in between are dropped, so
            // carried-over state would come from an older, unrelated frame.
            decoder.resetState();
            return decoder.decode(opus);
        }

        synchronized void close() {
            closed = true;
            if (decoder != null) {
                decoder.close();
                decoder = null;
            }
        }
    }

    private final Map<UUID, VoiceState> states = new ConcurrentHashMap<>();

    @Override
    public String getPluginId() {
        return ZombieHaveEars.MOD_ID;
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(MicrophonePacketEvent.class, this::onMicrophonePacket);
        registration.registerEvent(PlayerDisconnectedEvent.class, this::onPlayerDisconnected);
        registration.registerEvent(VoicechatServerStoppedEvent.class, this::onServerStopped);
    }

    private void onMicrophonePacket(MicrophonePacketEvent event) {
        if (!ZHEarsConfig.enabled) return;
        VoicechatConnection connection = event.getSenderConnection();
        if (connection == null) return; // no sending player to locate

        byte[] opus = event.getPacket().getOpusEncodedData();
        if (opus == null || opus.length == 0) return;

        if (!(connection.getPlayer().getPlayer() instanceof ServerPlayer player)) return;

        // Entries are removed only on disconnect or server stop, so a player's state lives as long
        // as the connection.
        VoiceState state = states.computeIfAbsent(player.m_20148_(), uuid -> new VoiceState());
        long now = System.currentTimeMillis();
        long next = state.nextSampleTime.get();
        // compareAndSet lets only one of several concurrent packets win a slot; losers see a moved
        // timestamp and drop out. With 500 ms and now = 1000, the next sample is allowed at 1500.
        if (now < next || !state.nextSampleTime.compareAndSet(next, now + ZHEarsConfig.alertIntervalMs)) {
            return; // not this player's turn yet; the packet is dropped here, near-zero cost
        }

        // Decoding happens only after the interval check, so dropped packets never touch the
        // decoder.
        short[] pcm = state.decode(event, opus);
        if (pcm == null || pcm.length == 0) return;

        double db = audioLevelDb(pcm);
        // A threshold of -50 keeps samples at -50 dB or louder; -127 lets everything through.
        if (db < ZHEarsConfig.activationThresholdDb) return; // too quiet to matter

        boolean whispering = event.getPacket().isWhispering();
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            // Mob and world state are touched on the server thread, never on the voice chat thread
            // this handler runs on.
            server.execute(() -> HearingHandler.onVoice(player, db, whispering));
        }
    }

    private void onPlayerDisconnected(PlayerDisconnectedEvent event) {
        VoiceState state = states.remove(event.getPlayerUuid());
        if (state != null) {
            state.close();
        }
    }

    private void onServerStopped(VoicechatServerStoppedEvent event) {
        // Closing before clearing ensures no decoder is left open after the map is emptied.
        states.values().forEach(VoiceState::close);
        states.clear();
    }

    /** RMS level of a PCM frame in dBFS (0 = full scale, -127 = silence). */
    private static double audioLevelDb(short[] pcm) {
        double sum = 0.0;
        for (short sample : pcm) {
            // Dividing by 32767 maps a sample to about -1..1; -32768 gives slightly over 1.
            double normalized = sample / 32767.0;
            sum += normalized * normalized;
        }
        // Example: a constant sample of 3277 gives rms of about 0.1, so the level is about -20 dB.
        double rms = Math.sqrt(sum / pcm.length);
        // Silence gives log10(0) = -infinity; both this check and the max clamp the result to
        // -127.
        if (rms <= 0.0) return -127.0;
        return Math.max(20.0 * Math.log10(rms), -127.0);
    }
}
