// Stand-in for Forge.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a method that an event bus calls with events of its parameter's type. */
@Retention(RetentionPolicy.RUNTIME)
public @interface SubscribeEvent {
}
