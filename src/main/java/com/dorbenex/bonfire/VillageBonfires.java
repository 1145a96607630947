package com.dorbenex.bonfire;

import com.dorbenex.ModBlocks;
import com.dorbenex.DorbeNexConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Gives villages a bonfire plaza. When a chunk holding a village start is loaded, the
 * village is queued; once the chunks around its center are loaded and the village has
 * not been handled yet, a plaza is built on the nearest flat natural ground: a central
 * bonfire surrounded by benches and lanterns, in the village's own palette.
 */
@EventBusSubscriber(modid = "dorbenex")
public final class VillageBonfires {

    /**
     * One queued village: the key names the dimension and chunk of its start, the center is the
     * middle of its first piece, and the type comes from the structure path.
     */
    private record Pending(ResourceKey<Level> dimension, String key, BlockPos center, String type) {
    }

    /** Villages waiting for their surroundings to load, keyed by dimension and chunk. */
    private static final Map<String, Pending> PENDING = new ConcurrentHashMap<>();

    /**
     * Candidates are tried on square rings from 6 to 26 blocks out, so a spot closer than 6 blocks
     * to the center is never used.
     */
    private static final int MIN_SEARCH = 6;
    private static final int MAX_SEARCH = 26;
    /**
     * Two chunks each way gives 5x5 chunks, at least 32 blocks past the center on every side. The
     * farthest column read or written is 26 + 2 = 28 blocks out, so all of it lies in loaded
     * chunks.
     */
    private static final int CHUNK_MARGIN = 2;

