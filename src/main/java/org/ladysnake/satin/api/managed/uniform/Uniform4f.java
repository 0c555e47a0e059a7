package org.ladysnake.satin.api.managed.uniform;

import org.joml.Vector4f;

/** Represents an OpenGL {@code vec4} (four {@code float}) variable. */
@FunctionalInterface
public interface Uniform4f {
    void set(float v1, float v2, float v3, float v4);

    /**
     * Reads the components at call time, so later changes to v are not seen.
     */
    default void set(Vector4f v) {
        set(v.x(), v.y(), v.z(), v.w());
    }
}
