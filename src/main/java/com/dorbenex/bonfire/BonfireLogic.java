package com.dorbenex.bonfire;

import com.dorbenex.ModBlocks;
import com.dorbenex.DorbeNexConfig;
import com.dorbenex.SoulsLogic;
import com.dorbenex.data.BonfireRef;
import com.dorbenex.data.SoulsData;
import com.dorbenex.network.BonfireLitPayload;
import com.dorbenex.network.OpenBonfireNamingPayload;
import com.dorbenex.network.OpenBonfirePayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jspecify.annotations.Nullable;

/**
 * Server-side bonfire rules: lighting, naming, resting, travel and the bottomless box. Client
 * requests are re-validated here; nothing trusts client-supplied destinations.
 */
public final class BonfireLogic {

    /**
     * Compared as a squared distance from the block centre, so 8 blocks means a limit of 64 on
     * distanceToSqr.
     */
    private static final double USE_RANGE = 8;

    /** Enemies this close to a bonfire block it from being rested next to (and so from respawning there). */
    private static final double SAFETY_RADIUS_XZ = 8;
    /**
     * The box starts as the bonfire's own 1x1x1 cube, so inflating it gives a 17x11x17 search
     * volume.
     */
    private static final double SAFETY_RADIUS_Y = 5;

    /**
     * Counted in code points, before runs of spaces are collapsed, so a stored name can come out
     * shorter than this.
     */
    public static final int MAX_NAME_LENGTH = 32;

    private BonfireLogic() {}

    /** Entry point: a player used a bonfire block. */
    public static void interact(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state) {
        // Anything without a bonfire block entity is ignored without a reply.
        if (!(level.getBlockEntity(pos) instanceof BonfireBlockEntity bonfire)) return;

        // A freshly struck bonfire has no name; name it before anything else can happen.
        if (!bonfire.isNamed()) {
            // Only a non-blank suggested name counts as inherited; a blank or whitespace-only one
            // falls back to the biome key.
            boolean inherited = !bonfire.getSuggestedName().isBlank();
            PacketDistributor.sendToPlayer(player, new OpenBonfireNamingPayload(
                    pos.immutable(),
                    inherited ? bonfire.getSuggestedName() : biomeKey(level, pos),
                    // Suggested names are locked; biome defaults are editable.
                    !inherited));
            return;
        }

        // Built only after the naming check, so the ref here always carries the player-given name.
        BonfireRef ref = refFor(level, pos);
        SoulsData data = SoulsLogic.get(player);

        // Lighting also discovers the bonfire, but resting needs a later use.
        if (!state.getValue(BonfireBlock.LIT)) {
            light(player, level, pos, state);
            discover(player, data, ref);
            return;
        }

        if (!data.hasBonfire(ref.dimension(), ref.pos())) {
            // Already lit but undiscovered: acknowledge and learn it.
            level.playSound(null, pos, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 0.7F, 1.0F);
            discover(player, data, ref);
            return;
        }

        // Reached only for a lit bonfire this player already knows.
        rest(player, level, pos, ref, data);
    }

    /**
     * The naming screen was confirmed. Names the bonfire, lights it if needed, and records it as
     * discovered by the lighter.
     */
    public static void nameBonfire(ServerPlayer player, BlockPos pos, String requestedName) {
        ServerLevel level = player.level();
        // Refuse the request if the player has walked away while the screen was open.
        if (player.position().distanceToSqr(Vec3.atCenterOf(pos)) > USE_RANGE * USE_RANGE) {
            player.sendOverlayMessage(Component.translatable("message.dorbenex.too_far"));
            return;
        }

        BlockState state = level.getBlockState(pos);
        // The block may have been broken or replaced while the screen was open.
        if (!state.is(ModBlocks.BONFIRE.get())
                || !(level.getBlockEntity(pos) instanceof BonfireBlockEntity bonfire)) {
            return;
        }
        // Another lighter may have named it while this screen was open.
        if (bonfire.isNamed()) {
            // Treat the confirm as an ordinary use; the requested name is discarded and the
            // existing one stands.
            interact(player, level, pos, state);
            return;
        }

        String name = sanitizeName(requestedName);
        // A name that sanitizes to nothing is dropped without a reply, leaving the bonfire unnamed
        // and unlit.
        if (name.isEmpty()) return;

        // Named on the block entity and in the world registry together; register also clears any
        // destroyed record at this spot.
        bonfire.setName(name);
        BonfireRegistry.get(level.getServer())
                .register(level.dimension().identifier().toString(), pos, name);
        if (!state.getValue(BonfireBlock.LIT)) {
            light(player, level, pos, state);
        }

        // refFor runs after setName, so the discovered entry holds the new name rather than the
        // biome key.
        discover(player, SoulsLogic.get(player), refFor(level, pos));
    }

