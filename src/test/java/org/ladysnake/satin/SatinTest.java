/*
 * Drives the managed shader effect API against the stubbed client and reads results back from the
 * post chain's uniform buffers. Before each test, reloading resource packs gives the shared
 * Minecraft instance a new shader manager, so chains cached during one test are not reused by the
 * next. The helpers manage example:tint, render it once and reach a pass's buffer by pass index
 * and block name through the two accessor casts. The assertions check bytes at std140 offsets and
 * when initialization, reload, release and disposal run the effect's callback.
 */
package org.ladysnake.satin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.buffers.GpuBuffer;

import example.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.ladysnake.satin.api.managed.ManagedShaderEffect;
import org.ladysnake.satin.api.managed.ShaderEffectManager;
import org.ladysnake.satin.api.managed.uniform.UniformMat4;
import org.ladysnake.satin.impl.ResettableManagedShaderEffect;
import org.ladysnake.satin.mixin.GameRendererAccessor;
import org.ladysnake.satin.mixin.PostChainAccessor;
import org.ladysnake.satin.mixin.PostPassAccessor;

class SatinTest {
    private static final Identifier TINT = Identifier.parse("example:tint");
    private static final ShaderEffectManager MANAGER = ShaderEffectManager.getInstance();

    @BeforeEach
    void freshChains() {
        Minecraft.getInstance().reloadResourcePacks();
    }

    private static GpuBuffer buffer(ManagedShaderEffect effect, int pass, String block) {
        // The casts work because the stub classes implement the accessors, as Mixin would; get
        // returns null when the pass has no block of that name.
        return ((PostPassAccessor) ((PostChainAccessor) effect.getShaderEffect()).satin$passes().get(pass)).satin$uniforms().get(block);
    }

    private static ManagedShaderEffect rendered(Consumer<ManagedShaderEffect> callback) {
        // Rendering once before returning means callers read buffers that already hold the
        // callback's values.
        ManagedShaderEffect effect = MANAGER.manage(TINT, callback);
        effect.render(1.0f);
        return effect;
    }

