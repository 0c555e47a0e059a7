// Stand-in for Minecraft 26.2's PostPass. Implementing the accessor is what Mixin does to the game's class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.util.Map;

import org.ladysnake.satin.mixin.PostPassAccessor;

public class PostPass implements PostPassAccessor {
    private final Map<String, GpuBuffer> customUniforms;

    public PostPass(Map<String, GpuBuffer> customUniforms) {
        this.customUniforms = customUniforms;
    }

    @Override
    public Map<String, GpuBuffer> satin$uniforms() {
        return this.customUniforms;
    }
}
