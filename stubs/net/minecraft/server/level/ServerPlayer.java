// Stand-in for Minecraft.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** A connected player. */
public class ServerPlayer extends Entity {

    /** Host side: "survival", "creative" or "spectator". */
    public String gameMode = "survival";

    /**
     * Level only; the game's constructor also takes server and profile.
     */
    public ServerPlayer(ServerLevel level) {
        super(EntityType.PLAYER, level);
    }

    public boolean m_5833_() {
        return "spectator".equals(this.gameMode);
    }

    public boolean m_7500_() {
        return "creative".equals(this.gameMode);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) this.m_9236_();
    }
}
