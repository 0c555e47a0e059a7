package org.ladysnake.satin.api.managed.uniform;

/** Represents an OpenGL {@code float} variable. */
@FunctionalInterface
public interface Uniform1f {
    /**
     * In the managed effects this only stores the value; it reaches the GPU on the next render.
     */
    void set(float v1);
}
