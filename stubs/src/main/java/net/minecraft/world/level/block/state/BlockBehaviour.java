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
        boolean collision = true, fullBlock = true, replaceable, occludes = true;
        FluidState fluid = FluidState.EMPTY;
        MapColor mapColor = MapColor.COLOR_BLACK;
        float destroyTime, explosionResistance;
        SoundType sound = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor color) {
            mapColor = color;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties sound(SoundType sound) {
            this.sound = sound;
            return this;
        }

        public Properties noOcclusion() {
            occludes = false;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> emission) {
            lightEmission = emission;
            return this;
        }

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
