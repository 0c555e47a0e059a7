// Stand-in for Minecraft 26.2's UniformValue: one declared field of a post pass's uniform block.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Map;

import org.joml.Matrix4f;

public record UniformValue(String type, Number[] values) {
    private static final Map<String, Integer> COMPONENTS = Map.of(
        "int", 1, "ivec3", 3, "float", 1, "vec2", 2, "vec3", 3, "vec4", 4, "matrix4x4", 16);

    /** Parses {@code {"name", "type", "value"}}; the value is a number or an array of numbers. */
    public static final Codec<UniformValue> CODEC = (ops, input) -> {
        JsonObject object = input.getAsJsonObject();
        String type = object.has("type") ? object.get("type").getAsString() : "";
        if (!COMPONENTS.containsKey(type)) {
            return DataResult.error("Unknown uniform type '" + type + "'");
        }
        JsonElement value = object.get("value");
        Number[] values;
        try {
            values = value.isJsonArray()
                ? value.getAsJsonArray().asList().stream().map(JsonElement::getAsNumber).toArray(Number[]::new)
                : new Number[]{value.getAsNumber()};
        } catch (RuntimeException e) {
            return DataResult.error("Bad value for " + type + ": " + value);
        }
        if (values.length != COMPONENTS.get(type)) {
            return DataResult.error(type + " takes " + COMPONENTS.get(type) + " values, got " + values.length);
        }
        return DataResult.success(new UniformValue(type, values));
    };

    public void writeTo(Std140Builder builder) {
        switch (this.type) {
            case "int" -> builder.putInt(this.values[0].intValue());
            case "ivec3" -> builder.putIVec3(this.values[0].intValue(), this.values[1].intValue(), this.values[2].intValue());
            case "float" -> builder.putFloat(this.f(0));
            case "vec2" -> builder.putVec2(this.f(0), this.f(1));
            case "vec3" -> builder.putVec3(this.f(0), this.f(1), this.f(2));
            case "vec4" -> builder.putVec4(this.f(0), this.f(1), this.f(2), this.f(3));
            default -> {
                float[] matrix = new float[16];
                for (int i = 0; i < 16; i++) {
                    matrix[i] = this.f(i);
                }
                builder.putMat4f(new Matrix4f().set(matrix));
            }
        }
    }

    private float f(int index) {
        return this.values[index].floatValue();
    }
}
