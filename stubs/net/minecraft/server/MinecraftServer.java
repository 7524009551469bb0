// Stand-in for Minecraft.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.level.ServerLevel;

/** The game server: tasks from other threads wait for its next tick. */
public class MinecraftServer {

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** Host side: the one world of this server. */
    public final ServerLevel overworld = new ServerLevel(this);

    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    /** Host side: one tick, the queued tasks first and then the world. */
    public void tick() {
        for (Runnable task; (task = this.tasks.poll()) != null; ) {
            task.run();
        }
        this.overworld.tick();
    }
}
