// Stand-in for Simple Voice Chat's plugin API.
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

/** A player's microphone packet reached the server. */
public class MicrophonePacketEvent {

    private final VoicechatConnection sender;
    private final MicrophonePacket packet;
    private final VoicechatServerApi voicechat;

    public MicrophonePacketEvent(VoicechatConnection sender, MicrophonePacket packet, VoicechatServerApi voicechat) {
        this.sender = sender;
        this.packet = packet;
        this.voicechat = voicechat;
    }

    /** Null when no player sent it. */
    public VoicechatConnection getSenderConnection() {
        return this.sender;
    }

    public MicrophonePacket getPacket() {
        return this.packet;
    }

    public VoicechatServerApi getVoicechat() {
        return this.voicechat;
    }
}
