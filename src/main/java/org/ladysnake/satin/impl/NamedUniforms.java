/*
 * Stores uniform values set by name through the UniformFinder setters and writes them into std140
 * blocks, following per-block field layouts read from a post effect JSON. readLayout must run
 * before hasLayout or writeLayout. It replaces every layout but keeps the stored values, so values
 * set before a reload still apply afterwards. Values are not tied to a block: a name set once
 * fills the field of that name in every block that declares it.
 */
package org.ladysnake.satin.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.serialization.JsonOps;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.UniformValue;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.ladysnake.satin.api.managed.uniform.Uniform1f;
import org.ladysnake.satin.api.managed.uniform.Uniform1i;
import org.ladysnake.satin.api.managed.uniform.Uniform2f;
import org.ladysnake.satin.api.managed.uniform.Uniform2i;
import org.ladysnake.satin.api.managed.uniform.Uniform3f;
import org.ladysnake.satin.api.managed.uniform.Uniform3i;
import org.ladysnake.satin.api.managed.uniform.Uniform4f;
import org.ladysnake.satin.api.managed.uniform.Uniform4i;
import org.ladysnake.satin.api.managed.uniform.UniformFinder;
import org.ladysnake.satin.api.managed.uniform.UniformMat4;

abstract class NamedUniforms implements UniformFinder {
    /**
     * One block field: its name (empty when the JSON omits it), its type string, and a default
     * parsed by UniformValue.CODEC from the same JSON object.
     */
    private record Field(String name, String type, UniformValue initial) {
    }

    /**
     * Block name to its fields in declaration order, which matters because std140 offsets come
     * from writing fields in sequence; a block name repeated in later passes keeps the last pass's
     * list.
     */
    private final Map<String, List<Field>> layouts = new HashMap<>();
    /**
     * Field name to a float[], int[] or Matrix4f, depending on which setter stored it.
     */
    private final Map<String, Object> values = new HashMap<>();

    protected void readLayout(Identifier id) {
        // Cleared first so blocks dropped from the JSON do not linger after a reload.
        layouts.clear();

        // An identifier such as ns:foo is read from ns:post_effect/foo.json.
        try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(id.withPath(path -> "post_effect/" + path + ".json"))) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement pass : json.getAsJsonArray("passes")) {
                JsonObject groups = pass.getAsJsonObject().getAsJsonObject("uniforms");

                // Passes without a uniforms object add no layouts.
                if (groups == null) {
                    continue;
                }

                for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
                    List<Field> fields = new ArrayList<>();
                    for (JsonElement element : group.getValue().getAsJsonArray()) {
                        JsonObject object = element.getAsJsonObject();
                        fields.add(new Field(
                            object.has("name") ? object.get("name").getAsString() : "",
                            object.get("type").getAsString(),
                            UniformValue.CODEC.parse(JsonOps.INSTANCE, object).getOrThrow()
                        ));
                    }

                    layouts.put(group.getKey(), fields);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing resource, malformed JSON or an unparsable value,
            // surfaces as one IllegalStateException naming the effect.
            throw new IllegalStateException("Cannot read uniform layout " + id, e);
        }
    }

    protected boolean hasLayout(String name) {
        return layouts.containsKey(name);
    }

    protected void writeLayout(String name, Std140Builder builder) {
        // Precondition: hasLayout(name) is true, otherwise layouts.get returns null here.
        for (Field field : layouts.get(name)) {
            Object value = values.get(field.name());

            // With no value set for this name, the JSON default is written so that later fields
            // keep their offsets.
            if (value == null) {
                field.initial.writeTo(builder);
                continue;
            }

            // The stored value must match the declared type; for example, a float field expects
            // the float[] stored by findUniform1f. Types not listed here throw
            // IllegalArgumentException.
            switch (field.type()) {
                case "float" -> builder.putFloat(((float[]) value)[0]);
                case "int" -> builder.putInt(((int[]) value)[0]);
                case "vec2" -> {
                    float[] components = (float[]) value;
                    builder.putVec2(components[0], components[1]);
                }
                case "vec3" -> {
                    float[] components = (float[]) value;
                    builder.putVec3(components[0], components[1], components[2]);
                }
                case "vec4" -> {
                    float[] components = (float[]) value;
                    builder.putVec4(components[0], components[1], components[2], components[3]);
                }
                case "ivec3" -> {
                    int[] components = (int[]) value;
                    builder.putIVec3(components[0], components[1], components[2]);
                }
                case "matrix4x4" -> builder.putMat4f((Matrix4f) value);
                default -> throw new IllegalArgumentException("Unsupported uniform type " + field.type());
            }
        }
    }

    @Override
    public Uniform1f findUniform1f(String name) {
        // Each setter only records a new array under the name and replaces any earlier value;
        // nothing reaches the GPU until writeLayout runs during rendering.
        return x -> values.put(name, new float[]{x});
    }

    @Override
    public Uniform2f findUniform2f(String name) {
        return (x, y) -> values.put(name, new float[]{x, y});
    }

    @Override
    public Uniform3f findUniform3f(String name) {
        return (x, y, z) -> values.put(name, new float[]{x, y, z});
    }

    @Override
    public Uniform4f findUniform4f(String name) {
        return (x, y, z, w) -> values.put(name, new float[]{x, y, z, w});
    }

    @Override
    public Uniform1i findUniform1i(String name) {
        return x -> values.put(name, new int[]{x});
    }

    @Override
    public Uniform2i findUniform2i(String name) {
        return (x, y) -> values.put(name, new int[]{x, y});
    }

    @Override
    public Uniform3i findUniform3i(String name) {
        return (x, y, z) -> values.put(name, new int[]{x, y, z});
    }

    @Override
    public Uniform4i findUniform4i(String name) {
        return (x, y, z, w) -> values.put(name, new int[]{x, y, z, w});
    }

    @Override
    public UniformMat4 findUniformMat4(String name) {
        // The matrix is copied, so later changes to the caller's matrix do not alter the stored
        // value.
        return mat -> values.put(name, new Matrix4f(mat));
    }
}
