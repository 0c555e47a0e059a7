// Stand-in for Minecraft 26.2's ShaderManager: builds post chains from their JSON; compiles no shaders.
package net.minecraft.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.serialization.JsonOps;

import java.io.BufferedReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.system.MemoryStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShaderManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(ShaderManager.class);
    private final Map<Identifier, PostChain> chains = new HashMap<>();

    /** The chain of {@code post_effect/<path>.json}, the same one until a reload; null if it cannot load. */
    public PostChain getPostChain(Identifier id, Set<Identifier> allowedTargets) {
        // allowedTargets is ignored in this stub, whereas the game's shader manager checks the
        // targets a chain uses against that set.
        return this.chains.computeIfAbsent(id, ShaderManager::loadPostChain);
    }

    private static PostChain loadPostChain(Identifier id) {
        try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(id.withPath(path -> "post_effect/" + path + ".json"))) {
            List<PostPass> passes = new ArrayList<>();
            for (JsonElement pass : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("passes")) {
                Map<String, GpuBuffer> uniforms = new HashMap<>();
                JsonObject groups = pass.getAsJsonObject().getAsJsonObject("uniforms");
                if (groups != null) {
                    for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
                        uniforms.put(group.getKey(), createUniformBuffer(id, group.getKey(), group.getValue().getAsJsonArray()));
                    }
                }
                passes.add(new PostPass(uniforms));
            }
            return new PostChain(passes);
        } catch (Exception e) {
            LOGGER.error("Could not load post chain {}: {}", id, e.toString());
            return null;
        }
    }

    /** A uniform-only buffer holding the fields' declared values, sized to the std140 block. */
    private static GpuBuffer createUniformBuffer(Identifier id, String name, JsonArray fields) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // No std140 field takes more than 80 bytes with its padding.
            Std140Builder builder = Std140Builder.onStack(stack, 80 * fields.size());
            for (JsonElement field : fields) {
                UniformValue.CODEC.parse(JsonOps.INSTANCE, field).getOrThrow().writeTo(builder);
            }
            ByteBuffer values = builder.get();
            GpuBuffer buffer = RenderSystem.getDevice().createBuffer(() -> id + " " + name, GpuBuffer.USAGE_UNIFORM, (values.remaining() + 15) & -16);
            buffer.contents().put(values);
            return buffer;
        }
    }
}
