// Stand-in for Minecraft 26.2's Std140Builder: writes values with std140 alignment.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

import org.joml.Matrix4f;
import org.lwjgl.system.MemoryStack;

public class Std140Builder {
    private final ByteBuffer buffer;

    private Std140Builder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /** A zeroed block of {@code size} bytes on the stack; writing past it throws. */
    public static Std140Builder onStack(MemoryStack stack, int size) {
        return new Std140Builder(stack.calloc(size));
    }

    /** The bytes written so far. */
    public ByteBuffer get() {
        return this.buffer.flip();
    }

    private ByteBuffer align(int alignment) {
        return this.buffer.position((this.buffer.position() + alignment - 1) & -alignment);
    }

    public Std140Builder putFloat(float x) {
        this.align(4).putFloat(x);
        return this;
    }

    public Std140Builder putInt(int x) {
        this.align(4).putInt(x);
        return this;
    }

    public Std140Builder putVec2(float x, float y) {
        this.align(8).putFloat(x).putFloat(y);
        return this;
    }

    public Std140Builder putVec3(float x, float y, float z) {
        this.align(16).putFloat(x).putFloat(y).putFloat(z);
        return this;
    }

    public Std140Builder putIVec3(int x, int y, int z) {
        this.align(16).putInt(x).putInt(y).putInt(z);
        return this;
    }

    public Std140Builder putVec4(float x, float y, float z, float w) {
        this.align(16).putFloat(x).putFloat(y).putFloat(z).putFloat(w);
        return this;
    }

    public Std140Builder putMat4f(Matrix4f matrix) {
        int start = this.align(16).position();
        matrix.get(start, this.buffer);
        this.buffer.position(start + 64);
        return this;
    }
}
