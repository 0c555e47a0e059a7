// Stand-in for Minecraft 26.2's Identifier; the game is not served here.
package net.minecraft.resources;

import java.util.function.UnaryOperator;

/** A namespaced path, such as {@code example:tint}. */
public record Identifier(String namespace, String path) {
    /** Parses {@code namespace:path}; without a colon the namespace is {@code minecraft}. */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public Identifier withPath(UnaryOperator<String> path) {
        return new Identifier(this.namespace, path.apply(this.path));
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
