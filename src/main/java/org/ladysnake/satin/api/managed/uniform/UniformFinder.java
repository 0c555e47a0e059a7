package org.ladysnake.satin.api.managed.uniform;

/** An interface that provides setters for uniforms by name. */
public interface UniformFinder {
    /** Provides an instance of an OpenGL {@code float} (one float). */
    Uniform1f findUniform1f(String name);
    /** Provides an instance of an OpenGL {@code vec2} (two floats). */
    Uniform2f findUniform2f(String name);
    /** Provides an instance of an OpenGL {@code vec3} (three floats). */
    Uniform3f findUniform3f(String name);
    /** Provides an instance of an OpenGL {@code vec4} (four floats). */
    Uniform4f findUniform4f(String name);

    /** Provides an instance of an OpenGL {@code int} (one int). */
    Uniform1i findUniform1i(String name);
    /** Provides an instance of an OpenGL {@code ivec2} (two ints). */
    Uniform2i findUniform2i(String name);
    /** Provides an instance of an OpenGL {@code ivec3} (three ints). */
    Uniform3i findUniform3i(String name);
    /** Provides an instance of an OpenGL {@code ivec4} (four ints). */
    Uniform4i findUniform4i(String name);

    /** Provides an instance of an OpenGL {@code mat4} (sixteen floats). */
    UniformMat4 findUniformMat4(String name);
}
