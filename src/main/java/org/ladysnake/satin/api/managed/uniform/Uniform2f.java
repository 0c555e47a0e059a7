package org.ladysnake.satin.api.managed.uniform;

import org.joml.Vector2f;

/** Represents an OpenGL {@code vec2} (two {@code float}) variable. */
@FunctionalInterface
public interface Uniform2f {
    void set(float v1, float v2);

    /**
     * Reads the components at call time, so later changes to v are not seen.
     */
    default void set(Vector2f v) {
        set(v.x(), v.y());
    }
}
