// Stand-in for the host (Minecraft): a block position; value equality, so mutable and immutable ones compare alike.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import net.minecraft.network.codec.StreamCodec;

public class BlockPos {
    public static final Codec<BlockPos> CODEC = Codec.of(p -> List.of(p.x, p.y, p.z), tree -> {
        if (!(tree instanceof List<?> l) || l.size() != 3) throw new IllegalArgumentException("Not a block position: " + tree);
        return new BlockPos(((Number) l.get(0)).intValue(), ((Number) l.get(1)).intValue(), ((Number) l.get(2)).intValue());
    });
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeInt(p.x).writeInt(p.y).writeInt(p.z),
            buf -> new BlockPos(buf.readInt(), buf.readInt(), buf.readInt()));

    protected int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public BlockPos immutable() { return this; }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

    public BlockPos above() { return above(1); }

    public BlockPos above(int n) { return offset(0, n, 0); }

    public BlockPos below() { return offset(0, -1, 0); }

    public BlockPos atY(int newY) { return new BlockPos(x, newY, z); }

    public BlockPos relative(Direction direction, int n) {
        return offset(direction.stepX * n, direction.stepY * n, direction.stepZ * n);
    }

    public double distSqr(BlockPos o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Every position in the box, x fastest, then y, then z; one mutable position is reused. */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        int minX = Math.min(a.x, b.x), minY = Math.min(a.y, b.y), minZ = Math.min(a.z, b.z);
        int sx = Math.abs(a.x - b.x) + 1, sy = Math.abs(a.y - b.y) + 1;
        long total = (long) sx * sy * (Math.abs(a.z - b.z) + 1);
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private long index;

            public boolean hasNext() { return index < total; }

            public BlockPos next() {
                if (!hasNext()) throw new NoSuchElementException();
                long i = index++;
                return cursor.set(minX + (int) (i % sx), minY + (int) (i / sx % sy), minZ + (int) (i / sx / sy));
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x * 961; }

    @Override
    public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public BlockPos immutable() { return new BlockPos(x, y, z); }
    }
}
