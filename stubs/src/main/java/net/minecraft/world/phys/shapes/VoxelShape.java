// Stand-in for the host (Minecraft): a block's collision shape, a box within the block or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;
import org.jspecify.annotations.Nullable;

public record VoxelShape(@Nullable AABB bounds) {
    public static final VoxelShape EMPTY = new VoxelShape(null), BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));

    public boolean isEmpty() { return bounds == null; }
}
