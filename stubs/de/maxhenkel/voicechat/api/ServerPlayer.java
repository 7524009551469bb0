// Stand-in for Simple Voice Chat's plugin API.
package de.maxhenkel.voicechat.api;

/** Wraps the game's player. */
public class ServerPlayer {

    private final Object player;

    public ServerPlayer(Object player) {
        this.player = player;
    }

    /** The game's own player object. */
    public Object getPlayer() {
        return this.player;
    }
}
