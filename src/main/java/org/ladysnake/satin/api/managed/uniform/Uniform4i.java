package org.ladysnake.satin.api.managed.uniform;

import org.joml.Vector4i;

/** Represents an OpenGL {@code ivec4} (four {@code int}) variable. */
@FunctionalInterface
public interface Uniform4i {
    void set(int v1, int v2, int v3, int v4);

    /**
     * Reads the components at call time, so later changes to v are not seen.
     */
    default void set(Vector4i v) {
        set(v.x(), v.y(), v.z(), v.w());
    }
}
