// Stand-in for Forge.
package net.minecraftforge.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks the class that Forge constructs to load a mod. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {

    /** The mod id. */
    String value();
}
