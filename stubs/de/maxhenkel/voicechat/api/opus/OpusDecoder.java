// Stand-in for Simple Voice Chat's plugin API: its Opus decoder, handing on to Concentus.
package de.maxhenkel.voicechat.api.opus;

import java.util.Arrays;

import io.github.jaredmdobson.concentus.OpusException;

/** Decodes Opus frames to 48 kHz mono PCM. */
public class OpusDecoder {

    private static final int SAMPLE_RATE = 48000;
    /** The longest Opus frame, 120 ms. */
    private static final int MAX_FRAME_SIZE = 5760;

    private final io.github.jaredmdobson.concentus.OpusDecoder decoder;
    private boolean closed;

    public OpusDecoder() {
        try {
            this.decoder = new io.github.jaredmdobson.concentus.OpusDecoder(SAMPLE_RATE, 1);
        } catch (OpusException e) {
            throw new IllegalStateException(e);
        }
    }

    public short[] decode(byte[] data) {
        short[] pcm = new short[MAX_FRAME_SIZE];
        try {
            return Arrays.copyOf(pcm, this.decoder.decode(data, 0, data.length, pcm, 0, MAX_FRAME_SIZE, false));
        } catch (OpusException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void resetState() {
        this.decoder.resetState();
    }

    /** Concentus holds no native memory, so closing only marks it. */
    public void close() {
        this.closed = true;
    }

    /** Host side: whether its plugin closed it. */
    public boolean isClosed() {
        return this.closed;
    }
}
