package com.dorbenex.bonfire;

import com.dorbenex.SoulsLogic;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** The bonfire: unlit until named, then a place to rest, level up, travel from and respawn at. */
public class BonfireBlock extends Block implements EntityBlock {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    /** The eight spots around the bonfire, sides before corners. */
    private static final int[][] AROUND = {
            {0, -1}, {1, 0}, {0, 1}, {-1, 0}, {1, -1}, {1, 1}, {-1, 1}, {-1, -1}};

    public BonfireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BonfireBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            BonfireLogic.interact(serverPlayer, serverLevel, pos, state);
        }
        return InteractionResult.SUCCESS;
    }

    /** Records the breaker before the block entity is removed, so the notice can name them. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (level.getBlockEntity(pos) instanceof BonfireBlockEntity bonfire) {
            bonfire.setBreaker(player.getName().getString());
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** A lit bonfire respawns the player beside it; an unlit one is no respawn point. */
    @Override
    public Optional<Vec3> getRespawnPosition(BlockState state, ServerLevel level, BlockPos pos) {
        return state.getValue(LIT) ? findStandingSpot(level, pos) : Optional.empty();
    }

    /**
     * A free two-high spot on sturdy dry ground beside the bonfire, level with it first, then one
     * block up, then one down.
     */
    public static Optional<Vec3> findStandingSpot(ServerLevel level, BlockPos pos) {
        for (int dy : new int[]{0, 1, -1}) {
            for (int[] offset : AROUND) {
                BlockPos feet = pos.offset(offset[0], dy, offset[1]);
                if (SoulsLogic.canStandAt(level, feet)) {
                    return Optional.of(Vec3.atBottomCenterOf(feet));
                }
            }
        }
        return Optional.empty();
    }
}
