// Stand-in for the host (Minecraft): the six block faces with their unit steps.
package net.minecraft.core;

import java.util.Locale;

public enum Direction {
    UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    final int stepX, stepY, stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    @Override
    public String toString() { return name().toLowerCase(Locale.ROOT); }
}
