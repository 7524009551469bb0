// Stand-in for Simple Voice Chat's plugin API.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.EventRegistration;

/** A voice chat plugin. */
public interface VoicechatPlugin {

    String getPluginId();

    void registerEvents(EventRegistration registration);
}
