// Stand-in for the host (Minecraft): a block's behaviour and settings; BlockState reads them.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** The host's use flow without an item; BlockState.useWithoutItem calls it. */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        boolean collision = true, fullBlock = true, replaceable;
        FluidState fluid = FluidState.EMPTY;

        public static Properties of() { return new Properties(); }

        // Nothing in the stand-in draws maps, mines blocks by time, blows them up, plays their
        // sounds, renders them or lights the world, so these settings are taken and not kept.
        public Properties mapColor(MapColor color) { return this; }

        public Properties strength(float destroyTime, float explosionResistance) { return this; }

        public Properties sound(SoundType sound) { return this; }

        public Properties noOcclusion() { return this; }

        public Properties lightLevel(ToIntFunction<BlockState> emission) { return this; }

        /** Nothing collides with it (and so no face is sturdy). */
        public Properties noCollision() {
            collision = false;
            fullBlock = false;
            return this;
        }

        /** Host-internal: it collides, but it is no full cube, so no face is sturdy (stairs, fences, lanterns). */
        public Properties notFullBlock() {
            fullBlock = false;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        /** Host-internal: the fluid this block is. */
        public Properties fluid(FluidState fluid) {
            this.fluid = fluid;
            return this;
        }
    }
}
