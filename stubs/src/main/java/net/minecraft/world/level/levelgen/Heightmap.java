// Stand-in for the host (Minecraft): heightmap kinds, each a test for the blocks that count.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    public enum Types {
        /** Blocks that stop movement, and fluids (the stand-in has no leaves). */
        MOTION_BLOCKING_NO_LEAVES;

        public boolean isOpaque(BlockState state) { return state.blocksMotion() || !state.getFluidState().isEmpty(); }
    }
}
