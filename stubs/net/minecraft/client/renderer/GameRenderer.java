// Stand-in for Minecraft 26.2's GameRenderer. Implementing the accessor is what Mixin does to the game's class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.CrossFrameResourcePool;

import org.ladysnake.satin.mixin.GameRendererAccessor;

public class GameRenderer implements GameRendererAccessor {
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private final CrossFrameResourcePool resourcePool = new CrossFrameResourcePool();

    public RenderTarget mainRenderTarget() {
        return this.mainRenderTarget;
    }

    @Override
    public CrossFrameResourcePool satin$pool() {
        return this.resourcePool;
    }
}
