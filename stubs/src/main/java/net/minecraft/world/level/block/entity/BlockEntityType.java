// Stand-in for the host (Minecraft): a kind of block entity. The stand-in's blocks make their own
// (EntityBlock.newBlockEntity), so the factory and valid blocks given here are not needed again.
package net.minecraft.world.level.block.entity;

import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
    public BlockEntityType(BiFunction<BlockPos, BlockState, ? extends T> factory, Block... validBlocks) {
    }
}
