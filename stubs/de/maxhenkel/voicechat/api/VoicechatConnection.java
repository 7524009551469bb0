// Stand-in for Simple Voice Chat's plugin API.
package de.maxhenkel.voicechat.api;

/** The voice connection of one player. */
public class VoicechatConnection {

    private final ServerPlayer player;

    /** Host side: the connection of the game's player. */
    public VoicechatConnection(Object player) {
        this.player = new ServerPlayer(player);
    }

    public ServerPlayer getPlayer() {
        return this.player;
    }
}
