// Stand-in for Minecraft.
package net.minecraft.util;

/** Math helpers. */
public final class Mth {

    private Mth() {
    }

    /** Clamps the value into [min, max]. */
    public static double m_14008_(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Linear interpolation: start at delta 0, end at delta 1. */
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
