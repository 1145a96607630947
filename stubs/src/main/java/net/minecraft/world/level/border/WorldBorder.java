// Stand-in for the host (Minecraft): the square world border around a center.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public record WorldBorder(double centerX, double centerZ, double size) {
    public boolean isWithinBounds(BlockPos pos) {
        double half = size / 2;
        return pos.getX() >= centerX - half && pos.getX() + 1 <= centerX + half
                && pos.getZ() >= centerZ - half && pos.getZ() + 1 <= centerZ + half;
    }
}
