// Stand-in for Minecraft 26.2's CommandEncoder: copies bytes into heap-backed buffers.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import java.nio.ByteBuffer;

public class CommandEncoder {
    /** Copies {@code data} to the start of the slice, refusing what the game's encoder refuses. */
    public void writeToBuffer(GpuBufferSlice slice, ByteBuffer data) {
        GpuBuffer buffer = slice.buffer();
        if (buffer.isClosed()) {
            throw new IllegalStateException("Cannot write to a closed buffer");
        }
        if ((buffer.usage() & GpuBuffer.USAGE_COPY_DST) == 0) {
            throw new IllegalStateException("Buffer usage " + buffer.usage() + " does not allow copying into it");
        }
        if (data.remaining() > slice.length()) {
            throw new IllegalArgumentException(data.remaining() + " bytes do not fit a slice of " + slice.length());
        }
        buffer.contents().position((int) slice.offset()).put(data);
    }
}
