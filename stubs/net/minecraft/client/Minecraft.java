// Stand-in for Minecraft 26.2's client: only what the mod reaches through it.
package net.minecraft.client;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;

    public final GameRenderer gameRenderer = new GameRenderer();
    private final ResourceManager resourceManager = new ResourceManager();
    private ShaderManager shaderManager = new ShaderManager();

    public static Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public ResourceManager getResourceManager() {
        return this.resourceManager;
    }

    public ShaderManager getShaderManager() {
        return this.shaderManager;
    }

    /** A resource reload (F3+T): from now on the shader manager builds new chains. */
    public void reloadResourcePacks() {
        this.shaderManager = new ShaderManager();
    }
}
