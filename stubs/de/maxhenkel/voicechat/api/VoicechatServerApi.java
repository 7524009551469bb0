// Stand-in for Simple Voice Chat's plugin API.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.opus.OpusDecoder;

/** What voice chat offers a plugin on the server. */
public class VoicechatServerApi {

    public OpusDecoder createDecoder() {
        return new OpusDecoder();
    }
}
