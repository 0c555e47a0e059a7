// Stand-in for Minecraft 26.2's GpuBuffer: its bytes live on the heap, not on a GPU.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GpuBuffer implements AutoCloseable {
    public static final int USAGE_COPY_DST = 8;
    public static final int USAGE_UNIFORM = 128;

    private final int usage;
    private final ByteBuffer contents;
    private boolean closed;

    public GpuBuffer(int usage, long size) {
        this.usage = usage;
        this.contents = ByteBuffer.allocate((int) size).order(ByteOrder.nativeOrder());
    }

    public int usage() {
        return this.usage;
    }

    public long size() {
        return this.contents.capacity();
    }

    public boolean isClosed() {
        return this.closed;
    }

    @Override
    public void close() {
        this.closed = true;
    }

    public GpuBufferSlice slice() {
        return new GpuBufferSlice(this, 0, this.size());
    }

    /** The buffer's bytes in native order, as the GPU would see them; the view starts at 0. */
    public ByteBuffer contents() {
        return this.contents.duplicate().order(ByteOrder.nativeOrder());
    }
}
