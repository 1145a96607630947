// Stand-in for the host (Minecraft): where a mob may spawn: on a sturdy dry floor with two open, dry blocks above.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

public final class SpawnPlacements {
    private SpawnPlacements() {
    }

    /** The same ground rule holds for every type the stand-in has that can be placed this way. */
    public static boolean isSpawnPositionOk(EntityType<?> type, ServerLevel level, BlockPos pos) {
        BlockPos floor = pos.below();
        return !level.isOutsideBuildHeight(floor) && level.getWorldBorder().isWithinBounds(pos)
                && level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP) && level.getFluidState(floor).isEmpty()
                && open(level, pos) && open(level, pos.above());
    }

    private static boolean open(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty() && level.getFluidState(pos).isEmpty();
    }
}
