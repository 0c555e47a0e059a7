package org.ladysnake.satin.mixin;

import java.util.List;

import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the passes of a {@link PostChain}. */
@Mixin(PostChain.class)
public interface PostChainAccessor {
    /** The chain's passes, in the order they run. */
    @Accessor("passes")
    List<PostPass> satin$passes();
}
