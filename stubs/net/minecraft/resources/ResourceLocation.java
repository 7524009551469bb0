// Stand-in for Minecraft.
package net.minecraft.resources;

/** An id such as {@code minecraft:zombie}. */
public record ResourceLocation(String namespace, String path) {

    /** The id in the text, or null where it is none; the namespace is minecraft when left out. */
    public static ResourceLocation m_135820_(String text) {
        int colon = text.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+")
                ? new ResourceLocation(namespace, path) : null;
    }
}
