package org.ladysnake.satin.api.managed.uniform;

import org.joml.Vector2i;

/** Represents an OpenGL {@code ivec2} (two {@code int}) variable. */
@FunctionalInterface
public interface Uniform2i {
    void set(int v1, int v2);

    /**
     * Reads the components at call time, so later changes to v are not seen.
     */
    default void set(Vector2i v) {
        set(v.x(), v.y());
    }
}
