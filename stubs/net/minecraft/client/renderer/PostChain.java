// Stand-in for Minecraft 26.2's PostChain. Implementing the accessor is what Mixin does to the game's class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.CrossFrameResourcePool;

import java.util.List;

import org.ladysnake.satin.mixin.PostChainAccessor;

public class PostChain implements PostChainAccessor {
    private final List<PostPass> passes;

    public PostChain(List<PostPass> passes) {
        this.passes = passes;
    }

    /** Runs the passes. Nothing is drawn here: each pass only binds its uniform buffers. */
    public void process(RenderTarget mainTarget, CrossFrameResourcePool pool) {
        for (PostPass pass : this.passes) {
            pass.satin$uniforms().forEach((name, buffer) -> {
                if (buffer.isClosed()) {
                    throw new IllegalStateException("Uniform buffer " + name + " is closed");
                }
            });
        }
    }

    @Override
    public List<PostPass> satin$passes() {
        return this.passes;
    }
}
