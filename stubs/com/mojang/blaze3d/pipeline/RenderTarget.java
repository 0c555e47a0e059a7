// Stand-in for Minecraft 26.2's RenderTarget: the renderer is not rebuilt, so it holds nothing.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
}
