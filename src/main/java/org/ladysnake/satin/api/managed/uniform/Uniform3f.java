package org.ladysnake.satin.api.managed.uniform;

import org.joml.Vector3f;

/** Represents an OpenGL {@code vec3} (three {@code float}) variable. */
@FunctionalInterface
public interface Uniform3f {
    void set(float v1, float v2, float v3);

    /**
     * Reads the components at call time, so later changes to v are not seen.
     */
    default void set(Vector3f v) {
        set(v.x(), v.y(), v.z());
    }
}
