package org.ladysnake.satin.api.managed;

import com.mojang.blaze3d.buffers.Std140Builder;

import java.io.IOException;
import java.util.function.Consumer;

import net.minecraft.client.renderer.PostChain;

import org.ladysnake.satin.api.managed.uniform.UniformFinder;

/**
 * A managed wrapper around a {@link PostChain} that lets you set uniforms by name and render the effect.
 *
 * <p>This interface is intended to wrap an existing {@link PostChain} and add utilities not readily
 * available with the vanilla API, not replace it.
 *
 * <p>To obtain an instance of this, it is recommended to use {@link
 * ShaderEffectManager#manage(Identifier)} or {@link ShaderEffectManager#manage(Identifier, Consumer)}
 * instead of trying to instantiate it yourself.
 *
 * <p>The underlying post chain is looked up again on every use, so a chain replaced by a resource
 * reload is picked up automatically. Calling {@link #initialize() initialize} ahead of time loads the
 * effect before it is first rendered.
 */
public interface ManagedShaderEffect extends UniformFinder {
    /**
     * Returns the managed {@link PostChain}. Can be {@code null} if the effect
     * was unable to load.
     *
     * @throws IllegalStateException if this effect has been disposed
     */
    PostChain getShaderEffect();

    /**
     * Initializes the managed {@linkplain PostChain post effect}.
     *
     * @throws IOException if the effect could not be loaded
     */
    void initialize() throws IOException;

    /**
     * True while a post chain is cached, i.e. after a successful load and before the next release.
     */
    boolean isInitialized();
    /**
     * Reflects only the most recent lookup: true when no post chain was found, cleared by release.
     */
    boolean isErrored();
    /**
     * Drops the cached chain so the next use fetches it again, re-reads the layout and reruns the
     * callback; values already set and uniform blocks are kept.
     */
    void release();
    /**
     * Writes uniform values and blocks into every pass, then runs the chain; does nothing if the
     * effect cannot be loaded.
     */
    void render(float delta);

    /**
     * Sets a std140 uniform block {@code name} on every pass of this effect
     * <p>
     * Excerpt from the OpenGL 3.3 Core Specification (emphasis is mine):
     * <pre>
     *     <i>
     * When using {@code std140} layout, the offset of each {@code _N_}-component vector (where
     * {@code _N_} is either 2 or 4) will be {@code _N_} -component aligned. When using {@code std140}
     * layout, the offset of a matrix will be identical to that of a similarly defined array of
     * column vectors. </i>
     * </pre>
     * See {@link Std140Builder}
     *
     * @param name Name of the {@code uniform} block to apply to every pass
     * @param size The size of the {@code uniform} block on the GLSL side
     * @param apply {@link Consumer} to write relevant {@code uniform} block contents to
     * {@link Std140Builder}
     *
     * @throws IllegalArgumentException If size is not a positive multiple of 16
     */
    void setUniformBlock(String name, int size, Consumer<Std140Builder> apply);
}