    /** Trims, strips control characters and caps the player-given bonfire name. Never trust the client string as-is. */
    static String sanitizeName(String raw) {
        // Null and blank input both end as "", which nameBonfire rejects.
        if (raw == null) return "";
        StringBuilder out = new StringBuilder();
        // Tabs and newlines sit below 0x20 and are dropped rather than turned into spaces, so
        // "a\tb" becomes "ab". Example: a 40-letter name keeps its first 32.
        raw.strip().codePoints()
                .filter(cp -> cp >= 0x20 && cp != 0x7F && cp != 0xA7) // drop control chars and section signs
                .limit(MAX_NAME_LENGTH)
                .forEach(out::appendCodePoint);
        // After the filter, plain spaces are the only whitespace left for \s to match; the final
        // strip removes a space the cap may have left at the end.
        return out.toString().replaceAll("\\s+", " ").strip();
    }

    /**
     * UPDATE_ALL notifies neighbours and sends the new state to clients.
     */
    private static void light(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state.setValue(BonfireBlock.LIT, true), Block.UPDATE_ALL);
        level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
        level.playSound(null, pos, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 1.0F, 0.8F);
        level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1.0F, 0.9F);
        level.sendParticles(ParticleTypes.FLAME, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                30, 0.25, 0.35, 0.25, 0.04);
    }

    private static void discover(ServerPlayer player, SoulsData data, BonfireRef ref) {
        SoulsLogic.set(player, data.withBonfire(ref));
        PacketDistributor.sendToPlayer(player, BonfireLitPayload.INSTANCE);
    }

    private static void rest(ServerPlayer player, ServerLevel level, BlockPos pos, BonfireRef ref, SoulsData data) {
        // Checked first, so a refused rest neither heals nor moves the respawn point.
        if (DorbeNexConfig.REST_NEEDS_SAFETY.get() && enemiesNearby(level, pos)) {
            player.sendOverlayMessage(Component.translatable("message.dorbenex.enemies_nearby"));
            return;
        }

        if (DorbeNexConfig.REST_HEALS.get()) {
            player.setHealth(player.getMaxHealth());
            player.clearFire();
            // Cleanse debuffs, Souls-style. Collect first: mutating during iteration throws CME.
            List<Holder<MobEffect>> harmful = new ArrayList<>();
            for (MobEffectInstance instance : player.getActiveEffects()) {
                if (instance.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
                    harmful.add(instance.getEffect());
                }
            }
            harmful.forEach(player::removeEffect);
        }

        if (DorbeNexConfig.REST_SETS_SPAWN.get()) {
            setRespawn(player, level, pos);
        }

        // The ref comes from refFor, so resting also refreshes the stored name to the bonfire's
        // current one.
        SoulsData updated = data.withBonfire(ref);
        SoulsLogic.set(player, updated); // persist the refreshed entry too

        level.playSound(null, pos, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 0.4F, 0.6F);
        level.sendParticles(ParticleTypes.FLAME, pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5,
                12, 0.2, 0.3, 0.2, 0.02);

        // Destinations are built from the refreshed data, so the list matches what was just saved.
        PacketDistributor.sendToPlayer(player, new OpenBonfirePayload(
                ref, destinationsFor(player, updated, ref),
                DorbeNexConfig.ALLOW_TRAVEL.get(),
                DorbeNexConfig.ALLOW_BOTTOMLESS_BOX.get()));
    }

    private static void setRespawn(ServerPlayer player, ServerLevel level, BlockPos pos) {
        // Yaw is the player's current facing, pitch is level, and the respawn config is not
        // forced.
        player.setRespawnPosition(new ServerPlayer.RespawnConfig(
                new LevelData.RespawnData(GlobalPos.of(level.dimension(), pos), player.getYRot(), 0.0F),
                false), false);
    }

    private static boolean enemiesNearby(ServerLevel level, BlockPos pos) {
        // Enemy is the vanilla hostile-mob marker; isAlive skips mobs that are still dying.
        AABB area = new AABB(pos).inflate(SAFETY_RADIUS_XZ, SAFETY_RADIUS_Y, SAFETY_RADIUS_XZ);
        return !level.getEntitiesOfClass(LivingEntity.class, area,
                e -> e instanceof Enemy && e.isAlive()).isEmpty();
    }

    private static List<BonfireRef> destinationsFor(ServerPlayer player, SoulsData data, BonfireRef current) {
        if (!DorbeNexConfig.ALLOW_TRAVEL.get()) return List.of();
        boolean crossDimension = DorbeNexConfig.ALLOW_CROSS_DIMENSION_TRAVEL.get();
        BonfireRegistry registry = BonfireRegistry.get(player.level().getServer());
        List<BonfireRef> result = new ArrayList<>();
        for (BonfireRef ref : data.bonfires()) {
            // The bonfire being rested at is never listed as its own destination.
            if (ref.isAt(current.dimension(), current.pos())) continue;
            if (!crossDimension && !ref.dimension().equals(current.dimension())) continue;
            // Names are shared world-wide: show everyone the current one, not the name it was lit
            // with. Decided here, because the client must never choose the string it renders.
            var shared = registry.nameOf(ref.dimension(), ref.pos());
            // Falls back to the ref as recorded when the registry has no live entry for that spot.
            result.add(shared.map(name -> ref.withName(name, true)).orElse(ref));
        }
        return result;
    }

    /** Fast-travel to a bonfire. All inputs come from the client and are re-validated here. */
    public static void travel(ServerPlayer player, BlockPos from, String targetDimension, BlockPos target) {
        // Travel that is switched off is a silent no-op.
        if (!DorbeNexConfig.ALLOW_TRAVEL.get()) return;
        // The from position must be a lit bonfire within USE_RANGE of the player.
        if (!isAtBonfire(player, from)) {
            player.sendOverlayMessage(Component.translatable("message.dorbenex.too_far"));
            return;
        }

        SoulsData data = SoulsLogic.get(player);
        // Only places the server itself recorded are reachable: a client can never name a coordinate.
        if (!data.hasBonfire(targetDimension, target)) return;

        // Dimensions are compared as identifier strings, the same form BonfireRef stores.
        String currentDimension = player.level().dimension().identifier().toString();
        if (!targetDimension.equals(currentDimension) && !DorbeNexConfig.ALLOW_CROSS_DIMENSION_TRAVEL.get()) {
            player.sendOverlayMessage(Component.translatable("message.dorbenex.no_cross_dimension"));
            return;
        }

        ServerLevel targetLevel = levelFor(player.level().getServer(), targetDimension);
        // An unparsable or unloaded dimension yields a null state and is handled like a vanished
        // bonfire.
        BlockState targetState = targetLevel == null ? null : targetLevel.getBlockState(target);
        if (targetState == null || !targetState.is(ModBlocks.BONFIRE.get())
                || !targetState.getValue(BonfireBlock.LIT)) {
            // No lit bonfire stands there any more. Forget it server-side.
            SoulsLogic.set(player, data.withoutBonfire(targetDimension, target));
            player.sendOverlayMessage(Component.translatable("message.dorbenex.bonfire_gone"));
            return;
        }

        // Validate the arrival spot before any effects or the teleport itself.
        Optional<Vec3> spot = BonfireBlock.findStandingSpot(targetLevel, target);
        if (spot.isEmpty()) {
            player.sendOverlayMessage(Component.translatable("message.dorbenex.bonfire_blocked"));
            return;
        }

        ServerLevel origin = player.level();
        // Departure effects play only after every check has passed; if the teleport below fails,
        // they have already played.
        origin.sendParticles(ParticleTypes.SOUL, player.getX(), player.getY() + 1.0, player.getZ(),
                30, 0.4, 0.8, 0.4, 0.05);
        origin.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS, 0.8F, 0.6F);

        Vec3 destination = spot.get();
        // Face the bonfire on arrival, Souls-style. Yaw only; pitch is level.
        double dx = target.getX() + 0.5 - destination.x;
        double dz = target.getZ() + 0.5 - destination.z;
        // Yaw 0 faces +Z and -90 faces +X. Example: a bonfire 2 blocks east (dx 2, dz 0) gives
        // atan2(-2, 0) = -90 degrees.
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));

        // An empty relative set makes the coordinates and rotation absolute.
        if (!player.teleportTo(targetLevel, destination.x, destination.y, destination.z, Set.of(), yaw, 0.0F, false)) {
            player.sendOverlayMessage(Component.translatable("message.dorbenex.bonfire_blocked"));
            return;
        }
        // Clears fall distance carried over from before the teleport, so it is not applied on
        // landing.
        player.resetFallDistance();

        targetLevel.sendParticles(ParticleTypes.SOUL, destination.x, destination.y + 1.0, destination.z,
                30, 0.4, 0.8, 0.4, 0.05);
        targetLevel.playSound(null, target, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 0.6F, 0.7F);
        // Respawn moves to the arrival bonfire, not the departure one.
        if (DorbeNexConfig.REST_SETS_SPAWN.get()) setRespawn(player, targetLevel, target);
    }

    @Nullable
    private static ServerLevel levelFor(MinecraftServer server, String dimension) {
        // tryParse gives null for a malformed string instead of throwing.
        Identifier id = Identifier.tryParse(dimension);
        return server == null || id == null ? null : server.getLevel(
                ResourceKey.create(Registries.DIMENSION, id));
    }

    /**
     * Opens the player's ender chest at a bonfire. Re-validated like travel — a packet must not be
     * able to open the ender chest from across the world.
     */
    public static void openBottomlessBox(ServerPlayer player, BlockPos bonfire) {
        // Same gate as travel: switched off is silent, and the player must stand at a lit bonfire.
        if (!DorbeNexConfig.ALLOW_BOTTOMLESS_BOX.get()) return;
        if (!isAtBonfire(player, bonfire)) {
            player.sendOverlayMessage(Component.translatable("message.dorbenex.too_far"));
            return;
        }

        // Three rows match the 27 slots of the ender chest inventory, which belongs to the player
        // opening the menu.
        player.openMenu(new SimpleMenuProvider(
                (containerId, inventory, owner) -> ChestMenu.threeRows(containerId, inventory,
                        owner.getEnderChestInventory()),
                Component.translatable("container.dorbenex.bottomless_box")));
        player.level().playSound(null, bonfire, SoundEvents.ENDER_CHEST_OPEN, SoundSource.BLOCKS, 0.5F, 0.8F);
    }

    public static BonfireRef refFor(Level level, BlockPos pos) {
        String dimension = level.dimension().identifier().toString();
        BlockPos immutable = pos.immutable();
        // True marks a literal player name; false means the name is a translation key.
        if (level.getBlockEntity(pos) instanceof BonfireBlockEntity bonfire && bonfire.isNamed()) {
            return new BonfireRef(dimension, immutable, bonfire.getName(), true);
        }
        // Not named by a player (yet): a translation key, resolved on the client. Never chat-formatted here.
        return new BonfireRef(dimension, immutable, biomeKey(level, pos), false);
    }

    /** The default name for a biome-flavoured bonfire, as a translation key (server-locale must not leak). */
    static String biomeKey(Level level, BlockPos pos) {
        // Example: minecraft:plains gives "biome.minecraft.plains", the vanilla translation key. A
        // biome without a key falls back to the block's own key.
        return level.getBiome(pos).unwrapKey()
                .map(key -> "biome." + key.identifier().getNamespace() + "." + key.identifier().getPath())
                .orElse("block.dorbenex.bonfire");
    }

    /**
     * A bonfire was broken. Drop it from the world ledger and tell everyone who had
     * discovered it — exactly once, since the record is removed the same moment.
     */
    static void onBonfireDestroyed(ServerLevel level, BlockPos pos, String name, @Nullable String breaker) {
        MinecraftServer server = level.getServer();
        String dimension = level.dimension().identifier().toString();
        // Moved to the destroyed ledger before anyone is notified, so checkDestroyedWhileAway can
        // report it to players who are offline now.
        BonfireRegistry.get(server).remove(dimension, pos);

        Component bonfireName = Component.literal(name).withStyle(ChatFormatting.GOLD);
        Component message = (breaker != null
                ? Component.translatable("message.dorbenex.bonfire_destroyed_by", bonfireName, breaker)
                : Component.translatable("message.dorbenex.bonfire_destroyed", bonfireName))
                .withStyle(ChatFormatting.GRAY);

        // Only online players are updated here.
        for (ServerPlayer online : server.getPlayerList().getPlayers()) {
            SoulsData data = SoulsLogic.get(online);
            // Read before removal, so hadIt records whether this player knew the bonfire. A null
            // breaker never matches a player name.
            boolean hadIt = data.hasBonfire(dimension, pos);
            if (hadIt) SoulsLogic.set(online, data.withoutBonfire(dimension, pos));

            // Discoverers always hear about it; so does whoever broke it, even if they never discovered it.
            if (hadIt || online.getName().getString().equals(breaker)) online.sendSystemMessage(message);
        }
    }

    /**
     * Reconciles a player against the world ledger: bonfires destroyed while they were
     * offline are removed, and they are told about it — the offline path never sees the break event.
     */
    public static void checkDestroyedWhileAway(ServerPlayer player) {
        BonfireRegistry registry = BonfireRegistry.get(player.level().getServer());
        SoulsData data = SoulsLogic.get(player);
        SoulsData updated = data;
        // Walks the original data while rebuilding updated, so the collection being iterated is
        // never changed.
        for (BonfireRef ref : data.bonfires()) {
            // destroyedAt ignores spots with a live entry, so a bonfire rebuilt at the same
            // position is not reported.
            Optional<BonfireRegistry.Entry> destroyed = registry.destroyedAt(ref.dimension(), ref.pos());
            if (destroyed.isPresent()) {
                updated = updated.withoutBonfire(ref.dimension(), ref.pos());
                player.sendSystemMessage(Component.translatable("message.dorbenex.bonfire_destroyed_away",
                        Component.literal(destroyed.get().name()).withStyle(ChatFormatting.GOLD))
                        .withStyle(ChatFormatting.GRAY));
            }
        }
        // updated differs from data only after a removal, so a player with nothing to prune causes
        // no write.
        if (updated != data) SoulsLogic.set(player, updated);
    }

    public static boolean isAtBonfire(ServerPlayer player, BlockPos pos) {
        // Same range rule as the naming check; the bonfire must also be lit.
        if (player.position().distanceToSqr(Vec3.atCenterOf(pos)) > USE_RANGE * USE_RANGE) return false;
        BlockState state = player.level().getBlockState(pos);
        return state.is(ModBlocks.BONFIRE.get()) && state.getValue(BonfireBlock.LIT);
    }

    /**
     * The bonfire's warmth: while a lit bonfire is near, the player regenerates.
     * Each application lasts 5 seconds, so it fades on its own after leaving range.
     */
    public static void tickBonfireWarmth(ServerPlayer player) {
        double radius = DorbeNexConfig.REGENERATION_RADIUS.get();
        // A radius of 0 or less turns warmth off.
        if (radius <= 0 || !player.isAlive() || !isWithinRadiusOfLitBonfire(player, radius)) return;

        // Leave stronger or longer Regeneration (e.g. from potions) alone; touch it only once
        // ours is running out.
        MobEffectInstance current = player.getEffect(MobEffects.REGENERATION);
        // 40 ticks is 2 seconds; the 100-tick effect is renewed once it drops to 40 or below,
        // roughly every 3 seconds while in range.
        if (current != null && (current.getAmplifier() > 0 || current.getDuration() > 40)) return;
        // Level I, ambient, with particles and icon shown.
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, true, true));
    }

    private static boolean isWithinRadiusOfLitBonfire(ServerPlayer player, double radius) {
        // Example: radius 4 gives reach 5 and accepts bonfires up to 4.5 blocks (20.25 squared)
        // from their bottom centre.
        int reach = (int) Math.ceil(radius) + 1;
        double maxDistanceSqr = (radius + 0.5) * (radius + 0.5);
        BlockPos center = player.blockPosition();
        // Horizontal scan reaches one block past the radius, but vertical scan is fixed at 2 below
        // to 1 above the player's block, whatever the radius.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-reach, -2, -reach), center.offset(reach, 1, reach))) {
            BlockState state = player.level().getBlockState(pos);
            if (state.is(ModBlocks.BONFIRE.get()) && state.getValue(BonfireBlock.LIT)
                    && player.position().distanceToSqr(Vec3.atBottomCenterOf(pos)) <= maxDistanceSqr) {
                return true;
            }
        }
        return false;
    }

    /** Whether a lit bonfire stands within a few blocks of the player. */
    public static boolean isNearLitBonfire(ServerPlayer player) {
        return isNearLitBonfire(player.level(), player.blockPosition());
    }

    /** Player-free form, for callers that only have a level and a position. */
    public static boolean isNearLitBonfire(Level level, BlockPos center) {
        // A fixed 11x7x11 box with no distance check, so a bonfire in a corner counts.
        // betweenClosed reuses one mutable position, so pos must not be kept past an iteration.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-5, -3, -5), center.offset(5, 3, 5))) {
            BlockState state = level.getBlockState(pos);
            if (state.is(ModBlocks.BONFIRE.get()) && state.getValue(BonfireBlock.LIT)) {
                return true;
            }
        }
        return false;
    }
}