    private VillageBonfires() {
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Only server levels queue villages, and nothing is queued while the config option is off.
        if (!(event.getLevel() instanceof ServerLevel level)
                || !DorbeNexConfig.VILLAGE_BONFIRES.get()) {
            return;
        }
        LevelChunk chunk = event.getChunk();
        Registry<Structure> structures = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        for (Map.Entry<Structure, StructureStart> entry : chunk.getAllStarts().entrySet()) {
            StructureStart start = entry.getValue();
            if (!start.isValid() || start.getPieces().isEmpty()) {
                continue;
            }
            Identifier id = structures.getKey(entry.getKey());
            // Any structure whose path contains "village" qualifies, whatever its namespace.
            if (id == null || !id.getPath().contains("village")) {
                continue;
            }
            String key = villageKey(level, chunk.getPos().x(), chunk.getPos().z());
            // This only stops the same chunk from being queued twice while it waits. Whether the
            // village was already built is checked later, in the registry.
            if (PENDING.containsKey(key)) {
                continue;
            }
            // The village center is the center of its first piece.
            BlockPos center = start.getPieces().get(0).getBoundingBox().getCenter();
            PENDING.put(key, new Pending(level.dimension(), key, center, villageType(id.getPath())));
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Pending villages are checked once every 20 ticks rather than every tick.
        if (PENDING.isEmpty() || server.getTickCount() % 20 != 0) {
            return;
        }
        // A ConcurrentHashMap iterator is weakly consistent, so removing through it while chunk
        // loads add entries does not throw ConcurrentModificationException.
        for (Iterator<Pending> it = PENDING.values().iterator(); it.hasNext(); ) {
            Pending village = it.next();
            ServerLevel level = server.getLevel(village.dimension());
            if (level == null) {
                // The dimension is no longer loaded, so the entry is dropped.
                it.remove();
                continue;
            }
            if (!areaGenerated(level, village.center())) {
                continue; // the surrounding chunks are not all loaded yet - wait
            }
            // The entry is removed before the registry check, so every path below handles it
            // exactly once.
            it.remove();

            BonfireRegistry registry = BonfireRegistry.get(server);
            // A chunk that loads again is queued again. This check stops a second plaza from being
            // built.
            if (registry.isVillageDone(village.key())) {
                continue;
            }
            // Marked done even if no spot is found, so the village is not tried again.
            registry.markVillageDone(village.key());

            BlockPos spot = findSpot(level, village.center());
            if (spot != null) {
                buildPlaza(level, spot, Style.of(village.type()), village.type());
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The queue belongs to the world that was left; its chunks queue their villages again when it is reopened.
        PENDING.clear();
    }

    /**
     * Example: "minecraft:overworld|12|-4". The key uses the chunk of the start, not of the
     * center.
     */
    private static String villageKey(ServerLevel level, int chunkX, int chunkZ) {
        return level.dimension().identifier() + "|" + chunkX + "|" + chunkZ;
    }

    /**
     * The first match wins, and unknown paths fall back to "plains". The result is always a
     * non-empty literal.
     */
    private static String villageType(String path) {
        for (String type : new String[]{"desert", "savanna", "snowy", "taiga", "plains"}) {
            if (path.contains(type)) {
                return type;
            }
        }
        return "plains";
    }

    /** True once every chunk within the margin around the center is loaded. */
    private static boolean areaGenerated(ServerLevel level, BlockPos center) {
        // An arithmetic shift floors, so negative coordinates map correctly. For example, x = -1
        // gives chunk -1, and x = 16 gives chunk 1.
        int cx = center.getX() >> 4;
        int cz = center.getZ() >> 4;
        for (int dx = -CHUNK_MARGIN; dx <= CHUNK_MARGIN; dx++) {
            for (int dz = -CHUNK_MARGIN; dz <= CHUNK_MARGIN; dz++) {
                // hasChunk only asks whether the chunk is loaded, so this check never forces chunk
                // generation.
                if (!level.hasChunk(cx + dx, cz + dz)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Scans outward from the village center for a flat 5x5 spot. */
    private static BlockPos findSpot(ServerLevel level, BlockPos center) {
        // Rings r = 6..26 hold 8r cells each, 2688 candidates in all, and each candidate reads 26
        // columns.
        for (int radius = MIN_SEARCH; radius <= MAX_SEARCH; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Only the ring's perimeter is tried. The winner is the first fit in x-then-z
                    // order on the smallest ring, not the closest by true distance.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                        continue;
                    }
                    BlockPos candidate = fitsPlaza(level, center.getX() + dx, center.getZ() + dz);
                    if (candidate != null) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A spot fits if all 25 columns of the 5x5 square lie within one block of the
     * center column's height and rest on natural ground.
     */
    private static BlockPos fitsPlaza(ServerLevel level, int x, int z) {
        // The returned y is where the fire stands, so the floor goes at baseY - 1.
        int baseY = surfaceY(level, x, z);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int y = surfaceY(level, x + dx, z + dz);
                // Every column must be within one block of the center column, so the floor can end
                // up one block above or below the nearby terrain.
                if (Math.abs(y - baseY) > 1) {
                    return null;
                }
                BlockPos ground = new BlockPos(x + dx, y - 1, z + dz);
                BlockState groundState = level.getBlockState(ground);
                if (!isNaturalGround(groundState)) {
                    return null;
                }
            }
        }
        return new BlockPos(x, baseY, z);
    }

    /** The y where a block placed at (x, z) would rest. */
    private static int surfaceY(ServerLevel level, int x, int z) {
        // Fluids count in this heightmap. Over water, the step-down stops at once and the ground
        // below is water, which isNaturalGround rejects.
        BlockPos pos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(x, 0, z));
        // Step down through up to three replaceable, fluid-free blocks such as plants.
        for (int i = 0; i < 3; i++) {
            BlockState below = level.getBlockState(pos.below());
            if (!below.canBeReplaced() || !below.getFluidState().isEmpty()) {
                break;
            }
            pos = pos.below();
        }
        return pos.getY();
    }

    /**
     * This is a whitelist. Stone, planks and dirt path are absent, so built village ground never
     * counts.
     */
    private static boolean isNaturalGround(BlockState state) {
        return state.is(Blocks.GRASS_BLOCK)
                || state.is(Blocks.DIRT)
                || state.is(Blocks.COARSE_DIRT)
                || state.is(Blocks.PODZOL)
                || state.is(Blocks.SAND)
                || state.is(Blocks.RED_SAND)
                || state.is(Blocks.SNOW_BLOCK)
                || state.is(Blocks.GRAVEL)
                || state.is(Blocks.MUD);
    }

    /** The materials of one village's palette. */
    private record Style(BlockState hearth, BlockState hearthAccent, BlockState ring,
                         BlockState bench, BlockState post, BlockState fill) {

        static Style of(String type) {
            return switch (type) {
                case "desert" -> new Style(Blocks.CUT_SANDSTONE.defaultBlockState(),
                        Blocks.CHISELED_SANDSTONE.defaultBlockState(),
                        Blocks.SMOOTH_SANDSTONE.defaultBlockState(),
                        Blocks.SANDSTONE_STAIRS.defaultBlockState(),
                        Blocks.BIRCH_FENCE.defaultBlockState(),
                        Blocks.SANDSTONE.defaultBlockState());
                case "savanna" -> new Style(Blocks.COBBLESTONE.defaultBlockState(),
                        Blocks.TERRACOTTA.defaultBlockState(),
                        Blocks.DIRT_PATH.defaultBlockState(),
                        Blocks.ACACIA_STAIRS.defaultBlockState(),
                        Blocks.ACACIA_FENCE.defaultBlockState(),
                        Blocks.DIRT.defaultBlockState());
                case "snowy" -> new Style(Blocks.STONE_BRICKS.defaultBlockState(),
                        Blocks.CRACKED_STONE_BRICKS.defaultBlockState(),
                        Blocks.DIRT_PATH.defaultBlockState(),
                        Blocks.SPRUCE_STAIRS.defaultBlockState(),
                        Blocks.SPRUCE_FENCE.defaultBlockState(),
                        Blocks.DIRT.defaultBlockState());
                case "taiga" -> new Style(Blocks.COBBLESTONE.defaultBlockState(),
                        Blocks.MOSSY_COBBLESTONE.defaultBlockState(),
                        Blocks.DIRT_PATH.defaultBlockState(),
                        Blocks.SPRUCE_STAIRS.defaultBlockState(),
                        Blocks.SPRUCE_FENCE.defaultBlockState(),
                        Blocks.DIRT.defaultBlockState());
                // Plains and any other type.
                default -> new Style(Blocks.COBBLESTONE.defaultBlockState(),
                        Blocks.MOSSY_COBBLESTONE.defaultBlockState(),
                        Blocks.DIRT_PATH.defaultBlockState(),
                        Blocks.OAK_STAIRS.defaultBlockState(),
                        Blocks.OAK_FENCE.defaultBlockState(),
                        Blocks.DIRT.defaultBlockState());
            };
        }
    }

    /**
     * Places the plaza centered on the fire: a paved 5x5 floor with a checkered inner
     * 3x3 and a border ring, the air above it cleared, the fire in the middle, benches
     * two blocks out on the four sides and fence posts with lanterns on the corners.
     */
    private static void buildPlaza(ServerLevel level, BlockPos fire, Style style, String type) {
        // UPDATE_ALL notifies neighbours and sends the change to clients.
        int flags = Block.UPDATE_ALL;

        // Floor and clearing first, then the fire.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos floor = fire.offset(dx, -1, dz);
                boolean inner = Math.abs(dx) <= 1 && Math.abs(dz) <= 1;
                // The accent goes where dx + dz is odd: the four cells next to the center. The
                // center and the inner corners use hearth. & 1 also gives 1 for negative odd sums.
                boolean accent = inner && ((dx + dz) & 1) != 0;
                BlockState floorState = inner
                        ? (accent ? style.hearthAccent : style.hearth)
                        : style.ring;

                // Fill a gap without collision under the floor with the palette's fill block.
                if (level.getBlockState(floor.below()).getCollisionShape(level, floor.below()).isEmpty()) {
                    level.setBlock(floor.below(), style.fill, flags);
                }
                level.setBlock(floor, floorState, flags);
                // This clears y = fire to fire + 3, which covers the fire, bench and post cells.
                // That is why those blocks are placed only after this loop.
                for (int up = 0; up <= 3; up++) {
                    level.setBlock(floor.above(1 + up), Blocks.AIR.defaultBlockState(), flags);
                }
            }
        }

        level.setBlock(fire, ModBlocks.BONFIRE.get().defaultBlockState(), flags);
        if (level.getBlockEntity(fire) instanceof BonfireBlockEntity bonfire) {
            // type is never empty, so charAt(0) is safe. For example, "desert" becomes "Desert
            // Village".
            bonfire.setSuggestedName(Character.toUpperCase(type.charAt(0)) + type.substring(1) + " Village");
        }

        // Benches two blocks out on all four sides, each facing back at the fire.
        for (Direction side : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
            BlockPos bench = fire.relative(side, 2);
            // Every Style bench must have HORIZONTAL_FACING, or setValue throws
            // IllegalArgumentException.
            level.setBlock(bench, style.bench.setValue(BlockStateProperties.HORIZONTAL_FACING, side), flags);
        }

        // Posts on the four corners of the square, each with a lantern on top.
        for (int dx : new int[]{-2, 2}) {
            for (int dz : new int[]{-2, 2}) {
                BlockPos post = fire.offset(dx, 0, dz);
                level.setBlock(post, style.post, flags);
                level.setBlock(post.above(), Blocks.LANTERN.defaultBlockState(), flags);
            }
        }
    }
}
