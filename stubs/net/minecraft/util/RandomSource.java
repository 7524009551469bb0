// Stand-in for Minecraft.
package net.minecraft.util;

import java.util.Random;

/** Random numbers for an entity. */
public class RandomSource extends Random {

    public double m_188500_() {
        return this.nextDouble();
    }
}
