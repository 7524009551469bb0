// Stand-in for Minecraft.
package net.minecraft.world.phys;

/** A box between two corners. */
public class AABB {

    private final double minX, minY, minZ, maxX, maxY, maxZ;

    /**
     * Corners are kept as given, unlike Minecraft, which sorts each axis into min and max.
     */
    public AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    public AABB m_82400_(double d) {
        return new AABB(this.minX - d, this.minY - d, this.minZ - d, this.maxX + d, this.maxY + d, this.maxZ + d);
    }

    /** Host side: whether the two boxes overlap. */
    public boolean intersects(AABB o) {
        return this.minX < o.maxX && this.maxX > o.minX && this.minY < o.maxY && this.maxY > o.minY
                && this.minZ < o.maxZ && this.maxZ > o.minZ;
    }
}
