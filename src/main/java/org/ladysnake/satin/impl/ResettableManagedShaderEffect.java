/*
 * Looks up its post chain from the shader manager on every getShaderEffect call and detects a
 * reloaded chain by reference comparison, which re-reads the uniform layout and re-runs the
 * callback. render goes through each pass's uniform buffers, fills them with either a custom block
 * writer or the named layout values, and then processes the chain on the main render target.
 * release only forgets the cached chain, so the next access reloads the layout and reruns the
 * callback; dispose makes every later access throw.
 */
package org.ladysnake.satin.impl;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.Identifier;

import org.ladysnake.satin.api.managed.ManagedShaderEffect;
import org.ladysnake.satin.mixin.GameRendererAccessor;
import org.ladysnake.satin.mixin.PostChainAccessor;
import org.ladysnake.satin.mixin.PostPassAccessor;
import org.lwjgl.system.MemoryStack;

public final class ResettableManagedShaderEffect extends NamedUniforms implements ManagedShaderEffect {
    private final Identifier id;
    private final Consumer<ManagedShaderEffect> callback;
    /**
     * The last chain seen, compared by reference to detect a new one.
     */
    private PostChain chain;
    private boolean errored;
    private boolean disposed;

    private record BlockWriter(int size, Consumer<Std140Builder> writer) {
    }

    private final Map<String, BlockWriter> blocks = new HashMap<>();

    public ResettableManagedShaderEffect(Identifier id, Consumer<ManagedShaderEffect> callback) {
        this.id = id;
        this.callback = callback;
    }

    @Override
    public PostChain getShaderEffect() {
        if (this.disposed) {
            throw new IllegalStateException("Shader effect has been disposed: " + this.id);
        }

        PostChain pc = Minecraft.getInstance().getShaderManager().getPostChain(this.id, LevelTargetBundle.MAIN_TARGETS);
        // Recomputed on every lookup, so it reflects only the latest attempt.
        this.errored = pc == null;

        // The layout is re-read before the callback runs. A chain that turns null keeps the old
        // layouts.
        if (pc != this.chain) {
            this.chain = pc;
            if (pc != null) {
                this.readLayout(this.id);
                this.callback.accept(this);
            }
        }

        return this.chain;
    }

    @Override
    public void initialize() throws IOException {
        // Clearing the cached chain forces the lookup below to see a change, which reruns
        // readLayout and the callback even if the same chain is returned.
        this.release();
        if (this.getShaderEffect() == null) {
            throw new IOException("Unable to load post effect " + this.id);
        }
    }

    @Override
    public boolean isInitialized() {
        return this.chain != null;
    }

    @Override
    public boolean isErrored() {
        return this.errored;
    }

    @Override
    public void release() {
        this.chain = null;
        this.errored = false;
    }

    void dispose() {
        // Called only by the manager after release; getShaderEffect, and therefore render, throw
        // from now on.
        this.disposed = true;
        this.blocks.clear();
    }

    @Override
    public void setUniformBlock(String name, int size, Consumer<Std140Builder> apply) {
        // For example, 48 is accepted, while 40 and 0 are rejected.
        if (size <= 0 || size % 16 != 0) {
            throw new IllegalArgumentException("std140 block size must be a positive multiple of 16");
        }

        // A later call with the same name replaces the writer; it applies to every pass that has a
        // uniform buffer of that name.
        this.blocks.put(name, new BlockWriter(size, Objects.requireNonNull(apply)));
    }

    @Override
    public void render(float delta) {
        PostChain effect = this.getShaderEffect();
        if (effect == null) return;

        for (PostPass pass : ((PostChainAccessor) effect).satin$passes()) {
            Map<String, GpuBuffer> buffers = ((PostPassAccessor) pass).satin$uniforms();
            for (Map.Entry<String, GpuBuffer> entry : buffers.entrySet()) {
                BlockWriter custom = this.blocks.get(entry.getKey());
                // A custom block's size takes precedence; otherwise the existing buffer size is
                // kept.
                int size = custom != null ? custom.size() : (int) entry.getValue().size();

                // Buffers with neither a custom writer nor a JSON layout are left as the chain
                // filled them.
                if (custom == null && !this.hasLayout(entry.getKey())) {
                    continue;
                }

                GpuBuffer buffer = entry.getValue();
                // replace the buffer if it is not writable through the command encoder or has the wrong size
                if ((buffer.usage() & GpuBuffer.USAGE_COPY_DST) == 0 || buffer.size() != size) {
                    // The replacement is stored back into the pass's map, so later frames reuse it
                    // without reallocating.
                    buffer.close();
                    buffer = RenderSystem.getDevice().createBuffer(
                        () -> "Satin " + this.id + " " + entry.getKey(),
                        GpuBuffer.USAGE_UNIFORM | GpuBuffer.USAGE_COPY_DST,
                        size
                    );
                    entry.setValue(buffer);
                }

                // The staging bytes live on the LWJGL stack and are popped when the try block
                // ends.
                try (MemoryStack stack = MemoryStack.stackPush()) {
                    Std140Builder builder = Std140Builder.onStack(stack, size);

                    if (custom != null) {
                        custom.writer().accept(builder);
                    } else {
                        this.writeLayout(entry.getKey(), builder);
                    }

                    // The whole buffer is rewritten every frame.
                    RenderSystem.getDevice().createCommandEncoder().writeToBuffer(buffer.slice(), builder.get());
                }
            }
        }

        Minecraft mc = Minecraft.getInstance();
        // The chain runs only after every uniform buffer has been written for this frame.
        effect.process(mc.gameRenderer.mainRenderTarget(), ((GameRendererAccessor) mc.gameRenderer).satin$pool());
    }
}
