package org.ladysnake.satin.mixin;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.util.Map;

import net.minecraft.client.renderer.PostPass;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the uniform buffers of a {@link PostPass}. */
@Mixin(PostPass.class)
public interface PostPassAccessor {
    /** The pass's own, mutable map of uniform buffers by block name. */
    @Accessor("customUniforms")
    Map<String, GpuBuffer> satin$uniforms();
}
