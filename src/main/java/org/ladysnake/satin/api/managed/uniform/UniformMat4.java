package org.ladysnake.satin.api.managed.uniform;

import org.joml.Matrix4f;

/** Represents an OpenGL {@code mat4} (sixteen {@code float}) variable with column major order. */
@FunctionalInterface
public interface UniformMat4 {
    void set(Matrix4f v);

    default void setFromArray(float[] valueArray) {
        if (valueArray.length != 16) throw new IllegalArgumentException("Expected 16 matrix values");
        // JOML reads the array column-major, so valueArray[12..14] hold the translation.
        set(new Matrix4f().set(valueArray));
    }
}
