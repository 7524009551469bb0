// Stand-in for Simple Voice Chat's plugin API.
package de.maxhenkel.voicechat.api.events;

/** The voice chat server stopped. */
public class VoicechatServerStoppedEvent {
}