    private static JsonObject json(String resource) throws IOException {
        // A missing resource gives a null stream, and the reader constructor then throws
        // NullPointerException.
        try (InputStreamReader reader = new InputStreamReader(SatinTest.class.getClassLoader().getResourceAsStream(resource))) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @Test
    void startupRunsTheEntrypointAndRegistersEveryAccessor() throws Exception {
        // System.err is swapped so the startup log can be searched; the finally restores it even
        // when startMods throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            ExampleHost.startMods();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Satin 4.0.0 for Minecraft 26.2 initialized"), log::toString);

        // Each name joins its config's package and class, so the equality below fails on a
        // missing, extra or renamed accessor.
        Set<String> mixins = new HashSet<>();
        for (JsonElement name : json("fabric.mod.json").getAsJsonArray("mixins")) {
            JsonObject config = json(name.getAsString());
            for (JsonElement mixin : config.getAsJsonArray("client")) {
                mixins.add(config.get("package").getAsString() + "." + mixin.getAsString());
            }
        }
        assertEquals(Set.of(PostChainAccessor.class.getName(), PostPassAccessor.class.getName(), GameRendererAccessor.class.getName()), mixins);
    }

    @Test
    void effectLoadsOnFirstUseAndAMissingOneErrors() throws IOException {
        AtomicInteger calls = new AtomicInteger();
        // The counter shows that managing alone runs nothing and that initialize runs the callback
        // once.
        ManagedShaderEffect effect = MANAGER.manage(TINT, shader -> calls.incrementAndGet());
        assertFalse(effect.isInitialized());
        assertEquals(0, calls.get());
        effect.initialize();
        assertTrue(effect.isInitialized());
        assertEquals(1, calls.get());

        ManagedShaderEffect missing = MANAGER.manage(Identifier.parse("example:missing"));
        // A resource that does not exist makes initialize throw and marks the effect errored; the
        // render after it must neither throw nor initialize it.
        assertThrows(IOException.class, missing::initialize);
        assertTrue(missing.isErrored());
        missing.render(1.0f);
        assertFalse(missing.isInitialized());
    }

    @Test
    void renderWritesValuesByNameAtStd140Offsets() {
        // Expected std140 offsets: Strength at 0, the vec2 Center aligned to 8, the vec3 Color at
        // 16 with its third component at 24, and Steps packed into the vec3's trailing slot at 28.
        ManagedShaderEffect effect = MANAGER.manage(TINT, shader -> {
            shader.findUniform1f("Strength").set(0.75f);
            shader.findUniform3f("Color").set(1.0f, 0.5f, 0.25f);
            shader.findUniform1i("Steps").set(12);
            shader.findUniform3i("Cells").set(16, 9, 2);
            shader.findUniform4f("Fade").set(0.1f, 0.2f, 0.3f, 0.9f);
            shader.findUniformMat4("ModelView").set(new Matrix4f().translation(2, 3, 4));
        });
        // Taken before rendering because the declared buffer is uniform-only, which the command
        // encoder refuses to copy into; render must replace it with a closed-off original and a
        // new COPY_DST buffer.
        GpuBuffer declared = buffer(effect, 0, "TintConfig");
        effect.render(1.0f);

        GpuBuffer written = buffer(effect, 0, "TintConfig");
        assertNotSame(declared, written);
        assertTrue(declared.isClosed());
        assertEquals(0, declared.usage() & GpuBuffer.USAGE_COPY_DST);
        assertEquals(GpuBuffer.USAGE_COPY_DST, written.usage() & GpuBuffer.USAGE_COPY_DST);
        ByteBuffer tint = written.contents();
        // Center was not set and keeps its declared value.
        assertEquals(0.75f, tint.getFloat(0));
        assertEquals(0.5f, tint.getFloat(8));
        assertEquals(0.5f, tint.getFloat(12));
        assertEquals(0.25f, tint.getFloat(24));
        assertEquals(12, tint.getInt(28));
        // In Grid, Cells at 0 puts its third int at 8, and the vec4 Fade at 16 puts its w at 28.
        ByteBuffer grid = buffer(effect, 0, "Grid").contents();
        assertEquals(2, grid.getInt(8));
        assertEquals(0.9f, grid.getFloat(28));
        // The column-major matrix holds its z translation in element 14, byte 56; the unset Time
        // after the 64-byte matrix keeps its declared 2.5.
        ByteBuffer transform = buffer(effect, 1, "Transform").contents();
        assertEquals(4.0f, transform.getFloat(56));
        assertEquals(2.5f, transform.getFloat(64));
    }

    @Test
    void uniformBlockReplacesTheJsonLayout() {
        // A 16-byte vec4 block replaces the larger declared Grid, so w lands at 12; sizes of 20,
        // not a multiple of 16, and 0 are both refused.
        ManagedShaderEffect effect = rendered(shader -> shader.setUniformBlock("Grid", 16, block -> block.putVec4(1, 2, 3, 4)));
        GpuBuffer grid = buffer(effect, 0, "Grid");
        assertEquals(16, grid.size());
        assertEquals(4.0f, grid.contents().getFloat(12));
        assertThrows(IllegalArgumentException.class, () -> effect.setUniformBlock("Grid", 20, block -> { }));
        assertThrows(IllegalArgumentException.class, () -> effect.setUniformBlock("Grid", 0, block -> { }));
    }

    @Test
    void reloadOrReleaseRerunsTheCallbackAndKeepsValues() throws IOException {
        AtomicInteger calls = new AtomicInteger();
        ManagedShaderEffect effect = MANAGER.manage(TINT, shader -> calls.incrementAndGet());
        effect.initialize();
        // Set outside the callback, so the check after the reload shows the value is kept although
        // the callback never sets it.
        effect.findUniform1f("Time").set(9.0f);

        // After the reload the next render is expected to rerun the callback and still write Time
        // at offset 64.
        Minecraft.getInstance().reloadResourcePacks();
        effect.render(1.0f);
        assertEquals(2, calls.get());
        assertEquals(9.0f, buffer(effect, 1, "Transform").contents().getFloat(64));

        effect.release();
        effect.render(1.0f);
        assertEquals(3, calls.get());
    }

    @Test
    void disposeReleasesOnlyTheManagersOwnEffectsOnce() throws IOException {
        ManagedShaderEffect effect = MANAGER.manage(TINT);
        effect.initialize();
        // Disposing uninitializes the effect, after which getShaderEffect throws; disposing it
        // again must not throw.
        MANAGER.dispose(effect);
        assertFalse(effect.isInitialized());
        assertThrows(IllegalStateException.class, effect::getShaderEffect);
        MANAGER.dispose(effect);

        // Built directly rather than through the manager, so dispose is expected to leave it
        // alone.
        ManagedShaderEffect foreign = new ResettableManagedShaderEffect(TINT, shader -> { });
        foreign.initialize();
        MANAGER.dispose(foreign);
        assertTrue(foreign.isInitialized());
    }

    @Test
    void setFromArrayIsColumnMajorAndTakesSixteenValues() {
        Matrix4f[] set = new Matrix4f[1];
        // The lambda only records the matrix, so the test sees what setFromArray built: elements
        // 12 to 14 become the translation.
        UniformMat4 uniform = matrix -> set[0] = matrix;
        uniform.setFromArray(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 2, 3, 4, 1});
        assertEquals(new Vector3f(2, 3, 4), set[0].getTranslation(new Vector3f()));
        assertThrows(IllegalArgumentException.class, () -> uniform.setFromArray(new float[15]));
    }

    @Test
    void aValueOfTheWrongKindFailsAtRender() {
        // Color is a vec3 and Strength a float, so each mismatch is expected to throw once
        // rendering writes the values.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> rendered(shader -> shader.findUniform1f("Color").set(1.0f)));
        assertThrows(ClassCastException.class, () -> rendered(shader -> shader.findUniform1i("Strength").set(1)));
    }
}
