package org.ladysnake.satin.api.managed.uniform;

import org.joml.Vector3i;

/** Represents an OpenGL {@code ivec3} (three {@code int}) variable. */
@FunctionalInterface
public interface Uniform3i {
    void set(int v1, int v2, int v3);

    /**
     * Reads the components at call time, so later changes to v are not seen.
     */
    default void set(Vector3i v) {
        set(v.x(), v.y(), v.z());
    }
}
