// Stand-in for the host (Minecraft): the vanilla blocks the mod and the stand-in game use.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import org.jspecify.annotations.Nullable;

public final class Blocks {
    /**
     * Only stairs declare a property here, while vanilla fences, lanterns, water and fire carry
     * more (fence side connections, water's level, fire's age), so their default states hold fewer
     * values than in the game.
     */
    public static final Block AIR = add("air", new Block(Properties.of().noCollision().replaceable())),
            STONE = solid("stone"), GRASS_BLOCK = solid("grass_block"), DIRT = solid("dirt"), COARSE_DIRT = solid("coarse_dirt"),
            PODZOL = solid("podzol"), SAND = solid("sand"), RED_SAND = solid("red_sand"), SNOW_BLOCK = solid("snow_block"),
            GRAVEL = solid("gravel"), MUD = solid("mud"), SANDSTONE = solid("sandstone"), CUT_SANDSTONE = solid("cut_sandstone"),
            CHISELED_SANDSTONE = solid("chiseled_sandstone"), SMOOTH_SANDSTONE = solid("smooth_sandstone"),
            COBBLESTONE = solid("cobblestone"), MOSSY_COBBLESTONE = solid("mossy_cobblestone"), TERRACOTTA = solid("terracotta"),
            DIRT_PATH = solid("dirt_path"), STONE_BRICKS = solid("stone_bricks"), CRACKED_STONE_BRICKS = solid("cracked_stone_bricks"),
            OAK_STAIRS = stairs("oak_stairs"), SPRUCE_STAIRS = stairs("spruce_stairs"), ACACIA_STAIRS = stairs("acacia_stairs"),
            SANDSTONE_STAIRS = stairs("sandstone_stairs"),
            OAK_FENCE = partial("oak_fence"), SPRUCE_FENCE = partial("spruce_fence"), BIRCH_FENCE = partial("birch_fence"),
            ACACIA_FENCE = partial("acacia_fence"), LANTERN = partial("lantern"),
            SHORT_GRASS = add("short_grass", new Block(Properties.of().noCollision().replaceable())),
            WATER = add("water", new Block(Properties.of().noCollision().replaceable().fluid(FluidState.WATER))),
            FIRE = add("fire", new Block(Properties.of().noCollision().replaceable())),
            SOUL_FIRE = add("soul_fire", new Block(Properties.of().noCollision().replaceable()));

    static {
        BlockTags.FIRE.add(FIRE, SOUL_FIRE);
    }

    /** Host-internal: a block by "path" (vanilla) or "namespace:path", or null. */
    public static @Nullable Block byName(String name) {
        Identifier id = Identifier.tryParse(name);
        return id == null ? null : Block.REGISTRY.get(id);
    }

    private static Block add(String path, Block block) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", path);
        block.setId(id);
        Block.REGISTRY.put(id, block);
        return block;
    }

    private static Block solid(String path) { return add(path, new Block(Properties.of())); }

    private static Block partial(String path) { return add(path, new Block(Properties.of().notFullBlock())); }

    private static Block stairs(String path) { return add(path, new Stairs()); }

    private static final class Stairs extends Block {
        Stairs() {
            super(Properties.of().notFullBlock());
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            // Vanilla stairs also have half, shape and waterlogged properties, but these have only
            // a facing, so each has just four states.
            builder.add(BlockStateProperties.HORIZONTAL_FACING);
        }
    }
}
