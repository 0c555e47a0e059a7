/*
 * A single manager that creates ResettableManagedShaderEffect instances and tracks them until they
 * are disposed. manage without a callback passes a no-op consumer. dispose acts only on effects
 * still tracked, so a second dispose call, or a call with an effect this manager did not create,
 * does nothing.
 */
package org.ladysnake.satin.impl;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.resources.Identifier;

import org.ladysnake.satin.api.managed.ManagedShaderEffect;
import org.ladysnake.satin.api.managed.ShaderEffectManager;

public final class ReloadableShaderEffectManager implements ShaderEffectManager {
    public static final ReloadableShaderEffectManager INSTANCE = new ReloadableShaderEffectManager();

    /**
     * Identity-based, so two effects for the same identifier are tracked separately.
     */
    private final Set<ManagedShaderEffect> managed = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public ManagedShaderEffect manage(Identifier loc) {
        return this.manage(loc, s -> {});
    }

    @Override
    public ManagedShaderEffect manage(Identifier loc, Consumer<ManagedShaderEffect> callback) {
        ResettableManagedShaderEffect ret = new ResettableManagedShaderEffect(loc, callback);
        this.managed.add(ret);
        return ret;
    }

    @Override
    public void dispose(ManagedShaderEffect effect) {
        if (this.managed.remove(effect)) {
            effect.release();
            ((ResettableManagedShaderEffect) effect).dispose();
        }
    }
}
