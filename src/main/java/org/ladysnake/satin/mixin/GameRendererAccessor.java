package org.ladysnake.satin.mixin;

import com.mojang.blaze3d.resource.CrossFrameResourcePool;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the resource pool that {@link GameRenderer} hands to post chains. */
@Mixin(GameRenderer.class)
public interface GameRendererAccessor {
    /** The pool that {@code PostChain.process} allocates its targets from. */
    @Accessor("resourcePool")
    CrossFrameResourcePool satin$pool();
}
