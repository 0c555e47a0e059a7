// Stand-in for Minecraft 26.2's CrossFrameResourcePool: the renderer is not rebuilt, so it holds nothing.
package com.mojang.blaze3d.resource;

public class CrossFrameResourcePool {
}
