// Stand-in for Simple Voice Chat's plugin API.
package de.maxhenkel.voicechat.api.events;

import java.util.UUID;

/** A player disconnected. */
public class PlayerDisconnectedEvent {

    private final UUID playerUuid;

    public PlayerDisconnectedEvent(UUID playerUuid) {
        this.playerUuid = playerUuid;
    }

    public UUID getPlayerUuid() {
        return this.playerUuid;
    }
}
