package org.ladysnake.satin.api.managed;

import java.util.function.Consumer;

import net.minecraft.resources.Identifier;

import org.ladysnake.satin.impl.ReloadableShaderEffectManager;

/**
 * A shader effect manager allows you to easily create and use shader effects in your game.
 *
 * <p>Using a shader effect manager you can load shader effects from any location by providing the
 * identifier of the post effect JSON file.
 *
 * <p>To obtain an instance, use {@link #getInstance()}.
 */
public interface ShaderEffectManager {
    /**
     * Returns the single shader effect manager.
     *
     * @return the shader effect manager
     */
    static ShaderEffectManager getInstance() {
        // Always the same instance. Effects should be disposed through it, because dispose ignores
        // any effect it did not create. Every effect created here stays tracked until dispose, so
        // effects that are created and then abandoned are never released.
        return ReloadableShaderEffectManager.INSTANCE;
    }

    /**
     * Manages a managed shader effect from an identifier (which resolves to {@code
     * post_effect/<name>.json}).
     *
     * <p>This calls {@link #manage(Identifier, Consumer)} with an empty {@code Consumer<>}. Also see
     * {@link #manage(Identifier, Consumer)} for all details regarding this method.
     *
     * @param loc the identifier of the post effect (resolves to {@code post_effect/<name>.json})
     * @return a new managed shader effect
     */
    ManagedShaderEffect manage(Identifier loc);

    /**
     * Manages a managed shader effect from an identifier (which resolves to {@code
     * post_effect/<name>.json}) and allows for an initialization callback.
     *
     * <p>Example usage with a {@code mask.json} (two {@code float} uniforms), which
     * lives in {@code post_effect/mask.json}:
     *
     * <pre>{@code
     * ManagedShaderEffect myShader = ShaderEffectManager.getInstance()
     *     .manage(
     *         maskId,
     *         shader -> {
     *           shader.findUniform1f("u_Width").set(Minecraft.getInstance().getWindow().getWidth());
     *           shader.findUniform1f("u_Height").set(Minecraft.getInstance().getWindow().getHeight());
     *         }
     *       );
     * }</pre>
     *
     * <p>The created managed shader effect is loaded lazily, either when
     * {@link ManagedShaderEffect#initialize()} is called or when it is first used.
     *
     * @param loc the identifier of the post effect (resolves to {@code
     *     post_effect/<name>.json})
     * @param callback the shader effect callback to run whenever a new effect is successfully loaded
     * @return a new managed shader effect
     */
    ManagedShaderEffect manage(Identifier loc, Consumer<ManagedShaderEffect> callback);

    /**
     * Disposes of a managed shader effect.
     *
     * <p>This calls {@link ManagedShaderEffect#release()} and removes all other internal state that this
     * {@link ShaderEffectManager} uses. Use this method if you are sure that a shader effect is no
     * longer going to be used.
     *
     * @param effect the managed shader effect to dispose.
     */
    void dispose(ManagedShaderEffect effect);
}
