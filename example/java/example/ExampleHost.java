// Example host: plays the parts of Fabric Loader and the game, which can't run here, to drive one
// effect through a frame. It is not part of the mod.
package example;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.buffers.GpuBuffer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.Identifier;

import org.ladysnake.satin.api.managed.ManagedShaderEffect;
import org.ladysnake.satin.api.managed.ShaderEffectManager;
import org.ladysnake.satin.mixin.PostChainAccessor;
import org.ladysnake.satin.mixin.PostPassAccessor;

public final class ExampleHost {
    /** Runs every class under the {@code main} entrypoint of {@code fabric.mod.json}, as Fabric Loader does. */
    public static void startMods() throws Exception {
        try (Reader reader = new InputStreamReader(ExampleHost.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
    }

    /** Loads the effect named by the first argument (default {@code example:tint}) and renders one frame. */
    public static void main(String[] args) throws Exception {
        startMods();

        Identifier id = Identifier.parse(args.length > 0 ? args[0] : "example:tint");
        // As a client mod would; the field Time is left unset, so its declared value shows.
        ManagedShaderEffect effect = ShaderEffectManager.getInstance().manage(id, shader -> {
            shader.findUniform1f("Strength").set(0.75f);
            shader.findUniform2f("Center").set(0.25f, 0.5f);
            shader.findUniform3f("Color").set(1.0f, 0.5f, 0.0f);
            shader.findUniform1i("Steps").set(12);
            shader.findUniform3i("Cells").set(16, 9, 2);
            shader.findUniform4f("Fade").set(0.1f, 0.2f, 0.3f, 0.9f);
            shader.findUniformMat4("ModelView").setFromArray(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 2, 3, 4, 1});
            shader.setUniformBlock("Overlay", 16, block -> block.putVec4(0.9f, 0.6f, 0.3f, 1.0f));
        });

        try {
            effect.initialize();
        } catch (IOException e) {
            System.out.println(e.getMessage());
            return;
        }
        effect.render(1.0f);

        JsonArray declared;
        try (Reader reader = Minecraft.getInstance().getResourceManager().openAsReader(id.withPath(path -> "post_effect/" + path + ".json"))) {
            declared = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("passes");
        }
        List<PostPass> passes = ((PostChainAccessor) effect.getShaderEffect()).satin$passes();
        for (int i = 0; i < passes.size(); i++) {
            System.out.println("pass " + i);
            JsonObject blocks = declared.get(i).getAsJsonObject().getAsJsonObject("uniforms");
            for (Map.Entry<String, GpuBuffer> buffer : new TreeMap<>(((PostPassAccessor) passes.get(i)).satin$uniforms()).entrySet()) {
                System.out.println("  " + buffer.getKey() + " (" + buffer.getValue().size() + " bytes)");
                printFields(blocks.getAsJsonArray(buffer.getKey()), buffer.getValue().contents());
            }
        }
        ShaderEffectManager.getInstance().dispose(effect);
    }

    /** Prints each field at its std140 offset, as ints or floats by its declared type. */
    private static void printFields(JsonArray fields, ByteBuffer bytes) {
        int offset = 0;
        for (JsonElement element : fields) {
            JsonObject field = element.getAsJsonObject();
            String type = field.get("type").getAsString();
            // The declared value has one number per component; the codec checked it against the type.
            JsonElement value = field.get("value");
            int count = value.isJsonArray() ? value.getAsJsonArray().size() : 1;
            int alignment = count == 1 ? 4 : count == 2 ? 8 : 16;
            offset = (offset + alignment - 1) & -alignment;
            StringBuilder line = new StringBuilder("    " + field.get("name").getAsString() + " " + type + " @" + offset + ":");
            for (int i = 0; i < count; i++, offset += 4) {
                line.append(' ').append(type.startsWith("i") ? String.valueOf(bytes.getInt(offset)) : String.valueOf(bytes.getFloat(offset)));
            }
            System.out.println(line);
        }
    }
}
