// Stand-in for the host (Minecraft): a server dimension: entities, clock, spawn, border, chunks, and the host's block flows.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionType dimensionType;
    private final RandomSource random;
    private final WorldBorder worldBorder = new WorldBorder(0, 0, 59_999_968);
    private final LevelData.RespawnData respawnData =
            new LevelData.RespawnData(GlobalPos.of(OVERWORLD, new BlockPos(0, 64, 0)), 0, 0);
    /** Chunks that hold structure starts; every chunk inside the border counts as loaded. */
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    /** Host-internal: the level's entities, players included. */
    public final List<Entity> entities = new ArrayList<>();
    private long dayTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType, long seed) {
        super(dimension, false);
        this.server = server;
        this.dimensionType = dimensionType;
        this.random = RandomSource.create(seed);
    }

    public MinecraftServer getServer() { return server; }

    public RandomSource getRandom() { return random; }

    public DimensionType dimensionType() { return dimensionType; }

    public RegistryAccess registryAccess() { return server.registryAccess(); }

    /** The world spawn. */
    public LevelData.RespawnData getRespawnData() { return respawnData; }

    public WorldBorder getWorldBorder() { return worldBorder; }

    public long getOverworldClockTime() { return server.overworld().dayTime; }

    /** Host-internal: sets this level's clock (the game's time verb sets the overworld's). */
    public void setDayTime(long time) { dayTime = time; }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return worldBorder.isWithinBounds(new BlockPos(chunkX * 16 + 8, 0, chunkZ * 16 + 8));
    }

    public boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    /** Particles are not shown by the stand-in. */
    public void sendParticles(ParticleOptions particle, double x, double y, double z, int count,
                              double dx, double dy, double dz, double speed) {
    }

    /** Nothing in the stand-in listens for game events. */
    public void gameEvent(@Nullable Entity source, GameEvent event, BlockPos pos) {
    }

    public @Nullable Entity getEntity(int id) {
        return entities.stream().filter(e -> e.getId() == id && !e.isRemoved()).findFirst().orElse(null);
    }

    public boolean addFreshEntity(Entity entity) {
        add(entity, false);
        return true;
    }

    /** The stand-in's entities carry no passengers. */
    public boolean addFreshEntityWithPassengers(Entity entity) { return addFreshEntity(entity); }

    /** Host-internal: adds an entity loaded from a save (its join event says so). */
    public void addLoadedEntity(Entity entity) { add(entity, true); }

    private void add(Entity entity, boolean loadedFromDisk) {
        entity.setLevel(this);
        entities.add(entity);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk));
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    /** No other living entity overlaps it. */
    public boolean isUnobstructed(Entity entity) {
        return getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox(), e -> e != entity).isEmpty();
    }

    /** No colliding block overlaps its box. */
    public boolean noCollision(Entity entity) {
        AABB box = entity.getBoundingBox();
        for (BlockPos pos : cells(box)) {
            VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
            if (!shape.isEmpty() && shape.bounds().move(pos).intersects(box)) return false;
        }
        return true;
    }

    public boolean containsAnyLiquid(AABB box) {
        for (BlockPos pos : cells(box)) {
            if (!getFluidState(pos).isEmpty() && new AABB(pos).intersects(box)) return true;
        }
        return false;
    }

    private static Iterable<BlockPos> cells(AABB box) {
        return BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ));
    }

    /** Host-internal: the break flow, as when the player breaks the block. */
    public boolean destroyBlock(BlockPos pos, Player player) {
        BlockState state = getBlockState(pos);
        state.getBlock().playerWillDestroy(this, pos, state, player);
        return removeBlock(pos);
    }

    /** Host-internal: the use flow, as when the player uses the block with an empty hand. */
    public InteractionResult useBlock(ServerPlayer player, BlockPos pos) {
        return getBlockState(pos).useWithoutItem(this, player, new BlockHitResult(pos.immutable()));
    }

    /** Host-internal: places a structure start centered on (x, z) at ground height, then loads its chunk. */
    public void placeStructure(Structure structure, int x, int z) {
        int y = getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z)).getY();
        LevelChunk chunk = chunks.computeIfAbsent(new ChunkPos(x >> 4, z >> 4), LevelChunk::new);
        chunk.getAllStarts().put(structure, new StructureStart(
                List.of(new StructurePiece(new BoundingBox(x - 4, y, z - 4, x + 4, y + 8, z + 4)))));
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(this, chunk));
    }

    /** Host-internal: the clock advances and every entity still present ticks; removed ones are dropped. */
    public void tick() {
        dayTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    /**
     * Host-internal, part of MinecraftServer.reload: block entities and non-player entities are saved
     * to trees, dropped and loaded back; chunks load again. Players are the PlayerList's.
     */
    public void reload() {
        Map<BlockPos, Map<String, Object>> blockEntityTrees = new HashMap<>();
        blockEntities.forEach((pos, entity) -> blockEntityTrees.put(pos, entity.saveTree()));
        List<Map<String, Object>> entityTrees = entities.stream()
                .filter(e -> !e.isRemoved() && !(e instanceof ServerPlayer)).map(Entity::saveTree).toList();
        blockEntities.clear();
        entities.removeIf(e -> !(e instanceof ServerPlayer));
        blockEntityTrees.forEach((pos, tree) -> {
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof EntityBlock block) {
                BlockEntity entity = addBlockEntity(block.newBlockEntity(pos, state));
                if (entity != null) entity.loadTree(tree);
            }
        });
        entityTrees.forEach(tree -> addLoadedEntity(EntityType.loadTree(tree, this)));
        chunks.values().forEach(chunk -> NeoForge.EVENT_BUS.post(new ChunkEvent.Load(this, chunk)));
    }
}
