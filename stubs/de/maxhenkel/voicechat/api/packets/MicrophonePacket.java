// Stand-in for Simple Voice Chat's plugin API.
package de.maxhenkel.voicechat.api.packets;

/** One Opus frame from a player's microphone. */
public class MicrophonePacket {

    private final byte[] opusEncodedData;
    private final boolean whispering;

    public MicrophonePacket(byte[] opusEncodedData, boolean whispering) {
        this.opusEncodedData = opusEncodedData;
        this.whispering = whispering;
    }

    public byte[] getOpusEncodedData() {
        return this.opusEncodedData;
    }

    public boolean isWhispering() {
        return this.whispering;
    }
}
