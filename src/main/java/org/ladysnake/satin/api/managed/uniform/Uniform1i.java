package org.ladysnake.satin.api.managed.uniform;

/** Represents an OpenGL {@code int} variable. */
@FunctionalInterface
public interface Uniform1i {
    /**
     * In the managed effects this only stores the value; it reaches the GPU on the next render.
     */
    void set(int v1);
}
