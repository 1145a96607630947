// Stand-in for the host (Minecraft): a dimension's blocks (a map over flat terrain) and block entities.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import org.jspecify.annotations.Nullable;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");
    private static final int MIN_Y = -64, MAX_Y = 319, GROUND_Y = 63;
    /** Each dimension is a single biome; the overworld's is plains. */
    private static final Map<ResourceKey<Level>, String> BIOMES = Map.of(NETHER, "nether_wastes", END, "the_end");

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Holder<Biome> biome;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** The highest y any block was set at, or the ground: nothing above it blocks anything. */
    private int topY = GROUND_Y;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        biome = new Holder<>(new Biome(), ResourceKey.create(Registries.BIOME,
                Identifier.fromNamespaceAndPath("minecraft", BIOMES.getOrDefault(dimension, "plains"))));
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("minecraft", path));
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isClientSide() { return clientSide; }

    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < MIN_Y || pos.getY() > MAX_Y; }

    /** Set blocks, else the flat terrain: grass at y 63, dirt below, air above. */
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        int y = pos.getY();
        return (y == GROUND_Y ? Blocks.GRASS_BLOCK : y < GROUND_Y ? Blocks.DIRT : Blocks.AIR).defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Replaces the block; the old block's entity is told and removed when the block changes, and an
     * EntityBlock gets a new one. The flags (neighbour and client updates) have nothing to steer here.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos at = pos.immutable();
        BlockState old = getBlockState(at);
        if (isOutsideBuildHeight(at) || old.equals(state)) return false;
        BlockEntity entity = blockEntities.get(at);
        if (entity != null && !old.is(state.getBlock())) {
            entity.preRemoveSideEffects(at, old);
            blockEntities.remove(at);
            entity = null;
        }
        blocks.put(at, state);
        topY = Math.max(topY, at.getY());
        if (entity == null && state.getBlock() instanceof EntityBlock block) {
            addBlockEntity(block.newBlockEntity(at, state));
        }
        return true;
    }

    protected @Nullable BlockEntity addBlockEntity(@Nullable BlockEntity entity) {
        if (entity != null) {
            entity.setLevel(this);
            blockEntities.put(entity.getBlockPos(), entity);
        }
        return entity;
    }

    public boolean removeBlock(BlockPos pos) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    /** The position above the highest block of the column that the heightmap counts. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        for (int y = topY; y >= MIN_Y; y--) {
            BlockPos at = new BlockPos(pos.getX(), y, pos.getZ());
            if (type.isOpaque(getBlockState(at))) return at.above();
        }
        return pos.atY(MIN_Y);
    }

    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    /** Sounds are not played by the stand-in. */
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
