// Stand-in for Forge.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

/** Holds the bus of game events. */
public final class MinecraftForge {

    public static final IEventBus EVENT_BUS = new IEventBus();

    private MinecraftForge() {
    }
}
